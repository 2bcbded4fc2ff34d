package com.calrovan.project.fragment;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.calrovan.project.interfaces.FragmentInterface;
import com.calrovan.project.items.nav.NavItem;

/**
 * Base of the content pages: the host's callbacks, the column count, and opening another page by its link.
 */
public abstract class FragmentAbstract extends Fragment {
    protected FragmentInterface mFragmentInterface;
    private int columnLayoutNumber;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mFragmentInterface = (FragmentInterface) context;
    }

    public void setColumnLayoutNumber(int columnLayoutNumber) {
        this.columnLayoutNumber = columnLayoutNumber;
    }

    public int getColumnLayoutNumber() {
        return columnLayoutNumber;
    }

    /**
     * Opens the page of the menu whose title is the link (a menu card's target).
     */
    public void openFragment(String link) {
        for (NavItem navItem : FragmentNavDrawer.navItemList) {
            if (navItem.getTitle().equals(link)) {
                mFragmentInterface.openNavigationFragment(navItem);
                return;
            }
        }
    }
}
