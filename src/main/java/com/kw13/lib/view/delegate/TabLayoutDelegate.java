/*
 * Builds one tab per name in a TabLayout found inside the delegate's view and reports each change
 * of selected position to an ITabView. onViewCreated restores the last index from the saved
 * bundle, registers this object as the selection listener and then fills the tabs, so the initial
 * select() already goes through handleTabSelected. currentIndex is the shared state: it is -1
 * until a tab is reported, then holds the last reported position.
 */
package com.kw13.lib.view.delegate;

import android.os.Bundle;
import android.view.View;

import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.google.android.material.tabs.TabLayout;
import com.kw13.lib.R;
import com.kw13.lib.view.iview.ITabView;

import java.util.ArrayList;

public class TabLayoutDelegate extends SimpleViewDelegate implements TabLayout.OnTabSelectedListener {
    public final ITabView tabView;
    /**
     * -1 means nothing reported yet, and initTabs then falls back to defaultIndex.
     */
    public int currentIndex = -1;

    public final ArrayList<String> tabNames;
    public final int defaultIndex;
    public TabLayout tabLayout;

    public TabLayoutDelegate(ITabView iTabView, ArrayList<String> names, int defaultIndex) {
        tabView = iTabView;
        tabNames = names;
        this.defaultIndex = defaultIndex;
    }

    private void initTabs() {
        // A restored currentIndex wins over the constructor's default. Whichever is used must lie
        // inside tabNames, because getTabAt returns null past the last tab.
        int defaultIndex = currentIndex == -1 ? this.defaultIndex : currentIndex;
        if (CheckUtils.isAvailable(tabNames)) {
            int i = 0;
            for (String name : tabNames) {
                TabLayout.Tab newTab = tabLayout.newTab()
                        .setText(name);
                // The tag carries the tab's index in tabNames.
                newTab.setTag(i++);
                // Added unselected so that only the explicit select() below produces a selection
                // event.
                tabLayout.addTab(newTab, false);
            }
            // Fires onTabSelected, or onTabReselected if that tab is already selected; both lead
            // to handleTabSelected.
            tabLayout.getTabAt(defaultIndex).select();
        }
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        handleTabSelected(tab);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        handleTabSelected(tab);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            currentIndex = savedInstanceState.getInt("current_index");
        }
        tabLayout = ViewUtils.getView(view, R.id.tabs);
        // Registered before initTabs so that the initial selection reaches tabView.
        tabLayout.addOnTabSelectedListener(this);
        initTabs();
    }

    private void handleTabSelected(TabLayout.Tab tab) {
        int position = tab.getPosition();
        // Only real changes are reported. When the restored index equals the selected position,
        // onTabChange is not called for the initial selection.
        if (currentIndex != position) {
            currentIndex = position;
            tabView.onTabChange(position);
        }
    }
}
