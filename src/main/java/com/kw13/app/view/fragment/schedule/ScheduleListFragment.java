/*
 * Shows one paged list of schedules, chosen by the "state" argument: "processing" selects the
 * in-progress list and any other value the completed one. onSafeCreate reads the state, registers
 * on RxBus and builds the LoadMoreDelegate, whose loadMore calls loadPage. onSafeViewCreated then
 * binds the views, calls setupList and either fetches page 1 or restores the saved list, so it
 * relies on onSafeCreate having run first. Every fetch goes through loadPage: page 1 replaces the
 * adapter data and later pages append to it. filter, sortBy and showPatientList are shared fields
 * read on every request and on every data load.
 */
package com.kw13.app.view.fragment.schedule;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zenlenix.R;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.obvitro.recyclerviewtools.adapter.WrapAdapter;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator;
import com.kw13.app.decorators.schedule.ShareScheduleHelper;
import com.kw13.app.decorators.schedule.adapter.SchedulesRVAdapter;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.bean.ScheduleBean;
import com.kw13.app.model.response.GetOfflineSchedules;
import com.kw13.app.model.response.GetPatientInfo;
import com.kw13.app.util.ScheduleCompleteHelper;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.base.BusinessFragment;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.delegate.LoadMoreDelegate;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;
import com.kw13.lib.view.iview.ILoadMoreView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import com.zenlenix.network.JsonDataResponse;
import rx.Observable;

