/*
 * Hosts a three-tab browser of items, mobs and biomes in a pager, with a search action in the
 * toolbar. onCreate builds the fragments, whose list order fixes tab positions 0, 1 and 2. It then
 * loads every source list once into fields. Search works on the combined allItems list and writes
 * the matches straight into the current tab's adapter list. Clearing the query or collapsing
 * search refills that tab from its own source list. The search and page-change listeners are
 * installed only when a menu item is selected, so filtering on tab change starts after the user's
 * first menu tap.
 */
package com.calrovan.project.apps.craftguide.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.CraftGuideBaseActivity;
import unnamed.Biome;
import unnamed.BiomesFragment;
import unnamed.CraftAdapter;
import unnamed.CraftDataManager;
import unnamed.CraftEntry;
import unnamed.EventLogger2;
import unnamed.ItemsFragment;
import unnamed.MobsFragment;
import unnamed.NameHelper;
import unnamed.RecipeParser;
import unnamed.ScreenHelper;
import unnamed.TabsPager;

public class ActivityCraftGuide extends CraftGuideBaseActivity {

    public static final String TAG = ActivityCraftGuide.class.getSimpleName();
    public Context context = this;
    /**
     * Null until the first query change; filterItems does nothing while it is null or empty.
     */
    public String searchQuery;
    /**
     * A copy of the current tab's adapter list, taken so that later clears of the adapter list do
     * not alter it.
     */
    public ArrayList<CraftEntry> displayedItems;
    public TabLayout tabLayout;
    public TabsPager tabPager;
    public CraftDataManager dataLoader;
    public RecipeParser recipeParser;
    /**
     * Data-manager items; the items tab itself is restored from itemTabList, which comes from
     * RecipeParser, not from this list.
     */
    public ArrayList<CraftEntry> baseList;
    public ArrayList<CraftEntry> itemTabList;
    public ArrayList<CraftEntry> mobList;
    public ArrayList<CraftEntry> biomeList;
    /**
     * Items, then mobs, then biomes; search runs over this whole list whatever tab is showing.
     */
    public ArrayList<CraftEntry> allItems;
    public ItemsFragment itemTab;
    public MobsFragment mobTab;
    public BiomesFragment biomeTab;
    public AbstractBanner bannerAd;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pager);
        bannerAd = AbstractBanner.getInstance(this);
        bannerAd.onCreate();
        dataLoader = CraftDataManager.getInstance();
        recipeParser = new RecipeParser(this);
        ScreenHelper.setup(this, true);
        itemTab = new ItemsFragment();
        mobTab = new MobsFragment();
        biomeTab = new BiomesFragment();

        itemTab.setTitle(getString(R.string.items));
        mobTab.setTitle(getString(R.string.mobs));
        biomeTab.setTitle(getString(R.string.biomes));

        // Insertion order here defines pager positions: 0 items, 1 mobs, 2 biomes, matching every
        // switch on getCurrentPosition below.
        List tabs = new ArrayList<>();

        tabs.add(itemTab);
        tabs.add(mobTab);
        tabs.add(biomeTab);

        tabLayout = findViewById(R.id.tab_layout);
        tabPager = TabsPager.create(getSupportFragmentManager(), findViewById(R.id.view_pager), findViewById(R.id.tab_layout), tabs);
        // Hidden before loading because the lists below are read synchronously on this thread.
        findViewById(R.id.progressBarLoading).setVisibility(View.GONE);
        allItems = new ArrayList<>();
        baseList = new ArrayList<>();
        itemTabList = new ArrayList<>();
        biomeList = new ArrayList<>();
        mobList = new ArrayList<>();
        try {
            // The lists fill in order, so if one read throws JSONException, the lists already read
            // keep their data and later ones stay empty; the error is only logged and the screen
            // remains open.
            itemTabList.addAll(new RecipeParser(this).getRecipes());
            baseList.addAll(dataLoader.getItems(this));
            biomeList.addAll(dataLoader.getBiomes(this));
            mobList.addAll(dataLoader.getMobs(this));
            allItems.addAll(baseList);
            allItems.addAll(mobList);
            allItems.addAll(biomeList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        EventLogger2.logEvent(this, "activity_content_view", "category", "craft");
    }

    /**
     * Reads the pager's current position rather than the argument, copies that tab's list, then
     * reapplies the active query so the new tab shows filtered results.
     */
    private void onTabSelected(int position) {
        switch (tabPager.getCurrentPosition()) {
            case 0:
                displayedItems = new ArrayList<>(((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items);
                filterItems();
                break;
            case 1:
                displayedItems = new ArrayList<>(((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items);
                filterItems();
                break;
            case 2:
                displayedItems = new ArrayList<>(((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items);
                filterItems();
                break;
        }
    }

    /**
     * Matching is a case-insensitive substring test: biomes are compared by their raw name, other
     * entries by localized name with the raw name as fallback. Because it scans allItems, a query
     * typed on the mobs tab can also place matching items and biomes into the mobs adapter. For
     * example, "des" matches a biome named "Desert" via "desert".
     */
    public final void filterItems() {
        ArrayList<CraftEntry> foundItems = new ArrayList<>();
        if (searchQuery != null && !searchQuery.isEmpty()) {
            for (CraftEntry item : allItems) {
                if (item instanceof Biome) {
                    if (item.getName().toLowerCase().contains(searchQuery.toLowerCase())) {
                        foundItems.add(item);
                    }
                } else {
                    if (NameHelper.localize(item.getLocalizedNames(), item.getName()).toLowerCase().contains(searchQuery.toLowerCase())) {
                        foundItems.add(item);
                    }
                }
            }
            // Results replace the current tab's adapter list in place, then notifyDataSetChanged
            // redraws the whole list.
            switch (tabPager.getCurrentPosition()) {
                case 0:
                    ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.clear();
                    ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.addAll(foundItems);
                    itemTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                    break;
                case 1:
                    ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.clear();
                    ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.addAll(foundItems);
                    mobTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                    break;
                case 2:
                    ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.clear();
                    ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.addAll(foundItems);
                    biomeTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Refills the current tab from its source list: itemTabList, mobList or biomeList for
     * positions 0, 1 and 2.
     */
    public final void restoreItems() {
        switch (tabPager.getCurrentPosition()) {
            case 0:
                ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.clear();
                ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.addAll(itemTabList);
                itemTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                break;
            case 1:
                ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.clear();
                ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.addAll(mobList);
                mobTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                break;
            case 2:
                ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.clear();
                ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.addAll(biomeList);
                biomeTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Runs for every menu selection, not only search, taking a fresh copy of the visible tab's
        // list.
        switch (tabPager.getCurrentPosition()) {
            case 0:
                displayedItems = new ArrayList<>(((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items);
                break;
            case 1:
                displayedItems = new ArrayList<>(((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items);
                break;
            case 2:
                displayedItems = new ArrayList<>(((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items);
                break;
        }
        // Re-registered on each menu selection, so tab filtering stays inactive until the user has
        // selected a menu item.
        tabPager.setOnPageChangeListener(position -> onTabSelected(position));
        if (item.getItemId() == R.id.search) {
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // Collapsing brings the tab bar back and performs the same refill as
                    // restoreItems for the current position.
                    tabLayout.setVisibility(View.VISIBLE);
                    switch (tabPager.getCurrentPosition()) {
                        case 0:
                            ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.clear();
                            ((CraftAdapter) itemTab.getRecyclerView().getAdapter()).items.addAll(itemTabList);
                            itemTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                            break;
                        case 1:
                            ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.clear();
                            ((CraftAdapter) mobTab.getRecyclerView().getAdapter()).items.addAll(mobList);
                            mobTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                            break;
                        case 2:
                            ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.clear();
                            ((CraftAdapter) biomeTab.getRecyclerView().getAdapter()).items.addAll(biomeList);
                            biomeTab.getRecyclerView().getAdapter().notifyDataSetChanged();
                            break;
                    }

                    return true;
                }

                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // The tab bar is hidden while search is open; returning true lets the
                    // expansion proceed.
                    tabLayout.setVisibility(View.GONE);
                    return true;
                }
            });
            ((SearchView) item.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false leaves submit to the SearchView's default handling;
                    // filtering already happens as the user types.
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    searchQuery = newText;
                    // A non-empty query filters, and clearing the field restores the full tab list
                    // without collapsing search.
                    if (!searchQuery.isEmpty()) {
                        filterItems();
                    } else {
                        restoreItems();
                    }
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
        // Logged on each resume, so returning from a detail screen records the screen again.
        Analytics.getInstance().logScreen(this, "CraftScreen");
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
    }
}
