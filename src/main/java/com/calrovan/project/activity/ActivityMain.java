/*
 * Main screen: onCreate loads the shared drawer rows and offers, sets up the layout, toolbar and
 * billing, then wires the drawer fragment. Drawer selections come back through
 * onNavigationDrawerItemSelected. Ordinary rows become a page fragment that openNavigationFragment
 * builds from the row's fragment name, settings and data. Extra rows start screens, dialogs or a
 * purchase, chosen by matching the row's title. Pages ask back through initBannerFragment for an
 * ad, shown only to users without premium.
 */
package com.calrovan.project.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.calrovan.project.R;
import com.calrovan.project.ads.AdsNative;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.dialog.DialogListSocial;
import com.calrovan.project.fragment.FragmentArray;
import com.calrovan.project.fragment.FragmentCustom;
import com.calrovan.project.fragment.FragmentNavDrawer;
import com.calrovan.project.interfaces.FragmentInterface;
import com.calrovan.project.interfaces.NavDrawerCallback;
import com.calrovan.project.items.nav.NavItem;
import com.calrovan.project.json.JsonDataParser;
import com.google.firebase.crash.FirebaseCrash;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The launcher: the navigation drawer built from the shipped menu, and the page of the chosen row.
 */
public class ActivityMain extends ActivityAppParrent implements NavDrawerCallback, FragmentInterface {
    public static final String MENU_DATA = "menu.json";
    private FragmentNavDrawer navDrawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Rows are loaded before the layout, which contains the drawer fragment, is inflated.
        loadNavItems();
        ActivityOfferWall.loadOffers(this);
        initializeImageLoader();
        setContentView(R.layout.activity_main);
        initToolbar(false);
        // initColorTheme uses the toolbar that initToolbar just set, so these two calls stay in
        // this order.
        initColorTheme();
        initBilling();
        navDrawer = (FragmentNavDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_drawer);
        navDrawer.setup(R.id.fragment_drawer, findViewById(R.id.drawer), toolbar);
        if (savedInstanceState == null) {
            // Only on a fresh start; after recreation the fragment manager restores the shown page
            // itself.
            navDrawer.loadInitialItem();
        }
    }

    private void loadNavItems() {
        // navItemList is static and outlives the activity, so it is filled only once per process;
        // without the check a recreated activity would append every row again.
        if (FragmentNavDrawer.navItemList.isEmpty()) {
            try {
                JSONArray menu = JsonDataParser.getJsonArrayFromStorage(this, MENU_DATA);
                for (int i = 0; i < menu.length(); i++) {
                    FragmentNavDrawer.navItemList.add(new NavItem(menu.getJSONObject(i)));
                }
            } catch (JSONException e) {
                // A parse error stops the loop; if rows were added before it, the list is no
                // longer empty and is not parsed again later.
                FirebaseCrash.report(e);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onNavigationDrawerItemSelected(int position, NavItem navItem) {
        // Only EXTRA rows are actions; every other type opens a page.
        if (navItem.getType() != NavItem.EXTRA) {
            openNavigationFragment(navItem);
            return;
        }
        String title = navItem.getTitle();
        // Actions are chosen by comparing the row title with string resources, so menu titles must
        // match these strings exactly; a title matching none of them does nothing.
        if (title.equals(getString(R.string.activity_favorite))) {
            startActivity(new Intent(this, ActivityFavorite.class));
        } else if (title.equals(getString(R.string.social))) {
            new DialogListSocial(this);
        } else if (title.equals(getString(R.string.activity_offerwall))) {
            startActivity(new Intent(this, ActivityOfferWall.class));
        } else if (title.equals(getString(R.string.remove_ads))) {
            // Uses the manager created by initBilling in onCreate.
            billingManager.onPurchaseProduct();
        } else if (title.equals(getString(R.string.settings))) {
            startActivity(new Intent(this, ActivitySettings.class));
        } else if (title.equals(getString(R.string.rate))) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
        } else if (title.equals(getString(R.string.share))) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, getString(R.string.app_name)
                    + "\nhttps://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, title));
        }
    }

    @Override
    public void openNavigationFragment(NavItem navItem) {
        // Any fragment name other than "FragmentArray" gives FragmentCustom; a null name also
        // gives false here, because equals is called on the literal.
        Fragment fragment = "FragmentArray".equals(navItem.getFragment()) ? new FragmentArray() : new FragmentCustom();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_TITLE, navItem.getTitle());
        bundle.putString(FRAGMENT_SETTINGS, navItem.getSettings());
        bundle.putString(FRAGMENT_DATA, navItem.getData());
        fragment.setArguments(bundle);
        // replace swaps out whatever page the container shows; the change is not added to the back
        // stack, so Back leaves the screen rather than returning to the previous page.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    @Override
    public void initBannerFragment(LinearLayout linearLayout) {
        // Premium state comes from a stored preference; for premium users no view is added.
        if (!BillingManager.getPremiumPreference(this)) {
            linearLayout.addView(new AdsNative(this).getNativeAdView());
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the screen.
        if (navDrawer.isDrawerOpen()) {
            navDrawer.closeDrawer();
        } else {
            super.onBackPressed();
        }
    }
}
