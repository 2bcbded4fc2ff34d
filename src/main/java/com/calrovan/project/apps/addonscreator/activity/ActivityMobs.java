/*
 * Shows mob categories in three tabs, each an ItemListFragment given a category key of friendly,
 * neutral or hostile. onCreate fills the pager before binding a scrollable TabLayout to it, then
 * loads a banner and an interstitial. The pause and resume hooks pass these lifecycle events to
 * IronSource. This screen offers no search.
 */
package com.calrovan.project.apps.addonscreator.activity;

import android.os.Bundle;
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

public class ActivityMobs extends AddonCreatorBaseActivity {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public AbstractBanner banner;

    public final void setupPager(ViewPager viewPager) {
        // The adapter stays local because no other method here needs to reach the fragments.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        ItemListFragment friendlyFragment = new ItemListFragment();
        ItemListFragment neutralFragment = new ItemListFragment();
        ItemListFragment hostileFragment = new ItemListFragment();

        friendlyFragment.setCategory("friendly");
        neutralFragment.setCategory("neutral");
        hostileFragment.setCategory("hostile");

        pagerAdapter.addFragment(friendlyFragment, getString(R.string.friendly));
        pagerAdapter.addFragment(neutralFragment, getString(R.string.neutral));
        pagerAdapter.addFragment(hostileFragment, getString(R.string.hostile));
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_select);
        ScreenHelper.configureWindow(this, true);

        viewPager = findViewById(R.id.viewpager);
        setupPager(viewPager);
        tabLayout = findViewById(R.id.tablayout);
        // Scrollable mode lets each tab keep its title width instead of being squeezed to fit the
        // screen.
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        tabLayout.setupWithViewPager(viewPager);
        banner = AbstractBanner.getInstance(this);
        banner.onCreate();
        AbstractInterstitial.getInstance().onLoadAd(this);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Up runs onBackPressed, and the item is still passed to super afterwards.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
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
