/*
 * Robolectric tests for ActivityMain's catalogue pages, opened through the Catalogue helpers page
 * and list and checked by the RecyclerView each page shows. They cover item counts with and
 * without the premium preference, layout managers built from a list's settings JSON, the search
 * and version menu items, reloading after recreation and the centred image on the wallpaper
 * screen. Each test drives the UI, calls Screens.idle so pending work finishes, then asserts on
 * adapter counts or on Screens.texts of the list. The h1200dp qualifier gives every test a
 * 1200dp-high screen, so more rows exist as child views that getChildAt can reach.
 */
package com.calrovan.project.catalogue;

import static com.calrovan.project.catalogue.Catalogue.list;
import static com.calrovan.project.catalogue.Catalogue.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.activity.ActivityMain;
import com.calrovan.project.activity.ActivitySearch;
import com.calrovan.project.items.nav.NavItem;
import com.calrovan.project.wallpaper.ActivityWallpaper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;


/** Content lists from the shipped JSON: ad cards, settings, search, the version filter and wallpaper cards. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class ListsTest {
    /**
     * Every test starts after Screens.runTasksAtOnce, so no test has to call it itself.
     */
    @Before
    public void setUp() {
        Screens.runTasksAtOnce();
    }

    @Test
    public void freeUsersGetAdCardsOrABanner() {
        // A free user on Maps gets 4 adapter items where the premium test gets 3, and position 2
        // has the native ad card type, so one ad card sits among three content rows.
        ActivityMain main = page("Maps");
        assertEquals(4, list(main).getAdapter().getItemCount());
        assertEquals(R.layout.card_type_native_ads, list(main).getAdapter().getItemViewType(2));

        // Servers has 2 items, and its bannerLayout gets one child, so this page shows its ad as a
        // banner rather than as a card.
        main = page("Servers");
        assertEquals(2, list(main).getAdapter().getItemCount());
        assertEquals(1, ((LinearLayout) main.findViewById(R.id.bannerLayout)).getChildCount());
    }

    @Test
    public void premiumUsersGetNoAds() {
        // commit, unlike apply, writes the premium flag synchronously, so the pages opened below
        // already read it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("premium_pref", true).commit();
        // 3 items, one fewer than a free user's 4, because no ad card is added.
        assertEquals(3, list(page("Maps")).getAdapter().getItemCount());
        assertEquals(0, ((LinearLayout) page("Servers").findViewById(R.id.bannerLayout)).getChildCount());
    }

    /** Opens a list page on this data file with these settings, as a drawer row of the menu does. */
    private static void openList(ActivityMain main, String data, String settings) throws Exception {
        // The JSON is built by concatenation: data is wrapped in quotes, but settings goes in
        // unquoted, so the caller must pass a valid JSON object.
        main.openNavigationFragment(new NavItem(new JSONObject("{\"title\":\"List\",\"fragment\":\"FragmentArray\",\"data\":\"" + data
                + "\",\"settings\":" + settings + "}")));
        // Idles so the new fragment has loaded its list before the caller asserts on it.
        Screens.idle();
    }

    @Test
    public void settingsShapeTheList() throws Exception {
        ActivityMain main = page("Home");
        // column 2 gives a StaggeredGridLayoutManager with span count 2, and count_post 1 leaves
        // the adapter with one item.
        openList(main, "maps.json", "{\"type\":\"Maps\",\"column\":2,\"count_post\":1}");
        assertEquals(2, ((StaggeredGridLayoutManager) list(main).getLayoutManager()).getSpanCount());
        assertEquals(1, list(main).getAdapter().getItemCount());

        // With reverse true and no column, the list gets a LinearLayoutManager in reverse layout.
        openList(main, "mods.json", "{\"type\":\"Mods\",\"reverse\":true}");
        assertTrue(((LinearLayoutManager) list(main).getLayoutManager()).getReverseLayout());
    }

    @Test
    public void searchHighlightsMatches() {
        ActivityMain main = page("Maps");
        // The search item starts ActivitySearch with the page's data file in the DATA extra; the
        // test builds that activity itself from the captured intent.
        shadowOf(main).clickMenuItem(R.id.search);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("maps.json", intent.getStringExtra("DATA"));
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, intent).setup().get();
        ((SearchView) search.findViewById(R.id.searchView)).setQuery("tower", true);
        Screens.idle();
        RecyclerView found = search.findViewById(R.id.recycleView);
        assertEquals(1, found.getAdapter().getItemCount());
        Spanned title = (Spanned) ((TextView) found.getChildAt(0).findViewById(R.id.textViewTitle)).getText();
        ForegroundColorSpan span = title.getSpans(0, title.length(), ForegroundColorSpan.class)[0];
        // The highlight span starts where Tower begins, at index 8 of Parkour Tower, so the
        // lower-case query tower matched the capitalised word.
        assertEquals("Parkour Tower".indexOf("Tower"), title.getSpanStart(span));
    }

    @Test
    public void versionDialogFiltersTheList() {
        ActivityMain main = page("Maps");
        shadowOf(main).clickMenuItem(R.id.version);
        // The version dialog lists 4 choices, with 1.16.X at index 3.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("1.16.X", dialog.getListView().getAdapter().getItem(3));
        assertEquals(4, dialog.getListView().getAdapter().getCount());
        // A null view with position 3 and id 3 picks the 1.16.X choice, as a tap would.
        dialog.getListView().performItemClick(null, 3, 3);
        Screens.idle();
        // The filter drops Parkour Tower and keeps Sky Castle.
        assertFalse(Screens.texts(list(main)).contains("Parkour Tower"));
        assertTrue(Screens.texts(list(main)).contains("Sky Castle"));
    }

    @Test
    public void versionMenuOfAListWithoutVersionsOpensAnEmptyDialog() throws Exception {
        ActivityMain main = page("Home");
        // wallpapers.json shown as type Maps has no versions, yet the version item still opens a
        // dialog, with no choices.
        openList(main, "wallpapers.json", "{\"type\":\"Maps\"}");
        shadowOf(main).clickMenuItem(R.id.version);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(0, dialog.getListView().getAdapter().getCount());
    }

    @Test
    public void listThatCannotBeReadStillEndsTheProgressAndOffersTheMenu() throws Exception {
        ActivityMain main = page("Home");
        openList(main, "seeds.json", "{\"type\":\"Seeds\"}");
        // The latest dialog, which the test name calls the progress, must be closed even though
        // seeds.json could not be read.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf(main).clickMenuItem(R.id.search);
        // The search item still works and passes the unreadable file's name on.
        assertEquals("seeds.json", shadowOf(main).getNextStartedActivity().getStringExtra("DATA"));
    }

    @Test
    public void listIsLoadedAgainAfterRotation() {
        // recreate destroys and rebuilds the activity as a rotation does, and controller.get then
        // returns the new instance, whose list must be loaded again.
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        page(controller.get(), "Maps");
        controller.recreate();
        Screens.idle();
        assertTrue(Screens.texts(list(controller.get())).contains("Sky Castle"));
    }

    @Test
    public void wallpaperCardShowsTheImageCentred() throws Exception {
        ActivityMain main = page("Wallpapers");
        // Tapping the first wallpaper card starts ActivityWallpaper.
        list(main).getChildAt(0).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWallpaper.class.getName(), intent.getComponent().getClassName());
        ActivityWallpaper wallpaper = Robolectric.buildActivity(ActivityWallpaper.class, intent).setup().get();
        ImageView image = wallpaper.findViewById(R.id.imageViewItem);
        float[] values = new float[9];
        // The image matrix stays identity until the image is in place, so this polls up to 100
        // times at 50 ms, about 5 seconds, idling each time, then asserts anyway.
        for (int i = 0; i < 100 && image.getImageMatrix().isIdentity(); i++) {
            Thread.sleep(50);
            Screens.idle();
        }
        image.getImageMatrix().getValues(values);
        // Centring leaves half of the spare width on each side: a 320-pixel-wide view gives (320 -
        // 64) / 2 = 128, and the delta of 1 allows for integer division.
        assertEquals((image.getWidth() - 64) / 2, values[Matrix.MTRANS_X], 1);
        assertEquals((image.getHeight() - 64) / 2, values[Matrix.MTRANS_Y], 1);
    }
}
