package com.kw13.lib.view.iview;

/**
 * A screen part that shows and hides a loading indicator (activity, fragment, decorator, dialog).
 */
public interface ILoadingView {

    void showLoading();

    void showLoading(String title);

    void hideLoading();
}