public class ScheduleListFragment extends BusinessFragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Bundle key for the adapter's loaded items; onSafeSaveInstanceState writes it and
     * onSafeViewCreated reads it back instead of calling the network.
     */
    public static final String OFFLINE_SCHEDULES_KEY = "offline_schedules";
    public RecyclerView recyclerView;
    public TextView emptyView;
    public SwipeRefreshLayout refreshLayout;
    public LoadMoreDelegate loadMoreDelegate;
    public SchedulesRVAdapter adapter;
    /**
     * Only "processing" is checked for the list choice, the page size of 20 and bus reloads; any
     * other value behaves as the completed list.
     */
    public String state;
    public ShareScheduleHelper shareHelper;
    // 筛选条件, 为空则获取所有数据
    public String filter = "";
    // 排序规则
    public String sortBy = "";
    /**
     * Copied onto each bean when a page loads and by updateShowPatientState, so new pages match
     * the current toggle.
     */
    public boolean showPatientList = false;
    /**
     * Rebuilt for each finish request, so it holds the helper of the last one.
     */
    public ScheduleCompleteHelper completeHelper;

    @Override
    public void onRefresh() {
        // A pull-to-refresh always restarts paging from page 1.
        reload();
    }

    @Override
    public void onSafeActivityResult(int requestCode, int resultCode, Intent data) {
        super.onSafeActivityResult(requestCode, resultCode, data);
        // Patient-picker results go to the share helper whatever their resultCode; any other
        // request code reloads only on RESULT_OK.
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT) {
            shareHelper.onActivityResult(requestCode, resultCode, data);
        } else {
            if (resultCode == Activity.RESULT_OK) {
                reload();
            }
        }
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        super.onSafeCreate(savedInstanceState);
        // Needs arguments that carry "state"; with no arguments bundle getString is called on null
        // and throws.
        state = getArguments().getString("state");
        // Paired with unregister in onSafeDestroy; while registered, update() receives the tagged
        // posts.
        RxBus.get().register(this);
        loadMoreDelegate = (LoadMoreDelegate) addViewDelegate(new LoadMoreDelegate(new ILoadMoreView() {
            @NonNull
            @Override
            public Lifecycle getLifecycle() {
                return ScheduleListFragment.this.getLifecycle();
            }

            @Override
            public String getRequestId() {
                // The id includes the state, so the processing list and the completed list report
                // different ids.
                return "/api/doctor/schedule/v5/index" + "?flag=" + state;
            }

            @Override
            public void loadMore(int page) {
                // The delegate chooses the page number; the result goes through the append path
                // whenever that number is not 1.
                loadPage(page);
            }
        }));
        shareHelper = new ShareScheduleHelper((BusinessActivity) getBaseActivity());
        shareHelper.setFrom(1);
    }

    @Override
    public void onSafeDestroy() {
        RxBus.get().unregister(this);
        super.onSafeDestroy();
    }

    @Override
    public void onSafeSaveInstanceState(Bundle outState) {
        // Saves every page loaded so far; adapter exists only after onSafeViewCreated has run.
        outState.putParcelableArrayList(OFFLINE_SCHEDULES_KEY, adapter.getDatas());
    }

    @Override
    public void onSafeStop() {
        super.onSafeStop();
        // Stops a spinner that would otherwise keep turning if a request is still pending when the
        // fragment stops.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onSafeViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        recyclerView = view.findViewById(R.id.recycler);
        emptyView = view.findViewById(com.kw13.proxylib.R.id.empty_show);
        refreshLayout = view.findViewById(com.kw13.proxylib.R.id.refresh);
        // Must run before reload, because the result callbacks write into the adapter it creates.
        setupList();
        refreshLayout.setOnRefreshListener(this);
        if (savedInstanceState == null) {
            reload();
        } else {
            List<ScheduleBean> datas = savedInstanceState.getParcelableArrayList(OFFLINE_SCHEDULES_KEY);
            adapter.setData(datas);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * The payload is ignored, and only the processing list reloads. onClose below both reloads and
     * posts "close_scheduled", so a processing list that closes an item also reloads through this
     * method.
     */
    @Subscribe(tags = {@Tag("scheduled_change"), @Tag("close_scheduled")})
    public void update(String pub) {
        if ("processing".equals(state)) {
            reload();
        }
    }

    /**
     * Toggle: with filter "a" active, updateFilter("a") clears it to "", while updateFilter("b")
     * switches to "b".
     */
    public void updateFilter(String filter) {
        // 如果点击的筛选条件已经选中, 则取消筛选条件
        if (CheckUtils.isAvailable(this.filter) && this.filter.equals(filter)) {
            this.filter = "";
        } else {
            this.filter = filter;
        }
        // The hideLoading calls in loadPage's success and error callbacks end this loading state.
        showLoading();
        reload();
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateShowPatientState(boolean state) {
        showPatientList = state;
        if (adapter != null) {
            for (ScheduleBean data : adapter.getDatas()) {
                data.showPatientList = showPatientList;
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * No toggle here: sending the current value again simply reloads the list.
     */
    public void updateSortBy(String sort) {
        sortBy = sort;
        showLoading();
        reload();
    }

    private void reload() {
        // Paging is reset (load more on again, page counter cleared) before page 1 is requested,
        // so the next loadMore continues after the fresh first page.
        refreshLayout.setRefreshing(true);
        loadMoreDelegate.canLoadMore(true);
        loadMoreDelegate.setCritical(1);
        loadMoreDelegate.resetPage();
        loadPage(1);
    }

    private void setupList() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The first flag is true only for the "complete" state.
        adapter = new SchedulesRVAdapter(getContext(), "complete".equals(state), false);
        adapter.setListener(new SchedulesRVAdapter.ScheduleControlListener() {

            @Override
            public void onClose(final ScheduleBean bean) {
                // After confirmation the close request shows loading when it subscribes and hides
                // it when it completes or fails.
                DialogFactory.confirm(getChildFragmentManager(), "关闭后患者将不能再购买，\n确认关闭吗？",
                        view -> DoctorHttp.api().closeOtherSchedule(bean.id)
                                .compose(mLifecycleObserver.netTransformer())
                                .doOnSubscribe(() -> showLoading())
                                .doOnCompleted(() -> hideLoading())
                                .doOnError(e -> hideLoading())
                                .subscribe(new SimpleNetAction<Object>() {
                                    @Override
                                    public void onSuccess(Object item) {
                                        // Type-specific events fire only for "Online" and
                                        // "Offline"; the a2005 click event fires for every type.
                                        if ("Online".equals(bean.type)) {
                                            KwDataEvent.onEvent("schedule_close_online_schedule", null);
                                        } else if ("Offline".equals(bean.type)) {
                                            KwDataEvent.onEvent("schedule_close_offline_schedule", null);
                                        }
                                        HashMap<String, String> params = new HashMap<>();
                                        params.put("type", SafeValueUtils.getString(bean.type));
                                        BuriedManager.onClickEven("a2005", params);
                                        // Other subscribers to this tag with the processing state
                                        // reload as well.
                                        RxBus.get().post("close_scheduled", "");
                                        ToastUtils.show("关闭成功！");
                                        reload();
                                    }
                                }));
            }

            @Override
            public void onFinish(final ScheduleBean bean, final ScheduleBean.XPatientBean xPatientBean) {
                completeHelper = new ScheduleCompleteHelper((BusinessActivity) requireActivity(), String.valueOf(xPatientBean.patient_id));
                String typeName;
                // Any type other than "Gratuitous" or "Online" gets the offline label.
                if ("Gratuitous".equals(bean.type)) {
                    typeName = "图文义诊";
                } else if ("Online".equals(bean.type)) {
                    typeName = "线上问诊";
                } else {
                    typeName = "线下问诊";
                }
                DialogFactory.confirm(getChildFragmentManager(), "是否结束当前患者" + typeName, "取消", "结束", new OnOkCancelClick() {
                    @Override
                    public void onOk() {
                        List<GetPatientInfo.ProgressSchedule> list = new ArrayList<>();
                        GetPatientInfo.ProgressSchedule schedule = new GetPatientInfo.ProgressSchedule();
                        // Uses the patient entry's schedule_id rather than bean.id, with the type
                        // taken from the parent bean.
                        schedule.id = "" + xPatientBean.schedule_id;
                        schedule.type = bean.type;
                        list.add(schedule);
                        // The list is reloaded once the helper invokes this callback.
                        completeHelper.completeSchedules(false, schedule, () -> {
                            reload();
                            return null;
                        });
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }

            @Override
            public void onPatientClick(ScheduleBean.XPatientBean patientBean) {
                // A logged-out patient gets an alert instead of a chat.
                if (patientBean.is_logout) {
                    DialogFactory.alert(requireActivity().getSupportFragmentManager(), "当前患者已注销");
                } else {
                    // patientId is preferred and patient_id is used only when it is 0; for example
                    // patientId 0 and patient_id 42 open the chat with "42".
                    int pid = patientBean.patientId != 0 ? patientBean.patientId : patientBean.patient_id;
                    SingleChatWitchPatientDecorator.start(requireActivity(), "" + pid);
                }
            }

            @Override
            public void onSend(ScheduleBean bean) {
                // The type is set first, then a single-id list is shared.
                shareHelper.setType(bean.type);
                shareHelper.showShareDialog(Collections.singletonList(bean.id), true);
            }
        });
        // Any state other than "processing" shows the completed-list empty text.
        if ("processing".equals(state)) {
            emptyView.setText("暂无进行中预约");
        } else {
            emptyView.setText("暂无已完成预约");
        }
        // The delegate gets both the wrapper and the inner adapter; the RecyclerView shows the
        // wrapper.
        WrapAdapter wrapAdapter = new WrapAdapter(adapter);
        recyclerView.setAdapter(wrapAdapter);
        loadMoreDelegate.setupRecyclerView(recyclerView, wrapAdapter, adapter);
    }

    private void showErrorView() {
        // Despite the name, this only switches between the empty text and the list by item count;
        // after a failed refresh, existing items stay visible.
        if (adapter.getItemCount() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    private void loadPage(int page) {
        Observable<JsonDataResponse<GetOfflineSchedules>> observable;
        // The plain endpoint is used only when filter and sortBy are both empty; if either is set,
        // both go to the limited endpoint.
        if (!CheckUtils.isAvailable(filter) && !CheckUtils.isAvailable(sortBy)) {
            observable = DoctorHttp.api().getScheduleList(page, state);
        } else {
            observable = DoctorHttp.api().getScheduleListWithLimit(page, state, filter, sortBy);
        }
        observable.compose(netTransformer()).subscribe(new SimpleNetAction<GetOfflineSchedules>() {
            @Override
            public void onSuccess(GetOfflineSchedules item) {
                hideLoading();
                loadMoreDelegate.hideLoading();
                // Only page 1 stops the pull spinner and replaces the data; every other page
                // appends.
                if (page == 1) {
                    refreshLayout.setRefreshing(false);
                    setSchedules(item);
                } else {
                    appendSchedules(item);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                hideLoading();
                loadMoreDelegate.hideLoading();
                try {
                    // On a later page, a failure leaves the list as it is and only the delegate's
                    // loading is hidden.
                    if (page == 1) {
                        refreshLayout.setRefreshing(false);
                        showErrorView();
                    }
                } catch (Exception ex) {
                    // Exceptions from these view updates are printed, not rethrown.
                    ex.printStackTrace();
                }
            }
        });
    }

    private void appendSchedules(GetOfflineSchedules item) {
        int pageSize;
        List<ScheduleBean> schedules;
        if ("processing".equals(state)) {
            schedules = item.getProcessing();
        } else {
            schedules = item.getComplete();
        }
        // An empty page turns paging off and reports zero items to the delegate.
        if (schedules == null || ListUtils.isEmpty(schedules)) {
            loadMoreDelegate.canLoadMore(false);
            loadMoreDelegate.onRequestFinished(true, 0);
            return;
        }
        loadMoreDelegate.onRequestFinished(true, schedules.size());
        if ("processing".equals(state)) {
            // A page shorter than the size for its state ends paging: a completed page of 7 items
            // gives canLoadMore(false), while one of 10 allows another request, which stops at the
            // empty-page check above if nothing comes back.
            pageSize = 20;
        } else {
            pageSize = 10;
        }
        loadMoreDelegate.canLoadMore(schedules.size() >= pageSize);
        for (ScheduleBean schedule : schedules) {
            schedule.showPatientList = showPatientList;
        }
        adapter.addData(schedules);
        adapter.notifyDataSetChanged();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void setSchedules(GetOfflineSchedules item) {
        // A null response leaves the data as it is, but the empty and list views are still
        // updated.
        if (item != null) {
            List<ScheduleBean> biets;
            if ("processing".equals(state)) {
                biets = item.getProcessing();
            } else {
                biets = item.getComplete();
            }
            for (ScheduleBean biet : biets) {
                biet.showPatientList = showPatientList;
            }
            adapter.setData(biets);
            adapter.notifyDataSetChanged();
        }
        showErrorView();
    }

    @Override
    public int getContentLayoutId() {
        return com.kw13.app.R.layout.fragment_schedule_offline_list;
    }
}
