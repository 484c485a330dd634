/*
 * Base for pull-to-refresh list screens that page through a network request. onViewInflated finds
 * the refresh layout, the content and empty layouts and the recycler. reload asks for page 1 and
 * loadMore for later pages, both through requestData. requestData subscribes to the subclass's
 * getRequestObservable and extracts the list with getListFrom. It then either replaces the shown
 * list and picks the content or empty layout, or appends to the list. Subclasses supply the
 * request and the list display; errorCallBack and successCallBack are optional hooks.
 */
package com.kw13.lib.decorators;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SoftInputUtils;
import com.zenlenix.utils.ViewUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.R;
import com.kw13.lib.base.BaseDecorator;
import com.kw13.lib.decorator.Decorator;

import java.util.List;

import rx.Observable;

public abstract class RefreshLoadBaseDecorator<ResponseBean, DataBean> extends BaseDecorator implements Decorator.InstigateGetLayoutId, Decorator.InstigateGetAdapter, Decorator.RequestInstigator {
    public RecyclerView recyclerView;
    public View emptyLayout;
    public TextView emptyShow;
    public View contentLayout;
    public SwipeRefreshLayout refresh;

    /**
     * When true, reload switches the refresh spinner on before requesting; the default false
     * leaves it alone.
     */
    public Boolean isShowRefreshing = false;

    /**
     * Hides the soft keyboard on every scroll-state change, including when scrolling stops.
     */
    private final RecyclerView.OnScrollListener hideSoftInputOnScroll = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            SoftInputUtils.hideSoftInput();
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_refresh_list;
    }

    @Override
    public void loadMore(int page) {
        requestData(page);
    }

    @Override
    public void onViewInflated(@NonNull View contentView) {
        super.onViewInflated(contentView);
        refresh = (SwipeRefreshLayout) contentView.findViewById(R.id.refresh);
        refresh.setColorSchemeResources(R.color.theme);
        contentLayout = contentView.findViewById(R.id.content_layout);
        emptyShow = (TextView) contentView.findViewById(R.id.empty_show);
        emptyLayout = contentView.findViewById(R.id.empty_layout);
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
    }

    @Override
    public void reload() {
        if(isShowRefreshing) {
            refresh.setRefreshing(true);
        }
        // Page 1 is requested before the decorator set's page state is reset, for example a
        // LoadMoreDelegate's.
        requestData(1);
        getDecorators().resetPage();
    }

    /**
     * Needs onViewInflated to have run, since emptyShow is set there.
     */
    public void setEmptyIcon(@DrawableRes int resId) {
        ViewUtils.setDrawable(emptyShow, resId);
    }

    public void setEmptyText(String emptyText) {
        ViewUtils.setText(emptyShow, emptyText);
    }

    /**
     * The two layouts are switched as a pair, so exactly one of them is visible.
     */
    public void showContentLayout() {
        contentLayout.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
    }

    public void showEmptyLayout() {
        contentLayout.setVisibility(View.GONE);
        emptyLayout.setVisibility(View.VISIBLE);
    }

    private void requestData(int page) {
        // Captured per request, so each callback uses the page of its own request.
        boolean isFirstPage = (page == 1);
        getRequestObservable(page).compose(netTransformer()).subscribe(new SimpleNetAction<ResponseBean>() {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                e.printStackTrace();
                errorCallBack();
                // Both outcomes stop the spinner; on error the shown list and layouts stay
                // unchanged.
                refresh.setRefreshing(false);
            }

            @Override
            public void onSuccess(ResponseBean response) {
                List<DataBean> list = getListFrom(response);
                refresh.setRefreshing(false);
                successCallBack();
                if (isFirstPage) {
                    // Example: page 1 with three items calls initListShow and shows the content
                    // layout; page 1 with no items shows the empty layout instead.
                    if (CheckUtils.isAvailable(list)) {
                        initListShow(list);
                        showContentLayout();
                        // Runs in a later pass of the main looper. Removing the listener first
                        // keeps a single copy after repeated page-1 loads.
                        recyclerView.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerView.removeOnScrollListener(hideSoftInputOnScroll);
                                recyclerView.addOnScrollListener(hideSoftInputOnScroll);
                            }
                        });
                    } else {
                        showEmptyLayout();
                    }
                } else {
                    // Later pages are appended even when empty, and never switch to the empty
                    // layout.
                    appendListShow(list);
                }
            }
        });
    }

    /**
     * Hook run on each failed request after the stack trace is printed; empty by default.
     */
    public void errorCallBack() {

    }

    /**
     * Hook run on each successful response, before the list is shown or appended.
     */
    public void successCallBack() {

    }

    public abstract void appendListShow(List<DataBean> list);

    public abstract void clearListShow();

    public abstract List<DataBean> getListFrom(ResponseBean response);

    public abstract Observable<JsonDataResponse<ResponseBean>> getRequestObservable(int page);

    public abstract void initListShow(List<DataBean> list);
}
