/*
 * Pages prescription orders from the server into a pull-to-refresh RecyclerView, as a base for
 * order-list fragments. Subclasses supply the view model, the item layout and how each page's data
 * is applied. This class wires up the list, its adapter and a load-more delegate, and it drives
 * the requests. A refresh, a filter change or an activity result resets paging and asks for page
 * 1, while the delegate asks for later pages through loadMore. The state field picks the order
 * category sent to the server, and a serial counter makes only the latest request's reply count.
 */
package com.kw13.app.view.fragment.myorder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlenix.interfaces.Callback1;
import com.zenlenix.network.SimpleNetAction;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.databinding.FragmentMyOrderBindBinding;
import com.kw13.app.decorators.order.OrderAdapterHelper;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.lib.base.DataBindFragment;
import com.kw13.lib.databinding.adapter.AdapterProvider;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.view.delegate.LoadMoreDelegate;
import com.kw13.lib.view.iview.ILoadMoreView;

public abstract class MyOrderBaseFragment<T extends BaseOrdersVM> extends DataBindFragment<FragmentMyOrderBindBinding, T> implements SwipeRefreshLayout.OnRefreshListener, ILoadMoreView {

    /**
     * Order categories that state is compared against; only index 1 sends filters, and indexes 1
     * and 2 each map to their own source tag.
     */
    public static final String[] STATES = new String[]{
            "Draft",
            "NewSubmit",
            "SecretPr"
    };
    public RecyclerView.Adapter adapter;
    public String state;
    public LoadMoreDelegate loadMoreDelegate;

    /**
     * Status and extra filters, sent only when state is STATES[1]; an empty value means no filter.
     */
    public String filterValue = "";
    public String filterExtra = "";
    /**
     * True while a page request is outstanding; it blocks load-more calls but not page 1.
     */
    public boolean loading = false;
    /**
     * Incremented for each request; a reply whose captured serial differs from this value is
     * discarded.
     */
    private int requestSerial = 0;

