/*
 * Builds a ViewPager over a given list of fragments, links a TabLayout to it and returns a small
 * wrapper for reading the current page and listening for page changes. The pager's adapter reads
 * the list directly, so each page must be an ItemsFragment for the tab titles to work. The wrapper
 * keeps one page-change listener at a time.
 */
package unnamed;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

/** Pages of crafting-guide tabs (ItemsFragment and its kinds) in a ViewPager with its TabLayout. */
public class TabsPager {

    public interface OnPageChange {
        void onPageSelected(int position);
    }

    private final ViewPager pager;
    private ViewPager.OnPageChangeListener pageListener;

    private TabsPager(ViewPager pager) {
        this.pager = pager;
    }

    public static TabsPager create(FragmentManager manager, View pager, View tabs, List<Fragment> pages) {
        ViewPager viewPager = (ViewPager) pager;
        // A limit equal to the page count keeps every page alive offscreen, so switching tabs
        // never recreates one.
        viewPager.setOffscreenPageLimit(pages.size());
        viewPager.setAdapter(new FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @Override
            public Fragment getItem(int position) {
                return pages.get(position);
            }

            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // A page that is not an ItemsFragment throws ClassCastException when its tab title
                // is read.
                return ((ItemsFragment) pages.get(position)).getTitle();
            }
        });
        ((TabLayout) tabs).setupWithViewPager(viewPager);
        return new TabsPager(viewPager);
    }

    public int getCurrentPosition() {
        return pager.getCurrentItem();
    }

    public void setOnPageChangeListener(OnPageChange listener) {
        // The previous listener is removed first, so a second call replaces the callback instead
        // of adding another.
        if (pageListener != null) {
            pager.removeOnPageChangeListener(pageListener);
        }
        pageListener = new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        };
        pager.addOnPageChangeListener(pageListener);
    }
}
