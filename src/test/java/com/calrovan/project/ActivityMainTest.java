/*
 * Robolectric tests of the launcher screen. Before each test, background tasks are set to run at
 * once and the drawer's static item list is cleared, and then the activity is built and the main
 * looper is drained. The tests open pages from the drawer and the home cards and check the title,
 * the texts shown in the container and the row counts.
 */
package com.calrovan.project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.activity.ActivityMain;
import com.calrovan.project.fragment.FragmentNavDrawer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ActivityMainTest {
    private ActivityMain activity;

    @Before
    public void start() {
        Screens.runTasksAtOnce();
        // The list is static, so clearing it keeps rows added by an earlier test from inflating
        // the drawer count checked here.
        FragmentNavDrawer.navItemList.clear();
        activity = Robolectric.buildActivity(ActivityMain.class).setup().get();
        // Draining the main looper lets posted work, such as adapter updates, finish before any
        // assertion.
        Screens.idle();
    }

    private List<String> page() {
        return Screens.texts(activity.findViewById(R.id.container));
    }

    private void click(int recyclerId, int position) {
        RecyclerView list = activity.findViewById(recyclerId);
        // Scrolling first makes the row get laid out, since findViewHolderForAdapterPosition
        // returns null for a row that is not on screen.
        list.scrollToPosition(position);
        Screens.idle();
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        Screens.idle();
    }

    @Test
    public void launcherShowsTheDrawerAndTheHomeMenuCards() {
        RecyclerView drawer = activity.findViewById(R.id.drawerList);
        // header + six visible pages of menu.json (Wallpapers is hidden) + eight fixed rows
        assertEquals(15, drawer.getAdapter().getItemCount());
        assertEquals("Home", activity.getTitle().toString());
        assertTrue(page().containsAll(List.of("Maps", "Mods", "Skins", "Wallpapers")));
    }

    @Test
    public void drawerRowOpensItsList() {
        // Position 2 is the row under the header and the first page, which opens Maps.
        click(R.id.drawerList, 2);
        assertEquals("Maps", activity.getTitle().toString());
        assertTrue(page().containsAll(List.of("Sky Castle", "Parkour Tower")));
        // three maps and, for a free user, a native ad card at index 2
        RecyclerView list = activity.findViewById(R.id.recycleView);
        // 4 = 3 maps + 1 ad card.
        assertEquals(4, list.getAdapter().getItemCount());
    }

    @Test
    public void menuCardOpensAPageTheDrawerHides() {
        RecyclerView cards = activity.findViewById(R.id.recycleView);
        // Scans the home cards for the one showing "Wallpapers"; if none matches, nothing is
        // clicked and the title assertion fails.
        for (int i = 0; i < cards.getAdapter().getItemCount(); i++) {
            View card = cards.findViewHolderForAdapterPosition(i).itemView;
            if (Screens.texts(card).contains("Wallpapers")) {
                card.findViewById(R.id.cardView).performClick();
                break;
            }
        }
        Screens.idle();
        assertEquals("Wallpapers", activity.getTitle().toString());
        assertTrue(page().containsAll(List.of("Sunset", "Caves")));
    }
}