    public abstract T createViewModel();

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_order_bind;
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        dataBinding.refresh.setOnRefreshListener(this);
        dataBinding.refresh.setColorSchemeResources(R.color.theme);
        //长按点击
        viewModel.onItemLongClick(getBaseActivity(), new Callback1<GetPrescriptions2.PrescriptionOrderBean>() {
            @Override
            public void call(GetPrescriptions2.PrescriptionOrderBean data) {
                OrderAdapterHelper.showCopyIdDialog(data, getActivity());
            }
        });
        // Despite its name, this attaches the layout manager and wrapped adapter and hands them to
        // loadMoreDelegate, which onSafeCreate must already have created.
        showErrorView();
        initViewModel();
        dataBinding.setItemLayout(getItemLayoutId());
        setViewModel(viewModel);
        // Page 1 is requested only after the view model is bound.
        onRefresh();
        dataBinding.refresh.setRefreshing(true);
    }

    public abstract int getItemLayoutId();

    public abstract void initViewModel();

    @Override
    public void onRefresh() {
        reload();
    }

    @Override
    public void onSafeStop() {
        super.onSafeStop();
        // Clears the spinner so it is not left showing when the fragment stops mid-request.
        dataBinding.refresh.setRefreshing(false);
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        // The delegate and the view model are created here because onSafeViewCreated uses both.
        loadMoreDelegate = (LoadMoreDelegate) addViewDelegate(new LoadMoreDelegate(this));
        loadMoreDelegate.setCritical(0);
        viewModel = createViewModel();
    }

    public void reload() {
        dataBinding.refresh.setRefreshing(true);
        // Paging is reset before asking for page 1, so that later load-more pages count on from
        // it.
        loadMoreDelegate.resetPage();
        request(1);
    }

    private String getInitRequest() {
        String sourceFrom;
        // Draft, and any state not listed here, send an empty source tag.
        if (STATES[1].equals(state)) {
            sourceFrom = "prescription_history_submit";
        } else if (STATES[2].equals(state)) {
            sourceFrom = "prescription_history_secrete";
        } else {
            sourceFrom = "";
        }
        return sourceFrom;
    }

    /**
     * Only one page request runs at a time: a load-more call made while another is in flight is
     * dropped rather than queued, while a first-page request supersedes the one in flight.
     */
    private void request(final int page) {
        if (loading && page != 1) {
            return;
        }
        loading = true;
        // For example, if a reload starts while page 3 (serial 1) is in flight, page 1 gets serial
        // 2. Page 3's reply is then ignored, and page 1's reply clears loading.
        final int serial = ++requestSerial;
        String sourceFrom = getInitRequest();
        // state is passed twice, and the filters are sent only for STATES[1].
        DoctorHttp.api().getPrescriptionList(sourceFrom, state, page, state, STATES[1].equals(state) ? filterValue : "", STATES[1].equals(state) ? filterExtra : "")
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<GetPrescriptions2>() {
                    @Override
                    public void onSuccess(GetPrescriptions2 data) {
                        if (serial != requestSerial) {
                            return;
                        }
                        stopRefreshIfFirstPage(page);
                        onLoadMoreSuccess(data, page == 1);
                        loading = false;
                    }

                    @Override
                    public void onError(Throwable t) {
                        // The base error handling runs even for stale replies; only this
                        // fragment's state is guarded by the serial check.
                        super.onError(t);
                        if (serial != requestSerial) {
                            return;
                        }
                        stopRefreshIfFirstPage(page);
                        loading = false;
                    }
                });
    }

    private void stopRefreshIfFirstPage(int page) {
        if (page == 1) {
            dataBinding.refresh.setRefreshing(false);
        }
    }

    public void setFilter(String status, String filterValue) {
        boolean change = false;
        if (!status.equals(this.filterValue)) {
            // "-1" clears the status filter
            if ("-1".equals(status)) {
                this.filterValue = "";
            } else {
                this.filterValue = status;
            }
            change = true;
        }
        if (!filterValue.equals(this.filterExtra)) {
            this.filterExtra = filterValue;
            change = true;
        }
        // A change in either value scrolls to the top and reloads once; if both are unchanged, the
        // call does nothing.
        if (change) {
            dataBinding.recycler.scrollToPosition(0);
            reload();
        }
    }

    /**
     * 加载分页数据成功
     */
    public abstract void onLoadMoreSuccess(GetPrescriptions2 data, boolean isFirstPage);

    private void showErrorView() {
        RecyclerView recyclerView = dataBinding.recycler;
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        // The inner adapter is passed to the delegate alongside the wrapper that the list
        // displays.
        RecyclerView.Adapter adapter = getAdapter();
        WrapAdapter wrappedAdapter = new WrapAdapter(adapter);
        recyclerView.setAdapter(wrappedAdapter);
        loadMoreDelegate.setupRecyclerView(recyclerView, wrappedAdapter, adapter);
    }

    public RecyclerView.Adapter getAdapter() {
        // Created lazily and cached, so later calls return the same adapter.
        if (adapter == null) {
            adapter = AdapterProvider.createRVAdapter(getActivity(), getActivity(), getItemLayoutId(), null, null);
        }
        return adapter;
    }

    @Override
    public void loadMore(int page) {
        // Called by the load-more delegate; request drops this page if another request is in
        // flight.
        request(page);
    }

    public DecoratedActivity getDecoratedActivity() {
        return ((DecoratedActivity) getActivity());
    }

    @Override
    public String getRequestId() {
        // For example, state Draft gives /api/doctor/prescription/V2/indexnew?flag=Draft.
        return "/api/doctor/prescription/V2/indexnew" + "?flag=" + state;

    }

    @Override
    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onSafeActivityResult(requestCode, resultCode, data);
        // Request code 50080 reloads whatever the result. If it also returns RESULT_OK, reload
        // runs twice and the second call supersedes the first through the serial.
        if (requestCode == 50080) {
            reload();
        }
        if (resultCode == Activity.RESULT_OK) {
            reload();
        }
    }
}
