/*
 * Robolectric tests for where the drawer's fixed rows and related screens lead: favourites, the
 * social list dialog, the offer wall, remove ads, rate, share and settings, plus the notice item
 * screens show when offline. Screens are opened through the Catalogue helpers open, click,
 * clickText and install or built directly with Robolectric. Each outcome is checked by toast text,
 * by the next started intent or by Screens.texts of a view. SERVER is the JSON that two of the
 * tests open a server screen with.
 */
package com.calrovan.project.drawer;

import static com.calrovan.project.catalogue.Catalogue.click;
import static com.calrovan.project.catalogue.Catalogue.clickText;
import static com.calrovan.project.catalogue.Catalogue.install;
import static com.calrovan.project.catalogue.Catalogue.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.Screens;
import com.calrovan.project.activity.ActivityFavorite;
import com.calrovan.project.activity.ActivityMain;
import com.calrovan.project.activity.ActivityOfferWall;
import com.calrovan.project.activity.ActivitySettings;
import com.calrovan.project.activity.ActivityWebView;
import com.calrovan.project.activity.content.ActivityServer;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.dialog.DialogListSocial;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** The screens and actions behind the drawer's fixed rows, and the offline notice of item screens. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class DrawerExtrasTest {
    /**
     * A server item in the JSON form ActivityServer is opened with; the favourites test looks for
     * its name in the list.
     */
    private static final String SERVER = "{\"name\":\"Block Party\",\"address\":\"play.example.org\",\"port\":\"19132\","
            + "\"image_link\":\"assets://images/servers.png\"}";

    @Before
    public void setUp() {
        Screens.runTasksAtOnce();
    }

    @Test
    public void favouritesListTheItemsMarkedOnItemScreens() {
        // Tapping the favourite icon on a server screen adds it and shows a toast.
        click(open(ActivityServer.class, SERVER), R.id.imageViewFavorite);
        assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
        // The favourites screen is kept as a controller so it can be paused and resumed later.
        ActivityController<ActivityFavorite> favorites = Robolectric.buildActivity(ActivityFavorite.class).setup();
        Screens.idle();
        RecyclerView list = favorites.get().findViewById(R.id.recycleView);
        assertTrue(Screens.texts(list).contains("Block Party"));

        // Its first row reopens the server screen, whose favourite icon now removes the entry.
        list.getChildAt(0).performClick();
        Intent intent = shadowOf(favorites.get()).getNextStartedActivity();
        assertEquals(ActivityServer.class.getName(), intent.getComponent().getClassName());
        ActivityServer server = Robolectric.buildActivity(ActivityServer.class, intent).setup().get();
        click(server, R.id.imageViewFavorite);
        assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
        // After pause and resume the same list view has no items, so the screen reads the
        // favourites again on resume.
        favorites.pause().resume();
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void socialLinksOpenInTheBrowser() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Constructing DialogListSocial shows the dialog, which getLatestDialog then returns; the
        // object is not kept.
        new DialogListSocial(main);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ActivityWebView.class.getName(), intent.getComponent().getClassName());
        ActivityWebView web = Robolectric.buildActivity(ActivityWebView.class, intent).setup().get();
        Intent browser = shadowOf(web).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://vk.com/examplestudio", browser.getDataString());
        assertTrue(web.isFinishing());
    }

    @Test
    public void offerWallListsOffersThatOpenTheStore() {
        ActivityOfferWall wall = Robolectric.buildActivity(ActivityOfferWall.class).setup().get();
        Screens.idle();
        RecyclerView list = wall.findViewById(R.id.recycleView);
        // Both offers are listed, and the first row's button opens the store page for its package.
        assertTrue(Screens.texts(list).containsAll(Arrays.asList("Block Puzzle", "Pixel Painter")));
        list.getChildAt(0).findViewById(R.id.button).performClick();
        assertEquals("market://details?id=org.example.blockpuzzle", shadowOf(wall).getNextStartedActivity().getDataString());
    }

    @Test
    public void itemScreensOfferAppsNotInstalledAndWarnWhenOffline() throws Exception {
        Robolectric.buildActivity(ActivityMain.class).setup();
        // Block Puzzle's package is marked installed, and a null active network makes the device
        // offline.
        install("org.example.blockpuzzle");
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> texts = Screens.texts(open(ActivityServer.class, SERVER));
        // The server screen offers Pixel Painter but not the installed Block Puzzle, and shows the
        // no_network text.
        assertTrue(texts.contains("Pixel Painter"));
        assertFalse(texts.contains("Block Puzzle"));
        assertTrue(texts.contains(app.getString(R.string.no_network)));
    }

    @Test
    public void removeAdsWithoutAStoreLeavesTheUserUnpaid() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Screens.idle();
        assertTrue(Screens.texts(main.findViewById(R.id.fragment_drawer)).contains(main.getString(R.string.remove_ads)));
        // With no store to bill through, tapping remove ads starts nothing and the premium
        // preference stays false.
        clickText(main.findViewById(R.id.fragment_drawer), main.getString(R.string.remove_ads));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertFalse(BillingManager.getPremiumPreference(main));
    }

    @Test
    public void rateAndShareSendTheStoreLink() {
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Screens.idle();
        // Rate opens the store page for the app's own package, and share sends a chooser whose
        // text ends with that same details path.
        clickText(main.findViewById(R.id.fragment_drawer), main.getString(R.string.rate));
        assertEquals("market://details?id=com.calrovan.project", shadowOf(main).getNextStartedActivity().getDataString());
        clickText(main.findViewById(R.id.fragment_drawer), main.getString(R.string.share));
        Intent share = shadowOf(main).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.calrovan.project"));
    }

    @Test
    public void premiumHidesTheRemoveAdsRow() {
        // commit stores premium before ActivityMain builds the drawer, so the remove ads row is
        // left out while settings stays.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("premium_pref", true).commit();
        ActivityMain main = Robolectric.buildActivity(ActivityMain.class).setup().get();
        Screens.idle();
        List<String> rows = Screens.texts(main.findViewById(R.id.fragment_drawer));
        assertTrue(rows.contains(main.getString(R.string.settings)));
        assertFalse(rows.contains(main.getString(R.string.remove_ads)));
    }

    @Test
    public void settingsShowTheAppPreferences() {
        ActivitySettings settings = Robolectric.buildActivity(ActivitySettings.class).setup().get();
        Screens.idle();
        // The settings screen lists the premium preference.
        assertTrue(Screens.texts(settings).contains(settings.getString(R.string.premium)));
    }
}
