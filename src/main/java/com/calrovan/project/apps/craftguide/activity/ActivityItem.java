/*
 * Shows one crafting-guide item screen, looked up by the "name" intent extra, from the list loaded
 * by the data manager. onCreate finds the item, gathers every other item whose crafting, smelting
 * or brewing inputs use it, then adds sections into recipesSection: crafting grid, smelting,
 * brewing, "used in", description. Each section is inflated from its own layout, colored with the
 * item's color and filled with tappable rows. Taps pass a normalized name to the inherited
 * openItem. The grid-slot taps first skip empty or unknown names, which findItemIndex reports as
 * -1. toItemGroup maps variant names such as plank woods or wool colors to a shared group, so
 * usage matching can find recipes that accept any variant.
 */
package com.calrovan.project.apps.craftguide.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractNative;
import com.calrovan.project.ads.admob.AdMobManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.CraftDataManager;
import unnamed.NameHelper;
import unnamed.EventLogger2;
import unnamed.CraftColors;
import unnamed.ShareHelper;
import unnamed.ToastHelper;
import unnamed.BaseCraftActivity;
import unnamed.AssetImageLoader;
import unnamed.CraftItem;

public class ActivityItem extends BaseCraftActivity {

    /**
     * Log tag built from the class's simple name.
     */
    public static final String TAG = ActivityItem.class.getSimpleName();
    /**
     * The item being displayed, taken from allItems at itemPosition in onCreate; every section
     * builder reads it, so it must be set before any of them runs.
     */
    public CraftItem item;
    /**
     * Items whose recipes use this item, filled by findRelatedRecipes. It starts as an empty list
     * before loading so it is never null, even when loading fails.
     */
    public ArrayList<CraftItem> usedInRecipes;

    /**
     * Handler for rows in the crafting section's required-items list. Those rows exist only for
     * non-empty entries, so this opens the name without checking the index first.
     */
    private void openCraftingItem(String name, View view) {
        Log.d(TAG, "onClick: inflate2 crafting");
        openItem(normalizeName(name));
    }

