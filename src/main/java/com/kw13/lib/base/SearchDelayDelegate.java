/*
 * Switches a search screen between loading, retry, content and empty views. init looks up the
 * loading, retry and empty-text views in the activity by id and stores the optional content and
 * empty layouts. setSearchStatus then shows the view that matches the status code, and setEmpty
 * toggles the empty message on its own. init must run before either setter.
 */
package com.kw13.lib.base;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kw13.lib.KwLibConstants;
import com.kw13.lib.R;

public class SearchDelayDelegate {

    public TextView tvRetry;
    public LinearLayout llLoading;
    public LinearLayout llSearchRetry;
    public TextView tvEmpty;
    public View contentLayout;
    public View emptyLayout;

    public void init(BusinessActivity activity) {
        init(activity, null, null);
    }

    /**
     * Either layout may be null, and setSearchStatus then skips it. The looked-up ids must exist
     * in the activity's layout; otherwise findViewById leaves the fields null and the setters
     * throw.
     */
    public void init(BusinessActivity activity, View contentLayout, View emptyLayout) {
        tvRetry = activity.findViewById(R.id.tv_retry);
        llLoading = activity.findViewById(R.id.ll_loading);
        llSearchRetry = activity.findViewById(R.id.ll_search_retry);
        tvEmpty = activity.findViewById(R.id.tv_empty);
        this.contentLayout = contentLayout;
        this.emptyLayout = emptyLayout;
    }

    /**
     * A null Boolean throws on unboxing. tvEmpty is changed only here, never by setSearchStatus,
     * so the message stays as this method last left it.
     */
    public void setEmpty(Boolean isEmpty) {
        if (isEmpty) {
            tvEmpty.setVisibility(View.VISIBLE);
        } else {
            tvEmpty.setVisibility(View.GONE);
        }
    }

    public void setSearchStatus(int status) {
        // emptyLayout is hidden in every status. Any other value hides all four views handled
        // here.
        switch (status) {
            // For example, SEARCH_SUCCESS leaves only contentLayout visible, while loading and
            // error each show only their own bar and hide the content.
            case KwLibConstants.SearchType.SEARCH_LOADING:
                llLoading.setVisibility(View.VISIBLE);
                llSearchRetry.setVisibility(View.GONE);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case KwLibConstants.SearchType.SEARCH_SUCCESS:
                llLoading.setVisibility(View.GONE);
                llSearchRetry.setVisibility(View.GONE);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.VISIBLE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            case KwLibConstants.SearchType.SEARCH_ERROR:
                llLoading.setVisibility(View.GONE);
                llSearchRetry.setVisibility(View.VISIBLE);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
            default:
                llLoading.setVisibility(View.GONE);
                llSearchRetry.setVisibility(View.GONE);
                if (contentLayout != null) {
                    contentLayout.setVisibility(View.GONE);
                }
                if (emptyLayout != null) {
                    emptyLayout.setVisibility(View.GONE);
                }
                break;
        }
    }
}
