/*
 * Shows a searchable grid of every entry: items, mobs and biomes, in that order. An optional
 * non-empty "type" intent extra narrows the grid to items of that type. The grid's column count
 * comes from ScreenUtils, and setupGrid rebuilds the layout on each configuration change while
 * keeping the first visible position. Opening search snapshots whatever the adapter holds at that
 * moment, so typing filters within that snapshot and collapsing search puts it back. Clicks read
 * the adapter's current list, so they always match what is on screen.
 */
package com.calrovan.project.apps.craftguide.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

import org.json.JSONException;

import unnamed.Analytics;
import unnamed.CraftGuideBaseActivity;
import unnamed.Biome;
import unnamed.CraftAdapter;
import unnamed.CraftDataManager;
import unnamed.CraftEntry;
import unnamed.CraftItem;
import unnamed.GridSpacingDecoration;
import unnamed.Mob;
import unnamed.NameHelper;
import unnamed.RecipeParser;
import unnamed.ScreenUtils;
import unnamed.ToastHelper;

public class ActivityFinder extends CraftGuideBaseActivity {
    public RecyclerView recyclerView;
    public CraftAdapter<CraftEntry> adapter;
    public ArrayList<CraftItem> items;
    public ArrayList<Mob> mobs;
    public ArrayList<Biome> biomes;
    public ActionBar actionBar;
    public String typeFilter;
    public RecipeParser recipeParser;
    public CraftDataManager dataLoader;
    public GridSpacingDecoration gridDecoration;
    /**
     * First visible position saved before a rebuild; 0 means no scroll is pending.
     */
    public int scrollPosition = 0;
    public ArrayList<CraftEntry> allRecipes = new ArrayList<>();
    /**
     * True only when the "type" extra is present and non-empty; it selects the filtered title,
     * elevation and list.
     */
    public boolean filterActive = false;
    public AbstractBanner bannerAd;

    /**
     * Reads the adapter's current list at click time, so after a filter or search the position
     * maps to the entry shown.
     */
    private void openItemAt(int position) {
        adapter.items.get(position).open(this);
    }

    /**
     * The old decoration is removed first so spacing is not added twice when this runs again after
     * rotation. The saved position is applied only if it is still in range, then cleared. For
     * example, 12 is restored in a 40-entry grid but skipped in a 10-entry one.
     */
    public final void setupGrid() {
        if (gridDecoration != null) {
            recyclerView.removeItemDecoration(gridDecoration);
        }
        gridDecoration = new GridSpacingDecoration(this, ScreenUtils.getColumnCount(this));
        recyclerView.setLayoutManager(new GridLayoutManager(this, ScreenUtils.getColumnCount(this)));
        recyclerView.addItemDecoration(gridDecoration);
        recyclerView.setAdapter(adapter);
        if (scrollPosition != 0 && scrollPosition < adapter.getItemCount()) {
            recyclerView.scrollToPosition(scrollPosition);
            scrollPosition = 0;
        }
    }

    /**
     * The append order here is the grid order when no filter is active.
     */
    public void addAllRecipes() {
        allRecipes.addAll(items);
        allRecipes.addAll(mobs);
        allRecipes.addAll(biomes);
    }

    /**
     * Only items are checked, so a type filter always drops mobs and biomes; it is called only
     * when typeFilter has been set from the extra.
     */
    public ArrayList<CraftEntry> filterByType() {
        ArrayList<CraftEntry> result = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            CraftItem item = items.get(i);
            if (item.getType().equals(typeFilter)) {
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Skips saving when the grid has no layout manager yet, leaving scrollPosition unchanged.
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            scrollPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        setupGrid();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(getClass().getSimpleName(), "onCreate");
        Analytics.getInstance().logSubScreen(this, "CraftScreen", "Search");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_craft_finder);
        bannerAd = AbstractBanner.getInstance(this);
        bannerAd.onCreate();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String type = extras.getString("type");
            // An empty string is treated the same as a missing extra.
            if (type != null && !type.equals("")) {
                filterActive = true;
                typeFilter = type;
            }
        }
        actionBar = getSupportActionBar();
        recipeParser = new RecipeParser(this);
        dataLoader = CraftDataManager.getInstance();
        try {
            items = dataLoader.getItems(this);
            mobs = dataLoader.getMobs(this);
            biomes = dataLoader.getBiomes(this);
            addAllRecipes();
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(getResources().getString(R.string.search));
            recyclerView = findViewById(R.id.gridList);
            // The adapter starts with all entries, and the type filter below narrows them. A click
            // opens whatever entry is at that position now, so it follows filtered results.
            adapter = new CraftAdapter<>(this, new ArrayList<>(allRecipes), position -> openItemAt(position));
            setupGrid();
            if (filterActive) {
                actionBar.setTitle(new RecipeParser(this).getTypeName(typeFilter));
                // A filtered list gets a 4dp toolbar shadow; the unfiltered screen sets zero
                // below, which also runs after the error path calls finish.
                actionBar.setElevation(ScreenUtils.dpToPx(this, 4));
                adapter.setItems(filterByType());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ToastHelper.show(this, R.string.error);
            finish();
        }
        if (!filterActive) {
            actionBar.setElevation(0);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        if (item.getItemId() == R.id.search) {
            // Snapshot of the list on screen when search is opened, including any type filter;
            // with a type showing 5 items, search narrows those 5 and collapsing returns all 5.
            ArrayList previousItems = new ArrayList<>(((CraftAdapter) recyclerView.getAdapter()).items);
            item.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    return true;
                }

                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    ((CraftAdapter) recyclerView.getAdapter()).items.clear();
                    ((CraftAdapter) recyclerView.getAdapter()).items.addAll(previousItems);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    return true;
                }
            });
            ((SearchView) item.getActionView()).setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submitting collapses the view, which triggers the collapse listener and
                    // restores the snapshot.
                    item.collapseActionView();
                    return true;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    ArrayList<CraftEntry> searchResult = new ArrayList<>();
                    for (CraftEntry recipe : (ArrayList<CraftEntry>) previousItems) {
                        // Unlike the tab screen, biomes here are also matched by localized name,
                        // case-insensitively as a substring.
                        if (NameHelper.localize(recipe.getLocalizedNames(), recipe.getName()).toLowerCase().contains(newText.toLowerCase())) {
                            searchResult.add(recipe);
                        }
                    }
                    ((CraftAdapter) recyclerView.getAdapter()).items.clear();
                    ((CraftAdapter) recyclerView.getAdapter()).items.addAll(searchResult);
                    recyclerView.getAdapter().notifyDataSetChanged();
                    // Returning false leaves any further text-change handling to the SearchView.
                    return false;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pause and resume are forwarded to the ad SDK so it tracks this activity's lifecycle.
        IronSource.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        IronSource.onResume(this);
    }
}
