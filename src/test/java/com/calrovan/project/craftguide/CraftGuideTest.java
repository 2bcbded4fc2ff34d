/*
 * Robolectric tests for the craft guide screens: the guide with its item, mob and biome tabs, the
 * finder and the item, mob and biome detail screens. Each screen is built from an intent with one
 * string extra, and each tap is checked by the intent it starts, read through Robolectric's
 * shadow, rather than by opening the next screen. Lists are compared by entry names taken from
 * CraftAdapter's items, and rows on a detail screen are found by walking its view tree. One test
 * swaps the items text inside CraftDataManager's shared instance through reflection and restores
 * it in a finally block, so later tests see the data read from the assets.
 */
package com.calrovan.project.craftguide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.apps.craftguide.activity.ActivityBiome;
import com.calrovan.project.apps.craftguide.activity.ActivityCraftGuide;
import com.calrovan.project.apps.craftguide.activity.ActivityFinder;
import com.calrovan.project.apps.craftguide.activity.ActivityItem;
import com.calrovan.project.apps.craftguide.activity.ActivityMob;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.CraftAdapter;
import unnamed.CraftDataManager;
import unnamed.CraftEntry;

@RunWith(RobolectricTestRunner.class)
public class CraftGuideTest {

    /**
     * Runs the screen through setup, meaning create, start and resume, then idles so its data is
     * shown before the screen is returned; a null value means getStringExtra on that key returns
     * null.
     */
    private static <T extends Activity> T start(Class<T> screen, String extra, String value) {
        Intent intent = new Intent().putExtra(extra, value);
        T activity = Robolectric.buildActivity(screen, intent).setup().get();
        Screens.idle();
        return activity;
    }

