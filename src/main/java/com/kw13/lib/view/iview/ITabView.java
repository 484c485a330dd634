package com.kw13.lib.view.iview;

/**
 * Told when the selected tab changes.
 */
public interface ITabView {

    void onTabChange(int index);
}
