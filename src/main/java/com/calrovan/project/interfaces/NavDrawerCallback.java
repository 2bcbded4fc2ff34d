/*
 * Reports a navigation drawer selection with both its position and its item.
 */
package com.calrovan.project.interfaces;

import com.calrovan.project.items.nav.NavItem;

public interface NavDrawerCallback {

    void onNavigationDrawerItemSelected(int position, NavItem navItem);
}
