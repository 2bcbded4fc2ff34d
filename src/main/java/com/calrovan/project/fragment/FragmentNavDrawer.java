package com.calrovan.project.fragment;

import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.fragment.app.Fragment;

import com.calrovan.project.R;
import com.calrovan.project.adapter.AdapterNavDrawer;
import com.calrovan.project.billing.BillingManager;
import com.calrovan.project.interfaces.NavDrawerCallback;
import com.calrovan.project.items.nav.NavItem;

import java.util.ArrayList;
import java.util.List;


/**
 * Fragment used for managing interactions for and presentation of a navigation drawer.
 */
public class FragmentNavDrawer extends Fragment implements NavDrawerCallback {
    /**
     * Shared static state: it must be filled before this fragment first builds its configuration,
     * because getConfiguration caches the result and later changes are ignored.
     */
    public static List<NavItem> navItemList = new ArrayList<>();
    /**
     * Remember the position of the selected item.
     */
    private static final String STATE_SELECTED_POSITION = "selected_navigation_drawer_position";
    /**
     * A pointer to the current callbacks instance (the Activity).
     */
    private NavDrawerCallback mCallbacks;
    /**
     * Helper component that ties the action bar to the navigation drawer.
     */
    private ActionBarDrawerToggle mActionBarDrawerToggle;
    private DrawerLayout mDrawerLayout;
    private RecyclerView mDrawerList;
    private View mFragmentContainerView;
    private int mCurrentSelectedPosition;
    private List<NavItem> mConfiguration;

