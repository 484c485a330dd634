package com.kw13.lib.view.iview;

/**
 * Told by TabLayoutDelegate when the selected tab changes.
 */
public interface ITabView {

    void onTabChange(int index);
}
