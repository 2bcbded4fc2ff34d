/*
 * Shows the detail screen for one biome, chosen by the "name" intent extra. onCreate loads mobs,
 * items and biomes from CraftDataManager, resolves the biome through the inherited indexOfBiome,
 * and fills the header views. It then appends rows to the inherited recipesSection container in
 * display order: full image, native ad block, description, temperature and features. Each feature
 * row links to the item or mob screen when the key matches a known entry. If loading throws
 * JSONException, the screen shows an error toast and closes before any feature rows are built.
 */
package com.calrovan.project.apps.craftguide.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractNative;
import com.calrovan.project.ads.admob.AdMobManager;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.Biome;
import unnamed.CraftDataManager;
import unnamed.BaseCraftActivity;
import unnamed.EventLogger2;
import unnamed.AssetImageLoader;
import unnamed.NameHelper;
import unnamed.ShareHelper;
import unnamed.ToastHelper;

public class ActivityBiome extends BaseCraftActivity {

    /**
     * Set in onCreate from the biomes list at biomeIndex, then read again by the share menu
     * handler.
     */
    public Biome biome;
    public String biomeName;
    public int biomeIndex;
    public ViewGroup adsSection;

    /**
     * Inflated against recipesSection for layout params but attached by hand, so it must run after
     * recipesSection is assigned in onCreate.
     */
    public void addFullImage() {
        View view = getLayoutInflater().inflate(R.layout.view_craft_full_image, recipesSection, false);
        AssetImageLoader.loadImage(this, biome.getImagePath(), view.findViewById(R.id.image));
        recipesSection.addView(view);
    }

    /**
     * Normalizes the captured feature key the same way the lookup in onCreate did before opening
     * the item screen, so the clicked row resolves to the entry that matched.
     */
    private void onItemClick(String key, View view) {
        openItem(normalizeName(key));
    }

    private void onMobClick(String key, View view) {
        openMob(normalizeName(key));
    }

    /**
     * Appends one titled block to recipesSection; an empty description keeps only the title, which
     * onCreate uses for the bare "Features" header above the feature rows.
     */
    public void addDescription(String title, String description) {
        View view = getLayoutInflater().inflate(R.layout.view_craft_description, recipesSection, false);
        ((TextView) view.findViewById(R.id.descriptionTitle)).setText(title);
        if (!description.isEmpty()) {
            ((TextView) view.findViewById(R.id.description)).setText(description.replace("\n", "\n\n"));
        } else {
            view.findViewById(R.id.description).setVisibility(View.GONE);
        }
        recipesSection.addView(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        Analytics.getInstance().logSubScreen(this, "CraftScreen", "Biome");
        setContentView(R.layout.activity_craft_item);
        setScreenTitle(getString(R.string.biome));
        // Inflated early so the native ad can be attached now, but it is only added to
        // recipesSection after the full image, placing the ad between the image and the text
        // blocks.
        View adsGrid = getLayoutInflater().inflate(R.layout.layout_native_ads, findViewById(R.id.recipesSection), false);
        adsSection = adsGrid.findViewById(R.id.adsSection);
        AbstractNative nativeAd;
        // The ad source depends on whether AdMob is enabled; otherwise the other network's unit
        // string is used without a context.
        if (AdMobManager.getInstance().isAdMobEnabled()) {
            nativeAd = AbstractNative.getInstance("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX", this);
        } else {
            nativeAd = AbstractNative.getInstance("R-M-XXXXXXX-X");
        }
        nativeAd.addNativeAdvanceView(adsSection);
        dataManager = CraftDataManager.getInstance();
        // init runs before the getters so the following reads have their data ready.
        dataManager.init(this);
        try {
            mobs = dataManager.getMobs(this);
            allItems = dataManager.getItems(this);
            biomes = dataManager.getBiomes(this);
            biomeName = getIntent().getStringExtra("name");
            biomeIndex = indexOfBiome(biomeName);
            biome = biomes.get(biomeIndex);
            titleView = findViewById(R.id.title);
            subtitleView = findViewById(R.id.subtitle);
            iconView = findViewById(R.id.icon);
            recipesSection = findViewById(R.id.recipesSection);
            addFullImage();
            // Uses the localized name for the current locale when the biome has any, otherwise
            // falls back to the raw name.
            if (biome.getLocalizedNames() != null) {
                titleView.setText(NameHelper.localize(biome.getLocalizedNames(), biome.getName()));
            }
            else
            {
                titleView.setText(biome.getName());
            }
            subtitleView.setText("ID: " + biome.getId());
            AssetImageLoader.loadImage(this, biome.getImagePath(), iconView);
            recipesSection.addView(adsGrid);
            addDescription(getResources().getString(R.string.description), biome.getDescription());
            // Concatenating with "" turns the numeric temperature into text for addDescription.
            addDescription(getResources().getString(R.string.temperature), (biome.getTemperature()) + "");
            // With no features, a "Features: none" block is added here, and the header below is
            // skipped because the list is empty, so the header appears exactly once.
            if (biome.getFeatures() == null || biome.getFeatures().size() == 0) {
                addDescription(getResources().getString(R.string.features), getResources().getString(R.string.none));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(this, R.string.error);
            finish();
            return;
        }
        if (!biome.getFeatures().isEmpty()) {
            addDescription(getResources().getString(R.string.features), "");
        }
        ArrayList<String> list = biome.getFeatures();
        for (int i = 0; i < list.size(); i++) {
            View viewItemContainer = getLayoutInflater().inflate(R.layout.view_craft_required_item, recipesSection, false);
            ((TextView) viewItemContainer.findViewById(R.id.title)).setText(NameHelper.findName(list.get(i), allItems));
            ((TextView) viewItemContainer.findViewById(R.id.subtitle)).setText(getResources().getString(R.string.tap_to_open));
            // Copied into a local so the click lambdas below capture this row's key rather than
            // the loop index.
            String key = list.get(i);
            // Items are checked before mobs, so a key found in both lists opens the item screen.
            if (findItemIndex(normalizeName(key)) != -1) {
                // Colons are stripped before normalizing to build the asset path, e.g. a key "a:b"
                // becomes normalizeName("ab") under /craft-guide/items/.
                AssetImageLoader.loadImage(this, "/craft-guide/items/" + normalizeName(list.get(i).replace(":", "")) + ".png", viewItemContainer.findViewById(R.id.icon));
                viewItemContainer.setOnClickListener(view -> {
                    onItemClick(key, view);
                });
            } else if (findMobIndex(normalizeName(key)) != -1) {
                AssetImageLoader.loadImage(this, "/craft-guide/mobs/" + normalizeName(list.get(i).replace(":", "")) + ".png", viewItemContainer.findViewById(R.id.icon));
                viewItemContainer.setOnClickListener(view -> {
                    onMobClick(key, view);
                });
            } else {
                ((TextView) viewItemContainer.findViewById(R.id.subtitle)).setText(R.string.not_craft_item);
                ((ImageView) viewItemContainer.findViewById(R.id.icon)).setImageResource(R.drawable.craft_item_puzzle);
                viewItemContainer.findViewById(R.id.icon).setAlpha(0.3f);
            }

            recipesSection.addView(viewItemContainer);
        }
        // Hidden only after every row is added; the error path returns earlier and never reaches
        // this.
        findViewById(R.id.textViewLoading).setVisibility(View.GONE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.craft_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.shareMenuItem) {
            // Sharing uses biome.title, not the localized title shown on screen.
            EventLogger2.logShare(this, "Craft Biome", biome.title);
            ShareHelper.shareText(this, getString(R.string.share_with_biom, biome.title));
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the ad SDK so it tracks the activity lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