    /**
     * The onCreateView method is called when Fragment should create its View
     * object hierarchy, either dynamically or via XML layout inflation.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.drawer_fragment, container, false);
        mDrawerList = view.findViewById(R.id.drawerList);
        final LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        // vertical orientation
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mDrawerList.setLayoutManager(mLayoutManager);
        mDrawerList.setHasFixedSize(true);
        mDrawerList.setItemAnimator(null);
        final List<NavItem> configuration = getConfiguration();
        final AdapterNavDrawer adapter = new AdapterNavDrawer(configuration, this);
        adapter.setNavigationDrawerCallbacks(this);
        mDrawerList.setAdapter(adapter);
        return view;
    }

    /**
     * The onCreate method is called when the fragment is first created inside of the parent Activity.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            mCurrentSelectedPosition = savedInstanceState.getInt(STATE_SELECTED_POSITION);
        }
    }

    /**
     * The onAttach method is called when the Fragment is attached to its parent Activity.
     */
    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            mCallbacks = (NavDrawerCallback) activity;
        } catch (final ClassCastException e) {
            // Fails fast when the host activity does not implement the callback, rather than
            // failing later on the first selection.
            throw new ClassCastException("Activity must implement NavDrawerCallback.");
        }
    }

    public ActionBarDrawerToggle getActionBarDrawerToggle() {
        return mActionBarDrawerToggle;
    }

    public void setActionBarDrawerToggle(final ActionBarDrawerToggle mActionBarDrawerToggle) {
        this.mActionBarDrawerToggle = mActionBarDrawerToggle;
    }

    public void loadInitialItem() {
        final List<NavItem> configuration = getConfiguration();
        // The restored position indexes the cached configuration. If that list has since become
        // shorter, for example after ads are removed, this index can go out of range.
        selectItem(mCurrentSelectedPosition, configuration.get(mCurrentSelectedPosition));
    }

    /**
     * Users of this fragment must call this method to set up the navigation drawer interactions.
     *
     * @param fragmentId      The android:id of this fragment in its activity's layout.
     * @param drawerLayout    The DrawerLayout containing this fragment's UI.
     * @param toolbar         The Toolbar of the activity.
     */
    public void setup(final int fragmentId, final DrawerLayout drawerLayout, final Toolbar toolbar) {
        mFragmentContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // ActionBarDrawerToggle ties together the the proper interactions
        // between the navigation drawer and the action bar app icon.
        mActionBarDrawerToggle = new ActionBarDrawerToggle(
                getActivity(),
                mDrawerLayout,
                toolbar,
                R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(final View drawerView) {
                super.onDrawerClosed(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }

            @Override
            public void onDrawerOpened(final View drawerView) {
                super.onDrawerOpened(drawerView);
                if (isAdded()) {
                    getActivity().invalidateOptionsMenu();
                }
            }
        };
        // Sync the toggle state once the drawer layout has been laid out
        mDrawerLayout.post(new Runnable() {
            @Override
            public void run() {
                mActionBarDrawerToggle.syncState();
            }
        });
        mDrawerLayout.setDrawerListener(mActionBarDrawerToggle);
        final List<NavItem> configuration = getConfiguration();
        // A size of 2 means at most one real entry, since the header is always present. In that
        // case the drawer indicator is hidden and the drawer is locked closed.
        if (configuration.size() == 2) {
            mActionBarDrawerToggle.setDrawerIndicatorEnabled(false);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
    }

    public void openDrawer() {
        mDrawerLayout.openDrawer(mFragmentContainerView);
    }

    public void closeDrawer() {
        mDrawerLayout.closeDrawer(mFragmentContainerView);
    }

    /**
     * The onDetach method is called when the Fragment is detached from its parent Activity.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that a selection after detach does not call back into an activity that is
        // gone. selectItem checks this field for null.
        mCallbacks = null;
    }

    /**
     * Navigate to the given navigation drawer item.
     */
    public void selectItem(int position, final NavItem navItem) {
        // Header and section rows cannot be selected, so the next row is chosen instead. A header
        // or section in the last position would run past the end of the list.
        if (navItem.getType() == NavItem.SECTION || navItem.getType() == NavItem.TOP) {
            position++;
            final NavItem newItem = getConfiguration().get(position);
            selectItem(position, newItem);
        } else {
            mCurrentSelectedPosition = position;
            if (mDrawerLayout != null) {
                mDrawerLayout.closeDrawer(mFragmentContainerView);
            }
            if (mCallbacks != null) {
                mCallbacks.onNavigationDrawerItemSelected(position, navItem);
            }
            ((AdapterNavDrawer) mDrawerList.getAdapter()).selectPosition(position);
        }
    }

    public boolean isDrawerOpen() {
        return mDrawerLayout != null && mDrawerLayout.isDrawerOpen(mFragmentContainerView);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onConfigurationChanged(final Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forward the new configuration the drawer toggle component.
        mActionBarDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Save the current state
     */
    @Override
    public void onSaveInstanceState(final Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_SELECTED_POSITION, mCurrentSelectedPosition);
    }

    @Override
    public void onNavigationDrawerItemSelected(final int position, final NavItem navItem) {
        // Section rows are ignored here. Header rows are still forwarded, and selectItem moves
        // them on to the following row.
        if (navItem.getType() != NavItem.SECTION) {
            selectItem(position, navItem);
        }
    }

    public DrawerLayout getDrawerLayout() {
        return mDrawerLayout;
    }

    public void setDrawerLayout(final DrawerLayout mDrawerLayout) {
        this.mDrawerLayout = mDrawerLayout;
    }

    private List<NavItem> getConfiguration() {
        if (mConfiguration == null) {
            mConfiguration = getNavFragment();
        }
        return mConfiguration;
    }

    /**
     * The order is: a header at index 0, then the visible external items, then fixed extras. The
     * "remove ads" entry appears only for non-premium users, so the positions of later entries
     * depend on premium status.
     */
    private List<NavItem> getNavFragment() {
        final List<NavItem> mConfiguration = new ArrayList<>();
        mConfiguration.add(new NavItem("Header", NavItem.TOP));
        for (NavItem item : navItemList) {
            if (item.isVisible()) {
                mConfiguration.add(item);
            }
        }
        mConfiguration.add(new NavItem(getString(R.string.activity_favorite), R.drawable.ic_favorite_drawer, NavItem.EXTRA));
        mConfiguration.add(new NavItem(getString(R.string.social), R.drawable.ic_social, NavItem.EXTRA));
        mConfiguration.add(new NavItem(getString(R.string.activity_offerwall), R.drawable.ic_apps, NavItem.EXTRA));
        if (!BillingManager.getPremiumPreference(getContext())) {
            mConfiguration.add(new NavItem(getString(R.string.remove_ads), R.drawable.ic_removeads_drawer, NavItem.EXTRA));
        }
        mConfiguration.add(new NavItem(getString(R.string.settings), R.drawable.ic_settings, NavItem.EXTRA));
        mConfiguration.add(new NavItem(getString(R.string.extra), NavItem.SECTION));
        mConfiguration.add(new NavItem(getString(R.string.rate), R.drawable.ic_rate, NavItem.EXTRA));
        mConfiguration.add(new NavItem(getString(R.string.share), R.drawable.ic_share_drawer, NavItem.EXTRA));

        return mConfiguration;
    }
}
