/*
 * Lets the user browse items by category in tabs and filter the visible tab with a search box.
 * setupPager builds eleven ItemListFragment instances, gives each one a category key, and adds
 * them to a TabPagerAdapter in a tab order that differs from the order they were created in.
 * onCreate then binds the TabLayout to that pager. Search text typed into the toolbar goes only to
 * the fragment the pager is currently showing. A banner and an interstitial are prepared on
 * create, and IronSource is told about each pause and resume.
 */
package com.calrovan.project.apps.addonscreator.activity;

import android.app.SearchManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.calrovan.project.R;
import com.calrovan.project.ads.abs.AbstractBanner;
import com.calrovan.project.ads.abs.AbstractInterstitial;
import com.google.android.material.tabs.TabLayout;
import com.ironsource.mediationsdk.IronSource;

import unnamed.AddonCreatorBaseActivity;
import unnamed.ItemListFragment;
import unnamed.ScreenHelper;
import unnamed.TabPagerAdapter;

/**
 * The activity is its own SearchView listener and registers itself in onCreateOptionsMenu.
 */
public class ActivityItems extends AddonCreatorBaseActivity implements androidx.appcompat.widget.SearchView.OnQueryTextListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Kept as a field because onQueryTextChange needs it to reach the fragment currently on
     * screen.
     */
    public TabPagerAdapter pagerAdapter;
    public AbstractBanner banner;

    public final void setupPager(ViewPager viewPager) {
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        ItemListFragment armorFragment = new ItemListFragment();
        ItemListFragment blockFragment = new ItemListFragment();
        ItemListFragment differentFragment = new ItemListFragment();
        ItemListFragment foodFragment = new ItemListFragment();
        ItemListFragment instrumentFragment = new ItemListFragment();
        ItemListFragment materialFragment = new ItemListFragment();
        ItemListFragment mechanismFragment = new ItemListFragment();
        ItemListFragment transportFragment = new ItemListFragment();
        ItemListFragment weaponFragment = new ItemListFragment();
        ItemListFragment projectileFragment = new ItemListFragment();
        ItemListFragment plantFragment = new ItemListFragment();

        // Each fragment gets a lowercase category key, while the tab titles come from string
        // resources below.
        armorFragment.setCategory("armor");
        blockFragment.setCategory("block");
        differentFragment.setCategory("different");
        foodFragment.setCategory("food");
        instrumentFragment.setCategory("instrument");
        materialFragment.setCategory("material");
        mechanismFragment.setCategory("mechanism");
        weaponFragment.setCategory("weapon");
        projectileFragment.setCategory("projectile");
        plantFragment.setCategory("plant");
        transportFragment.setCategory("transport");

        // The order of adding sets the tab order: armor, block, plant, different, food,
        // instrument, material, mechanism, projectile, transport, weapon, so tab index 2 holds the
        // plant fragment.
        pagerAdapter.addFragment(armorFragment, getString(R.string.armor));
        pagerAdapter.addFragment(blockFragment, getString(R.string.block));
        pagerAdapter.addFragment(plantFragment, getString(R.string.plant));
        pagerAdapter.addFragment(differentFragment, getString(R.string.different));
        pagerAdapter.addFragment(foodFragment, getString(R.string.food));
        pagerAdapter.addFragment(instrumentFragment, getString(R.string.instrument));
        pagerAdapter.addFragment(materialFragment, getString(R.string.material));
        pagerAdapter.addFragment(mechanismFragment, getString(R.string.mechanism));
        pagerAdapter.addFragment(projectileFragment, getString(R.string.projectile));
        pagerAdapter.addFragment(transportFragment, getString(R.string.transport));
        pagerAdapter.addFragment(weaponFragment, getString(R.string.weapon));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        Log.d("ActivityItems", "onQueryTextChange");

        // The pager's current index is also the adapter index, so getItem(pos) returns the
        // fragment on screen. The cast holds because every page added in setupPager is an
        // ItemListFragment.
        int pos = viewPager.getCurrentItem();

        ((ItemListFragment) pagerAdapter.getItem(pos)).filter(newText);
        // Returning false leaves the SearchView's default handling in place.
        return false;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        Log.d("ActivityItems", "onQueryTextSubmit");
        // Submitting adds nothing, because filtering already happens as the text changes.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        ScreenHelper.configureWindow(this, true);
        viewPager = findViewById(R.id.viewpager);
        // setupPager runs before the TabLayout is bound, so the tabs are built from the adapter's
        // titles right away.
        setupPager(viewPager);
        tabLayout = findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(viewPager);
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);

        // Associate searchable configuration with the SearchView
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem menuItem = menu.findItem(R.id.search);
        androidx.appcompat.widget.SearchView searchView = (androidx.appcompat.widget.SearchView) menuItem.getActionView();
        searchView.setSaveEnabled(true);
        // When the search service is unavailable, the SearchView gets no searchable info but still
        // filters through the listener.
        searchView.setSearchableInfo(searchManager != null ? searchManager.getSearchableInfo(getComponentName()) : null);
        searchView.setOnQueryTextListener(this);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like back.
            case android.R.id.home:
                onBackPressed();
                return true;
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
    }

}