    /**
     * Handler for the first grid cell. Empty slots, stored as empty strings, and names
     * findItemIndex cannot resolve (it returns -1) are ignored, so tapping a blank cell does
     * nothing. Slots 2 to 9 below follow the same pattern with indices 1 to 8.
     */
    private void openCraftingSlot1(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(0).isEmpty() && findItemIndex(normalizeName(craftingItems.get(0))) != -1) {
            openItem(normalizeName(craftingItems.get(0)));
        }
    }

    private void openCraftingSlot2(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(1).isEmpty() && findItemIndex(normalizeName(craftingItems.get(1))) != -1) {
            openItem(normalizeName(craftingItems.get(1)));
        }
    }

    private void openCraftingSlot3(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(2).isEmpty() && findItemIndex(normalizeName(craftingItems.get(2))) != -1) {
            openItem(normalizeName(craftingItems.get(2)));
        }
    }

    private void openCraftingSlot4(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(3).isEmpty() && findItemIndex(normalizeName(craftingItems.get(3))) != -1) {
            openItem(normalizeName(craftingItems.get(3)));
        }
    }

    private void openCraftingSlot5(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(4).isEmpty() && findItemIndex(normalizeName(craftingItems.get(4))) != -1) {
            openItem(normalizeName(craftingItems.get(4)));
        }
    }

    private void openCraftingSlot6(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(5).isEmpty() && findItemIndex(normalizeName(craftingItems.get(5))) != -1) {
            openItem(normalizeName(craftingItems.get(5)));
        }
    }

    /**
     * Handler for the smelting input image; like the grid cells it ignores empty or unresolvable
     * names.
     */
    private void openSmeltInput(String name, View view) {
        if (!name.isEmpty() && findItemIndex(normalizeName(name)) != -1) {
            openItem(normalizeName(name));
        }
    }

    /**
     * Handler for the fuel image. Fuel is always shown as Coal, and this passes the literal name
     * without normalizing it.
     */
    private void openCoalFuel(View view) {
        openItem("Coal");
    }

    private void openSmeltItem(String name, View view) {
        openItem(normalizeName(name));
    }

    /**
     * Handler for the fuel row; unlike openCoalFuel it runs the name through normalizeName first.
     */
    private void openCoalFuelItem(View view) {
        openItem(normalizeName("Coal"));
    }

    /**
     * Handler for a "used in" row. The name comes from an item in allItems, so it opens without an
     * index check.
     */
    private void openUsedInItem(String name, View view) {
        Log.d(TAG, "onClick inflate2");
        openItem(normalizeName(name));
    }

    /**
     * Brewing image handlers guard against empty or unknown names like the grid cells, while the
     * row handlers further down open the name unconditionally.
     */
    private void openBrewingFirstSlot(ArrayList<String> brewingItems, View view) {
        if (!brewingItems.get(0).isEmpty() && findItemIndex(normalizeName(brewingItems.get(0))) != -1) {
            openItem(normalizeName(brewingItems.get(0)));
        }
    }

    private void openBrewingSecondSlot(ArrayList<String> brewingItems, View view) {
        if (!brewingItems.get(1).isEmpty() && findItemIndex(normalizeName(brewingItems.get(1))) != -1) {
            openItem(normalizeName(brewingItems.get(1)));
        }
    }

    private void openBrewingFirstItem(ArrayList<String> brewingItems, View view) {
        openItem(normalizeName(brewingItems.get(0)));
    }

    private void openBrewingSecondItem(ArrayList<String> brewingItems, View view) {
        openItem(normalizeName(brewingItems.get(1)));
    }

    private void openCraftingSlot7(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(6).isEmpty() && findItemIndex(normalizeName(craftingItems.get(6))) != -1) {
            openItem(normalizeName(craftingItems.get(6)));
        }
    }

    private void openCraftingSlot8(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(7).isEmpty() && findItemIndex(normalizeName(craftingItems.get(7))) != -1) {
            openItem(normalizeName(craftingItems.get(7)));
        }
    }

    private void openCraftingSlot9(ArrayList<String> craftingItems, View view) {
        if (!craftingItems.get(8).isEmpty() && findItemIndex(normalizeName(craftingItems.get(8))) != -1) {
            openItem(normalizeName(craftingItems.get(8)));
        }
    }

    /**
     * Converts a string to its grouped item type for cross-recipe usage detection.
     *
     * @param name The item name to be converted to an item group.
     * @return The converted item group string or the original parameter if no applicable group is found.
     */
    public String toItemGroup(String name) {
        // Any of the six plank variants maps straight to "Wooden Planks" via the else branch;
        // everything else goes through the slab, wool and dye checks in turn.
        if (!name.equals("Wooden Plank (Acacia)") && !name.equals("Wooden Plank (Birch)") && !name.equals("Wooden Plank (Dark Oak)") && !name.equals("Wooden Plank (Jungle)") && !name.equals("Wooden Plank (Oak)") && !name.equals("Wooden Plank (Spruce)")) {
            // The six slab names map to one group, e.g. "Birch-Wood Slab" becomes "Wooden Slabs".
            if (name.equals("Dark Oak Wood Slab") || name.equals("Jungle-Wood Slab") || name.equals("Oak-Wood Slab") || name.equals("Spruce-Wood Slab") || name.equals("Acacia Wood Slab") || name.equals("Birch-Wood Slab")) {
                return "Wooden Slabs";
            }
            // Names too short for the suffix checks are left unchanged
            try {
                // Last five characters must be " Wool" and the first five must not be "White".
                // E.g. "Red Wool": the suffix matches and the prefix is "Red W", so it returns
                // "Colored Wool". "White Wool" falls through to the dye check.
                if (name.substring(name.length() - 5).equals(" Wool") && !name.substring(0, 5).equals("White")) {
                    return "Colored Wool";
                }
            } catch (Exception unused) {
            }
            try {
                // Names not ending in "Dye" and not one of the four listed materials come back
                // unchanged. E.g. "White Wool" ends in "ool" and is returned as is, while "Bone
                // Meal" or "Green Dye" become "Any Dye".
                if (!name.substring(name.length() - 3).equals("Dye") && !name.equals("Cocoa Bean") && !name.equals("Bone Meal") && !name.equals("Ink Sack") && !name.equals("Lapis Lazuli")) {
                    return name;
                }
                name = "Any Dye";
            } catch (Exception unused) {
            }
            return name;
        } else {
            return "Wooden Planks";
        }
    }

    /**
     * Adds a section to the item view to display information about brewing the item.
     */
    public void addBrewingSection() {
        // The brewing list is read as two entries, indices 0 and 1, so it must hold at least two;
        // the layout reuses the smelting-style ids smeltTitle and fuelTitle for them.
        final ArrayList<String> brewingItems = this.item.getBrewingItems();
        final View inflate = getLayoutInflater().inflate(R.layout.view_craft_brewing, this.recipesSection, false);
        // Colons are stripped before normalizing to form the asset file name. The same name
        // without that stripping is used for lookups and taps.
        AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(brewingItems.get(0).replace(":", "")) + ".png", inflate.findViewById(R.id.image1));
        AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(brewingItems.get(1).replace(":", "")) + ".png", inflate.findViewById(R.id.image2));
        ((TextView) inflate.findViewById(R.id.brewingTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        ((TextView) inflate.findViewById(R.id.smeltTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        ((TextView) inflate.findViewById(R.id.fuelTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        // Image taps go through the guarded slot handlers; the row taps set below open the name
        // directly.
        inflate.findViewById(R.id.image1Container).setOnClickListener(view -> openBrewingFirstSlot(brewingItems, view));
        inflate.findViewById(R.id.image2Container).setOnClickListener(view -> openBrewingSecondSlot(brewingItems, view));
        ((TextView) inflate.findViewById(R.id.smeltTitle)).setText(NameHelper.findName(brewingItems.get(0), this.allItems));
        ((TextView) inflate.findViewById(R.id.fuelTitle)).setText(NameHelper.findName(brewingItems.get(1), this.allItems));
        ((TextView) inflate.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName(brewingItems.get(0))) + ")");
        ((TextView) inflate.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName(brewingItems.get(1))) + ")");
        inflate.findViewById(R.id.smeltItem).setOnClickListener(view -> openBrewingFirstItem(brewingItems, view));
        inflate.findViewById(R.id.fuelItem).setOnClickListener(view -> openBrewingSecondItem(brewingItems, view));
        // Sections are appended to recipesSection, so their on-screen order follows the call order
        // in onCreate.
        this.recipesSection.addView(inflate);
    }

    /**
     * Adds a section to the item view to display crafting information.
     */
    public void addCraftingSection() {
        // The grid is read as nine entries, indices 0 to 8, one per cell of a 3x3 layout. An empty
        // string marks an empty cell, so the list must have at least nine entries.
        final ArrayList<String> craftingItems = this.item.getCraftingItems();
        final View inflate = getLayoutInflater().inflate(R.layout.view_craft_recipe, this.recipesSection, false);
        ((TextView) inflate.findViewById(R.id.craftingTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        // Chooses which native ad provider to build, based on the manager's enabled flag. The ad
        // goes inside this section's own layoutNativeAds container.
        AbstractNative nativeAd = AdMobManager.getInstance().isAdMobEnabled() ? AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this) : AbstractNative.getInstance("R-M-0000000-0");
        nativeAd.addNativeAdvanceView(inflate.findViewById(R.id.layoutNativeAds).findViewById(R.id.adsSection));
        ArrayList<String> imageNames = new ArrayList<>();
        // Image names strip colons and then normalize each slot so that empty cells can be
        // detected before loading.
        imageNames.add(normalizeName(craftingItems.get(0).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(1).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(2).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(3).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(4).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(5).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(6).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(7).replace(":", "")));
        imageNames.add(normalizeName(craftingItems.get(8).replace(":", "")));
        // Empty cells skip image loading entirely, leaving that image view as the layout defines
        // it.
        if (!imageNames.get(0).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(0).replace(":", "") + ".png", inflate.findViewById(R.id.image1));
        }
        if (!imageNames.get(1).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(1).replace(":", "") + ".png", inflate.findViewById(R.id.image2));
        }
        if (!imageNames.get(2).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(2).replace(":", "") + ".png", inflate.findViewById(R.id.image3));
        }
        if (!imageNames.get(3).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(3).replace(":", "") + ".png", inflate.findViewById(R.id.image4));
        }
        if (!imageNames.get(4).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(4).replace(":", "") + ".png", inflate.findViewById(R.id.image5));
        }
        if (!imageNames.get(5).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(5).replace(":", "") + ".png", inflate.findViewById(R.id.image6));
        }
        if (!imageNames.get(6).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(6).replace(":", "") + ".png", inflate.findViewById(R.id.image7));
        }
        if (!imageNames.get(7).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(7).replace(":", "") + ".png", inflate.findViewById(R.id.image8));
        }
        if (!imageNames.get(8).isEmpty()) {
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + imageNames.get(8).replace(":", "") + ".png", inflate.findViewById(R.id.image9));
        }
        inflate.findViewById(R.id.image1Container).setOnClickListener(view -> openCraftingSlot1(craftingItems, view));
        inflate.findViewById(R.id.image2Container).setOnClickListener(view -> openCraftingSlot2(craftingItems, view));
        inflate.findViewById(R.id.image3Container).setOnClickListener(view -> openCraftingSlot3(craftingItems, view));
        inflate.findViewById(R.id.image4Container).setOnClickListener(view -> openCraftingSlot4(craftingItems, view));
        inflate.findViewById(R.id.image5Container).setOnClickListener(view -> openCraftingSlot5(craftingItems, view));
        inflate.findViewById(R.id.image6Container).setOnClickListener(view -> openCraftingSlot6(craftingItems, view));
        inflate.findViewById(R.id.image7Container).setOnClickListener(view -> openCraftingSlot7(craftingItems, view));
        inflate.findViewById(R.id.image8Container).setOnClickListener(view -> openCraftingSlot8(craftingItems, view));
        inflate.findViewById(R.id.image9Container).setOnClickListener(view -> openCraftingSlot9(craftingItems, view));
        // E.g. a craft count of 4 gives "4 x " plus the item string plus "s". A count of 1 keeps
        // the singular form.
        String producesText = this.item.getCraftCount() + " x " + getResources().getString(R.string.item);
        if (this.item.getCraftCount() > 1) {
            producesText = producesText + "s";
        }
        ((TextView) inflate.findViewById(R.id.craftingProduces)).setText(producesText);
        LinearLayout requiredItems = inflate.findViewById(R.id.requiredItems);
        // Tracks raw entries already listed so each distinct ingredient gets one row, in
        // first-seen order. E.g. a grid of "Stick", "", "Stick", "Coal" yields two rows.
        // Comparison uses the raw entry, before colon stripping or normalizing.
        ArrayList<String> listedItems = new ArrayList<>();
        int i = 0;
        while (i < craftingItems.size()) {
            if (!listedItems.contains(craftingItems.get(i)) && !craftingItems.get(i).isEmpty()) {
                View row = getLayoutInflater().inflate(R.layout.view_craft_required_item, requiredItems, false);
                AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(craftingItems.get(i).replace(":", "")) + ".png", row.findViewById(R.id.icon));
                ((TextView) row.findViewById(R.id.title)).setText(NameHelper.findName(craftingItems.get(i), this.allItems));
                ((TextView) row.findViewById(R.id.title)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
                ((TextView) row.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName(craftingItems.get(i))) + ")");
                // Copied into a final local so the click lambda captures this iteration's entry
                // rather than the loop index.
                final String entry = craftingItems.get(i);
                row.setOnClickListener(view2 -> openCraftingItem(entry, view2));
                requiredItems.addView(row);
                listedItems.add(craftingItems.get(i));
            }
            i++;
        }
        this.recipesSection.addView(inflate);
    }

    /**
     * Adds a section to the item view to display information about the item's description.
     */
    public void addDescriptionSection() {
        // The description card is always added, even when the item has no description text.
        final View inflate = getLayoutInflater().inflate(R.layout.view_craft_description, this.recipesSection, false);
        ((TextView) inflate.findViewById(R.id.descriptionTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        // Empty descriptions leave the text view with its layout default. Otherwise every line
        // break is doubled, e.g. "a\nb" becomes "a\n\nb", so paragraphs are separated by a blank
        // line.
        if (!this.item.getDescription().isEmpty()) {
            ((TextView) inflate.findViewById(R.id.description)).setText(this.item.getDescription().replace("\n", "\n\n"));
        }
        this.recipesSection.addView(inflate);
    }

    /**
     * Adds a section to the item view to display information about smelting the item.
     */
    public void addSmeltingSection() {
        // Smelting has a single input name; the fuel side is fixed to Coal with an "any fuel"
        // label.
        final String smeltName = this.item.getSmeltingItem();
        final View inflate = getLayoutInflater().inflate(R.layout.view_craft_smelting, this.recipesSection, false);
        AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(smeltName.replace(":", "")) + ".png", inflate.findViewById(R.id.image1));
        AssetImageLoader.loadImage(this, "/craft-guide/items/Coal.png", inflate.findViewById(R.id.image2));
        ((TextView) inflate.findViewById(R.id.smeltTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        ((TextView) inflate.findViewById(R.id.fuelTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        ((TextView) inflate.findViewById(R.id.brewingTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        inflate.findViewById(R.id.image1Container).setOnClickListener(view -> openSmeltInput(smeltName, view));
        inflate.findViewById(R.id.image2Container).setOnClickListener(this::openCoalFuel);
        ((TextView) inflate.findViewById(R.id.smeltTitle)).setText(NameHelper.findName(smeltName, this.allItems));
        ((TextView) inflate.findViewById(R.id.fuelTitle)).setText(getResources().getString(R.string.any_fuel));
        ((TextView) inflate.findViewById(R.id.smeltSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName(smeltName)) + ")");
        ((TextView) inflate.findViewById(R.id.fuelSubtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + findItemIndex(normalizeName("Coal")) + ")");
        inflate.findViewById(R.id.smeltItem).setOnClickListener(view -> openSmeltItem(smeltName, view));
        inflate.findViewById(R.id.fuelItem).setOnClickListener(this::openCoalFuelItem);
        this.recipesSection.addView(inflate);
    }

    /**
     * Adds a section to the item view to display information about recipes in which the item is used.
     */
    public void addUsedInSection() {
        // Reads usedInRecipes, so it relies on onCreate having called findRelatedRecipes first.
        // onCreate only calls this when that list is non-empty.
        View inflate = getLayoutInflater().inflate(R.layout.view_craft_used_in, this.recipesSection, false);
        LinearLayout usedInItems = inflate.findViewById(R.id.usedInItems);
        ((TextView) inflate.findViewById(R.id.usedInTitle)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
        for (int i = 0; i < this.usedInRecipes.size(); i++) {
            View row = getLayoutInflater().inflate(R.layout.view_craft_required_item, usedInItems, false);
            // Each row describes another item, so its name, title and ID come from that item
            // rather than from findItemIndex.
            AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(this.usedInRecipes.get(i).getName().replace(":", "")) + ".png", row.findViewById(R.id.icon));
            ((TextView) row.findViewById(R.id.title)).setText(NameHelper.localize(this.usedInRecipes.get(i).getDisplayName(), this.usedInRecipes.get(i).getName()));
            ((TextView) row.findViewById(R.id.title)).setTextColor(CraftColors.resolveColor(this, this.item.getColor()));
            ((TextView) row.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open) + " (ID: " + this.usedInRecipes.get(i).getId() + ")");
            // Captured per iteration so each row's click opens its own item.
            String name = this.usedInRecipes.get(i).getName();
            row.setOnClickListener(view -> openUsedInItem(name, view));
            usedInItems.addView(row);
        }
        this.recipesSection.addView(inflate);
    }

    /**
     * Finds recipes in which the current item is used.
     *
     * @return An ArrayList of recipes where the current item is involved.
     */
    public ArrayList<CraftItem> findRelatedRecipes() {
        // Linear scan over all items. Each item is checked against its crafting grid, smelting
        // input and brewing inputs, and added at most once even if several inputs match.
        ArrayList<CraftItem> usingRecipes = new ArrayList<>();
        for (int i = 0; i < this.allItems.size(); i++) {
            CraftItem recipe = this.allItems.get(i);
            boolean isUsed = false;
            if (recipe.hasCrafting()) {
                isUsed = false;
                for (int i2 = 0; i2 < recipe.getCraftingItems().size(); i2++) {
                    // Inputs are compared with this item's group, not its own name. E.g. viewing
                    // "Wooden Plank (Oak)" matches recipes that list "Wooden Planks", but not ones
                    // that list "Wooden Plank (Oak)" itself.
                    if (recipe.getCraftingItems().get(i2).equals(toItemGroup(this.item.getName()))) {
                        isUsed = true;
                    }
                }
            }
            // Smelting has a single input, so one comparison suffices.
            if (recipe.hasSmelting() && recipe.getSmeltingItem().equals(toItemGroup(this.item.getName()))) {
                isUsed = true;
            }
            if (recipe.hasBrewing()) {
                for (int i3 = 0; i3 < recipe.getBrewingItems().size(); i3++) {
                    if (recipe.getBrewingItems().get(i3).equals(toItemGroup(this.item.getName()))) {
                        isUsed = true;
                    }
                }
            }
            // Items keep their allItems order in the result, which is the order addUsedInSection
            // shows them.
            if (isUsed) {
                usingRecipes.add(recipe);
            }
        }
        return usingRecipes;
    }

    @Override
    public void onCreate(Bundle bundle) {
        Log.d(getClass().getSimpleName(), "onCreate");
        // The screen is logged before super.onCreate runs.
        Analytics.getInstance().logScreen(this, "CraftScreen", "Item");
        super.onCreate(bundle);
        setContentView(R.layout.activity_craft_item);
        setScreenTitle(getString(R.string.item));
        this.dataManager = CraftDataManager.getInstance();
        // The data manager is initialized before getItems is called on it.
        this.dataManager.init(this);
        this.usedInRecipes = new ArrayList<>();
        try {
            this.allItems = this.dataManager.getItems(this);
            // Stores the intent's "name" extra as itemName and resolves its position. The extra
            // must name a known item, since the next line indexes allItems with the result and
            // only JSONException is caught here.
            this.itemPosition = findItemIndex(this.itemName = getIntent().getStringExtra("name"));
            this.item = this.allItems.get(this.itemPosition);
            // Computed before any section is built, because addUsedInSection reads this list and
            // the "used in" section is only added when it is non-empty.
            this.usedInRecipes = findRelatedRecipes();
            new CraftColors(this);
            this.titleView = findViewById(R.id.title);
            this.subtitleView = findViewById(R.id.subtitle);
            this.iconView = findViewById(R.id.icon);
            this.recipesSection = findViewById(R.id.recipesSection);
            this.titleView.setText(NameHelper.localize(this.item.getDisplayName(), this.item.getName()));
            String subtitle = "ID: " + this.item.getId();
            // The data value arrives as the literal string "null" when absent. E.g. ID 35 with
            // data value "14" shows "ID: 35 (14)", otherwise just "ID: 35".
            if (!this.item.getDataValue().equals("null")) {
                subtitle = subtitle + " (" + this.item.getDataValue() + ")";
            }
            this.subtitleView.setText(subtitle);
            AssetImageLoader.loadImage(this, this.item.getImagePath(), this.iconView);
            // Items with a crafting recipe get the ad inside the crafting section. Others reveal
            // the activity-level ad container instead, so exactly one native ad slot is used.
            if (this.item.hasCrafting()) {
                addCraftingSection();
            } else {
                findViewById(R.id.layoutNativeAds).setVisibility(View.VISIBLE);
                AbstractNative nativeAd = AdMobManager.getInstance().isAdMobEnabled() ? AbstractNative.getInstance("ca-app-pub-0000000000000000/0000000000", this) : AbstractNative.getInstance("R-M-0000000-0");
                nativeAd.addNativeAdvanceView(findViewById(R.id.adsSection));
            }
            if (this.item.hasSmelting()) {
                addSmeltingSection();
            }
            if (this.item.hasBrewing()) {
                addBrewingSection();
            }
            if (this.usedInRecipes.size() > 0) {
                addUsedInSection();
            }
            // Description is appended last, after crafting, smelting, brewing and "used in", which
            // fixes the section order on screen.
            addDescriptionSection();
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(this, R.string.error);
            finish();
        }
        // Runs after both the success and the failure path, so the loading text is always hidden.
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.craft_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Share logs the event with the item's name and then sends share text built from the same
        // name. The result still comes from the superclass handler.
        if (menuItem.getItemId() == R.id.shareMenuItem) {
            EventLogger2.logEvent(this, "Craft Item", this.item.name);
            ShareHelper.shareText(this, getString(R.string.share_with_craft, this.item.name));
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad SDK is told about pause and resume right after the superclass lifecycle calls.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
