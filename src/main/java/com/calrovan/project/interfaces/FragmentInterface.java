/*
 * Host-side callbacks for filling a banner layout and for opening the fragment of a navigation
 * item.
 */
package com.calrovan.project.interfaces;

import android.widget.LinearLayout;

import com.calrovan.project.items.nav.NavItem;

public interface FragmentInterface {

    void initBannerFragment(LinearLayout linearLayout);

    void openNavigationFragment(NavItem navItem);
}