    private static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // Reads the adapter's items field rather than the visible rows, so entries off screen
        // count too and the result follows any search filter; each entry must be a CraftEntry.
        for (Object entry : ((CraftAdapter<?>) list.getAdapter()).items) {
            names.add(((CraftEntry) entry).getName());
        }
        return names;
    }

    /** The rows made of view_craft_required_item (icon, title, subtitle) under a view. */
    private static List<View> rows(View root, List<View> found) {
        // A row is any ViewGroup whose first child has the id icon; the walk is depth-first and
        // keeps searching inside a matched row.
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            if (group.getChildCount() > 0 && group.getChildAt(0).getId() == R.id.icon) {
                found.add(group);
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                rows(group.getChildAt(i), found);
            }
        }
        return found;
    }

    private static View row(Activity activity, String title) {
        // Only rows under recipesSection are searched, the first exact title match wins, and no
        // match fails the test.
        for (View row : rows(activity.findViewById(R.id.recipesSection), new ArrayList<>())) {
            if (((TextView) row.findViewById(R.id.title)).getText().toString().equals(title)) {
                return row;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Selects the search menu item, as the action bar does, and gives its search field. */
    private static SearchView openSearch(Activity activity) {
        // The item carries a new SearchView as its action view, and onOptionsItemSelected lets the
        // screen set up that view, so setQuery on the returned view filters the screen's list.
        RoboMenuItem search = new RoboMenuItem(R.id.search);
        search.setActionView(new SearchView(activity));
        activity.onOptionsItemSelected(search);
        return (SearchView) search.getActionView();
    }

    private static Intent next(Activity activity) {
        // Removes and returns the oldest started intent not yet read, or null if no activity was
        // started.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void guideListsShippedEntriesAndSearchesAllKinds() {
        // The guide needs no extra, so a dummy key with a null value is passed.
        ActivityCraftGuide guide = start(ActivityCraftGuide.class, "unused", null);
        // Each tab starts with its shipped entries: three item groups, two mobs and two biomes.
        assertEquals(List.of("Materials", "Blocks", "Brewing"), names(guide.itemTab.getRecyclerView()));
        assertEquals(List.of("Zombie", "Chicken"), names(guide.mobTab.getRecyclerView()));
        assertEquals(List.of("Desert", "Plains"), names(guide.biomeTab.getRecyclerView()));

        // Position 2, Brewing, opens the finder with the group type in lower case.
        guide.itemTab.getRecyclerView().findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent finder = next(guide);
        assertEquals(ActivityFinder.class.getName(), finder.getComponent().getClassName());
        assertEquals("brewing", finder.getStringExtra("type"));

        SearchView view = openSearch(guide);
        // The query ch searches items and mobs together, so the item tab then holds the item Torch
        // and the mob Chicken; an empty query brings back the three groups.
        view.setQuery("ch", false);
        assertEquals(List.of("Torch", "Chicken"), names(guide.itemTab.getRecyclerView()));
        view.setQuery("", false);
        assertEquals(List.of("Materials", "Blocks", "Brewing"), names(guide.itemTab.getRecyclerView()));
    }

    @Test
    public void finderShowsOneTypeOrEverything() {
        // Given a type, the finder shows that group's three entries and puts the group name in the
        // action bar title.
        ActivityFinder finder = start(ActivityFinder.class, "type", "brewing");
        assertEquals(List.of("Awkward Potion", "Glistering Melon", "Potion of Healing"), names(finder.recyclerView));
        assertEquals("Brewing", finder.getSupportActionBar().getTitle().toString());
        finder.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // Position 2 is Potion of Healing, and its name goes to the item screen with its spaces.
        assertEquals("Potion of Healing", next(finder).getStringExtra("name"));

        // A null type gives all 13 entries, and the same ch search yields the same two names as on
        // the guide.
        ActivityFinder all = start(ActivityFinder.class, "type", null);
        assertEquals(13, all.adapter.getItemCount());
        SearchView view = openSearch(all);
        view.setQuery("ch", false);
        assertEquals(List.of("Torch", "Chicken"), names(all.recyclerView));
    }

    @Test
    public void itemShowsItsGridAndOpensAnIngredient() {
        ActivityItem torch = start(ActivityItem.class, "name", "Torch");
        assertEquals("Torch", torch.titleView.getText().toString());
        // For Torch the image1 cell is empty while image5 and image8 hold pictures, and the recipe
        // makes 4.
        assertEquals("ID: 50", torch.subtitleView.getText().toString());
        assertNull(((ImageView) torch.findViewById(R.id.image1)).getDrawable());
        assertNotNull(((ImageView) torch.findViewById(R.id.image5)).getDrawable());
        assertNotNull(((ImageView) torch.findViewById(R.id.image8)).getDrawable());
        assertEquals("4 x Items", ((TextView) torch.findViewById(R.id.craftingProduces)).getText().toString());
        torch.findViewById(R.id.image1Container).performClick();
        // An empty cell starts nothing, while image5 opens the item screen for Coal.
        assertNull(next(torch));
        torch.findViewById(R.id.image5Container).performClick();
        Intent coal = next(torch);
        assertEquals(ActivityItem.class.getName(), coal.getComponent().getClassName());
        assertEquals("Coal", coal.getStringExtra("name"));

        // a group name is no item: its cell opens nothing; Coal is used in the Torch
        ActivityItem stick = start(ActivityItem.class, "name", "Stick");
        stick.findViewById(R.id.image5Container).performClick();
        assertNull(next(stick));
        ActivityItem coalScreen = start(ActivityItem.class, "name", "Coal");
        row(coalScreen, "Torch").performClick();
        assertEquals("Torch", next(coalScreen).getStringExtra("name"));
    }

    @Test
    public void itemShowsSmeltingAndBrewing() {
        ActivityItem ingot = start(ActivityItem.class, "name", "Iron Ingot");
        // A smelting recipe shows its input, Iron Ore, and Any fuel, and the fuel cell still opens
        // Coal.
        assertEquals("Iron Ore", ((TextView) ingot.findViewById(R.id.smeltTitle)).getText().toString());
        assertEquals("Any fuel", ((TextView) ingot.findViewById(R.id.fuelTitle)).getText().toString());
        ingot.findViewById(R.id.fuelItem).performClick();
        assertEquals("Coal", next(ingot).getStringExtra("name"));

        ActivityItem potion = start(ActivityItem.class, "name", "Potion of Healing");
        // A brewing recipe shows its ingredient, Glistering Melon, in the fuel title, and image1
        // opens the base potion, whose extra is Awkward_Potion with an underscore rather than a
        // space.
        assertEquals("Glistering Melon", ((TextView) potion.findViewById(R.id.fuelTitle)).getText().toString());
        potion.findViewById(R.id.image1Container).performClick();
        assertEquals("Awkward_Potion", next(potion).getStringExtra("name"));
    }

    @Test
    public void mobShowsDropsAndOpensOne() {
        ActivityMob zombie = start(ActivityMob.class, "name", "Zombie");
        assertEquals("Zombie", zombie.title.getText().toString());
        assertEquals("Hostile", zombie.subtitle.getText().toString());
        // Rotten Flesh is a drop that is not a craft item, so its subtitle says so and its row has
        // no click listener.
        View flesh = row(zombie, "Rotten Flesh");
        assertEquals("Not a craft item", text(flesh, R.id.subtitle));
        assertFalse(flesh.hasOnClickListeners());
        row(zombie, "Iron Ingot").performClick();
        Intent item = next(zombie);
        assertEquals(ActivityItem.class.getName(), item.getComponent().getClassName());
        // A drop passes the underscored name, Iron_Ingot, to the item screen.
        assertEquals("Iron_Ingot", item.getStringExtra("name"));
    }

    @Test
    public void biomeOpensItsFeatures() {
        ActivityBiome desert = start(ActivityBiome.class, "name", "Desert");
        // In a biome, an item feature opens the item screen and a mob feature opens the mob
        // screen.
        row(desert, "Iron Ore").performClick();
        assertEquals(ActivityItem.class.getName(), next(desert).getComponent().getClassName());
        row(desert, "Zombie").performClick();
        Intent mob = next(desert);
        assertEquals(ActivityMob.class.getName(), mob.getComponent().getClassName());
        assertEquals("Zombie", mob.getStringExtra("name"));
        // Cactus is listed but marked as no craft item.
        assertEquals("Not a craft item", text(row(desert, "Cactus"), R.id.subtitle));

        // without features, "Features" shows once, with "None"
        ActivityBiome plains = start(ActivityBiome.class, "name", "Plains");
        int features = 0;
        ViewGroup section = plains.recipesSection;
        // Only direct children of the section are checked, each searched for a descriptionTitle.
        for (int i = 0; i < section.getChildCount(); i++) {
            TextView title = section.getChildAt(i).findViewById(R.id.descriptionTitle);
            if (title != null && title.getText().toString().equals("Features")) {
                features++;
                assertEquals("None", ((TextView) section.getChildAt(i).findViewById(R.id.description)).getText().toString());
            }
        }
        assertEquals(1, features);
    }

    @Test
    public void damagedDataShowsTheErrorAndCloses() throws Exception {
        // craft-guide/items.json as read from the assets, replaced by a damaged one
        CraftDataManager.getInstance().init(RuntimeEnvironment.getApplication());
        // init runs first so the files map is filled; field.get returns the map the instance
        // itself uses, so a put changes what every screen reads.
        Field field = CraftDataManager.class.getDeclaredField("files");
        field.setAccessible(true);
        Map<String, String> files = (Map<String, String>) field.get(CraftDataManager.getInstance());
        // put returns the text it replaces, kept here for the restore; [1] is a JSON array whose
        // element is a number, not an object.
        String items = files.put("items", "[1]");
        try {
            // All four screens are built while the damaged text is in place.
            Activity[] screens = {start(ActivityItem.class, "name", "Torch"), start(ActivityMob.class, "name", "Zombie"),
                    start(ActivityBiome.class, "name", "Desert"), start(ActivityFinder.class, "type", null)};
            for (Activity screen : screens) {
                assertTrue(screen.isFinishing());
            }
            // Robolectric clears toasts between tests, so a count of 4 means one toast per screen.
            assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
            assertEquals(4, ShadowToast.shownToastCount());
        } finally {
            // Puts the assets text back even when an assertion fails, since the instance from
            // getInstance is shared with the tests run after this one.
            files.put("items", items);
        }
    }

    @Test
    public void shareSendsTheText() {
        // The item, mob and biome screens each share text containing their own name.
        Activity[] screens = {start(ActivityItem.class, "name", "Torch"), start(ActivityMob.class, "name", "Chicken"), start(ActivityBiome.class, "name", "Desert")};
        String[] names = {"Torch", "Chicken", "Desert"};
        for (int i = 0; i < screens.length; i++) {
            // The menu item needs only the share id, with no action view.
            screens[i].onOptionsItemSelected(new RoboMenuItem(R.id.shareMenuItem));
            Intent chooser = next(screens[i]);
            // Share wraps an ACTION_SEND intent in a chooser, read back from EXTRA_INTENT.
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(names[i]));
        }
    }
}
