package com.kw13.lib.fixbug;

import androidx.annotation.NonNull;

import com.google.android.material.tabs.TabLayout;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;

/**
 * Keeps a TabLayout and a RecyclerViewPager in step: one tab per page, a tab tap scrolls the pager
 * to its page, a page change selects its tab.
 */
public class TabLayoutSupport {

    /** The pager's adapter as the tabs see it: how many pages and each page's title. */
    public interface ViewPagerTabLayoutAdapter {
        String getPageTitle(int position);

        int getItemCount();
    }

    public static void setupWithViewPager(@NonNull final TabLayout tabLayout, @NonNull final RecyclerViewPager pager,
                                          @NonNull ViewPagerTabLayoutAdapter adapter) {
        tabLayout.removeAllTabs();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(adapter.getPageTitle(i)), false);
        }
        int current = pager.getCurrentPosition();
        if (current >= 0 && current < tabLayout.getTabCount()) {
            tabLayout.getTabAt(current).select();
        }
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (pager.getCurrentPosition() != tab.getPosition()) {
                    pager.smoothScrollToPosition(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        pager.addOnPageChangedListener(new RecyclerViewPager.OnPageChangedListener() {
            @Override
            public void OnPageChanged(int oldPosition, int newPosition) {
                TabLayout.Tab tab = tabLayout.getTabAt(newPosition);
                if (tab != null && !tab.isSelected()) {
                    tab.select();
                }
            }
        });
    }
}
