/*
 * Searches the doctor's prescription orders by keyword and lists the matches, with actions on each
 * order. Typed text reaches onFilterText, which stores keyword and pushes it into a 400 ms
 * throttled LiveData. The LiveData observer reloads only when the keyword is non-empty, and
 * getRequestObservable builds each page request from orderState and keyword. Pages come back
 * through initListShow and appendListShow into viewModel.appendItems, and the view model's item
 * list LiveData then drives showResult, which refreshes the adapter and the result count.
 * orderState, read from the bundle args, picks the item layout and which view model (SubmitListVM
 * or ShareListVM) setupViewModel wires up, while searchDelegate shows the loading, success or
 * error state.
 */
package com.kw13.app.decorators.order;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.app.DLog;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.DisplayUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator;
import com.kw13.app.decorators.prescription.online.PrescribeShareDialog;
import com.kw13.app.decorators.prescription.online.WechatSubmitHelper;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.request.SendSpecialMsg;
import com.kw13.app.model.response.GetPrescriptionList;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.app.view.fragment.myorder.BaseOrdersVM;
import com.kw13.app.view.fragment.myorder.MyOrderBaseFragment;
import com.kw13.app.view.fragment.myorder.ShareListVM;
import com.kw13.app.view.fragment.myorder.SubmitListVM;
import com.kw13.lib.KwLibConstants;
import com.kw13.lib.base.SearchDelayDelegate;
import com.kw13.lib.databinding.adapter.AdapterProvider;
import com.kw13.lib.databinding.livedata.ThrottleLiveData;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.Decorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.decorators.RefreshLoadBaseDecorator;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.proxylib.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observable;

public class OrderSearchDecorator
        extends RefreshLoadBaseDecorator<GetPrescriptionList, GetPrescriptions2.PrescriptionOrderBean>
        implements Decorator.ISearchDecorator {

    /**
     * Created lazily by getAdapter from itemLayoutId, so setupViewModel must have set the layout
     * id before the adapter is first requested.
     */
    public AbsBaseRVAdapter adapter;

    /**
     * Read in onCreate under "my_orders_state". It picks the item layout and view model, and it is
     * sent as a query parameter on every page request.
     */
    public String orderState;

    /**
     * Built in onViewCreated. The throttle observer and the success and error callbacks switch its
     * status, and its retry button re-runs the current search.
     */
    public SearchDelayDelegate searchDelegate;

    @BindView(R.id.content_layout)
    public FrameLayout contentLayout;
    @BindView(R.id.empty_layout)
    public RelativeLayout emptyLayout;

    @BindView(com.kw13.app.R.id.result_layout)
    public View mResultLayout;
    @BindView(com.kw13.app.R.id.result_count_show)
    public TextView resultCountShow;
    /**
     * Holds the displayed item list; its LiveData is the only path by which the adapter and result
     * count are updated.
     */
    public BaseOrdersVM viewModel;
    /**
     * Current search text, read at request time by getRequestObservable; it becomes "" after
     * onClearTextFilter.
     */
    public String keyword;
    public int itemLayoutId;
    public WechatSubmitHelper wechatSubmitHelper;
    public PrescribeShareDialog shareDialog;
    /**
     * Built with a 400 ms window, so a burst of onFilterText calls while typing leads to fewer
     * reloads than keystrokes.
     */
    public ThrottleLiveData<Object> filterLiveData = new ThrottleLiveData<>(400L);

    @Override
    public List<GetPrescriptions2.PrescriptionOrderBean> getListFrom(GetPrescriptionList resp) {
        return resp.getPrescriptions();
    }

    @Override
    public final Observable<JsonDataResponse<GetPrescriptionList>> getRequestObservable(int page) {
        // keyword is read when each page is requested, so paging after a new search uses the
        // latest text together with the fixed orderState.
        return DoctorHttp.api().getPrescriptionList(orderState, keyword, page);
    }

    @Override
    public void errorCallBack() {
        super.errorCallBack();
        // After the base error handling, the delegate shows its error view, whose retry button
        // calls onFilterText(keyword) again.
        searchDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_ERROR);
    }

    @Override
    public int getLayoutId() {
        return com.kw13.app.R.layout.activity_order_search;
    }

    @Override
    public String getRequestId() {
        return "/api/doctor/prescription/V2/indexnew";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String ORDERS_STATE = "my_orders_state";
        // With no state in the args, this defaults to STATES[1], the branch that uses SubmitListVM
        // and the submit item layout.
        orderState = this.getBundleArgs().getString(ORDERS_STATE, MyOrderBaseFragment.STATES[1]);
        setupViewModel();
        // Empty keywords are ignored here, so clearing the text never sends a request.
        // onClearTextFilter empties the list itself instead.
        filterLiveData.observe(getActivity(), o -> {
            if (CheckUtils.isAvailable(keyword)) {
                searchDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_LOADING);
                reload(); // 有延迟
            }
        });
        // The cast requires the hosting activity to be a DecoratedActivity.
        wechatSubmitHelper = new WechatSubmitHelper((DecoratedActivity) getActivity());
    }

    /**
     * The view model comes from an activity-scoped ViewModelProvider, and this method registers
     * the item click handlers for the chosen list type.
     */
    private void setupViewModel() {
        if (MyOrderBaseFragment.STATES[1].equals(orderState)) {
            itemLayoutId = com.kw13.app.R.layout.item_order_submit_bind;
            SubmitListVM vm = new ViewModelProvider(getActivity()).get(SubmitListVM.class);

            vm.onOpenAgain(getDecorated(), bean -> {
                // Merged orders (is_merge "Y") cannot be opened again and only show a toast.
                // Otherwise the order is reopened and an "again_use_prescription" event is logged
                // with its id.
                if (TextUtils.equals(bean.is_merge, "Y")) {
                    ToastUtils.show(com.kw13.app.R.string.merge_order_again_tip, 0);
                } else {
                    OrderAdapterHelper.onSubmitOpenAgain(getDecorated(), bean);
                    Map<String, String> map = new HashMap<>();
                    map.put("prescriptionId", "" + bean.id);
                    KwDataEvent.onEvent("again_use_prescription", map);
                }
            });

            vm.onShowSubmitDetail(this, vm1 ->
                    OrderAdapterHelper.onSubmitViewDetail(getDecorated(), vm1)
            );
            vm.onShowChat(this, vm1 -> {
                String patientId = vm1.getBean().patient_id;
                // A missing patient id is normalised to "" so the branches below decide. A
                // logged-out patient is reported first, and with an id but can_view_patient false
                // the tap does nothing.
                if (!CheckUtils.isAvailable(patientId)) {
                    patientId = "";
                }
                boolean isPatientLogOut = vm1.getBean().is_patient_logout;
                boolean canViewPatient = vm1.getBean().can_view_patient;

                if (isPatientLogOut) {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), "当前患者已注销");
                } else if (CheckUtils.isAvailable(patientId)) {
                    if (canViewPatient) {
                        SingleChatWitchPatientDecorator.start(getDecorated(), patientId);
                    }
                } else {
                    DialogFactory.alert(getDecorated().getSupportFragmentManager(), "该患者尚未创建账号，无法进入聊天页面");
                }
            });
            vm.onSubmitSendPatient(this, bean -> {
                // A pending submission from the WeChat source is shared through
                // wechatSubmitHelper. All others open shareDialog, which exists only once
                // onViewCreated has run.
                if (bean.isWechatSource() && bean.isSubmitPending()) {
                    wechatSubmitHelper.share(bean.id);
                } else {
                    shareDialog.setPrescribeId(bean.id);
                    shareDialog.show();
                }
            });

            vm.onViewLogistics(this, bean -> {
                // Orders with sub-prescriptions open the native logistics page by id, and the rest
                // load delivery_url in a web view.
                if (CheckUtils.isAvailable(bean.subPres)) {
                    DLog.d("czh", "有子列表项");
                    IntentUtils.gotoActivity(getDecorated(), "prescription/myorder/logistics", new IntentUtils.SimpleSetArgs(bean.id));
                } else {
                    DLog.d("czh", "无子列表项");
                    SimpleWebViewDecorator.Companion.openLogistics(getDecorated(), bean.delivery_url);
                }
            });

            vm.onService(this, vm1 ->
                    OrderAdapterHelper.onSubmitViewService(getDecorated(), vm1));
            vm.onSubmitDelete(this, bean -> {
                // Delete and cancel pass this::reload, so the search results are fetched again
                // once the helper finishes.
                OrderAdapterHelper.onOrderDelete(getDecorated(), bean, this::reload);
            });
            vm.onSubmitCancel(this, bean -> {
                OrderAdapterHelper.onOrderCancel(getDecorated(), bean, this::reload);
            });
            vm.onSendTip(this, this::remindPrescriptionPay);
            vm.onCloseTip(this, this::closeRemindTip);
            viewModel = vm;
        } else if (MyOrderBaseFragment.STATES[2].equals(orderState)) {
            itemLayoutId = com.kw13.app.R.layout.item_order_shared_bind;
            ShareListVM vm = new ViewModelProvider(getActivity()).get(ShareListVM.class);
            // In the shared-list branch, some handlers are registered with the activity as owner
            // and others with this decorator.
            vm.onShareOpenAgain(getActivity(), bean -> OrderAdapterHelper
                    .onSecreteOpenAgain(getDecorated(), bean));

            vm.onSecreteStateChange(getActivity(), (secrete, isChecked) -> {
                OrderAdapterHelper.onShareChangeState(getDecorated(), secrete, isChecked);
            });
            vm.onShowDetail(this, bean -> {
                OrderAdapterHelper.viewPresDetail(getDecorated(), bean.id);
            });
            vm.onPublishStateChange(getActivity(), (bean, isChecked) -> {
                OrderAdapterHelper.onPublishChangeState(getDecorated(), bean, isChecked);
            });
            viewModel = vm;
            vm.onDelete(this, secreteItemVM -> {
                // The delete only runs from the dialog's button callback, and vm.delete then
                // reloads the list on completion.
                DialogFactory.confirm(getActivity().getSupportFragmentManager(), getActivity()
                                .getString(com.kw13.app.R.string.dialog_title),
                        getActivity().getString(com.kw13.app.R.string.secrete_prescription_delete_hint),
                        getActivity().getString(com.kw13.app.R.string.no),
                        getActivity().getString(com.kw13.app.R.string.yes),
                        v -> vm.delete(this, secreteItemVM, this::reload));
            });
        }
        // Every change to the view model's items, including the empty list from clearListShow, is
        // shown through showResult.
        viewModel.getItemList().observe(getActivity(), o -> showResult((List) o));
    }

    @SuppressLint("NotifyDataSetChanged")
    private void closeRemindTip(GetPrescriptions2.PrescriptionOrderBean item) {
        item.can_remind_pay = false;
        getAdapter().notifyDataSetChanged();
        DoctorHttp.api().closePrescriptionTip(item.id)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object resp) {
                    }

                    @Override
                    public void onError(Throwable throwable) {
                    }
                });
    }

    /**
     * Applies the same patient checks as the chat handler: logged out is reported first, and a
     * missing id gets a "no account" alert. Otherwise a "RemindPresPay" message with the order id
     * is sent to the patient, with loading shown on subscribe and hidden on both outcomes.
     */
    private void remindPrescriptionPay(GetPrescriptions2.PrescriptionOrderBean item) {
        String id = item.patient_id;
        if (!CheckUtils.isAvailable(id)) {
            id = "";
        }
        boolean isPatientLogOut = item.is_patient_logout;

        if (isPatientLogOut) {
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "当前患者已注销");
        } else if (CheckUtils.isAvailable(id)) {
            SendSpecialMsg tipMsg = new SendSpecialMsg("RemindPresPay", item.id);
            DoctorHttp.api().sendPrescriptionTip(id, tipMsg)
                    .compose(netTransformer()).doOnSubscribe(this::showLoading)
                    .subscribe(new SimpleNetAction<Object>() {
                        @Override
                        public void onError(Throwable throwable) {
                            hideLoading();
                            super.onError(throwable);
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onSuccess(Object resp) {
                            hideLoading();
                            ToastUtils.show("支付提醒发送成功");
                            // On success the remind action is turned off for this item so the same
                            // reminder is not offered again.
                            item.can_remind_pay = false;
                            getAdapter().notifyDataSetChanged();
                        }
                    });

        } else {
            DialogFactory.alert(getDecorated().getSupportFragmentManager(), "该患者尚未创建账号，无法通知患者");
        }
    }

    @Override
    public void initListShow(List<GetPrescriptions2.PrescriptionOrderBean> list) {
        // The first page replaces the list (isInit true), while appendListShow adds later pages to
        // it.
        appendItems(list, true);
    }

    @Override
    public void appendListShow(List<GetPrescriptions2.PrescriptionOrderBean> list) {
        appendItems(list, false);
    }


    @Override
    public void onFilterText(String filter) {
        // The keyword is stored before the LiveData is pushed, so the reload triggered later reads
        // the new text.
        keyword = filter;
        filterLiveData.setValue(filter);
    }

    @Override
    public void onClearTextFilter() {
        // The list is emptied first. The "" pushed afterwards is skipped by the observer, so no
        // request follows.
        clearListShow();
        keyword = "";
        filterLiveData.setValue("");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created here rather than in onCreate because it needs the decorated activity after the
        // view exists.
        shareDialog = new PrescribeShareDialog(getDecorated());
        View shouldDoNotShow = view.findViewById(R.id.refresh);
        // Disables the pull-to-refresh view; this search is driven only by the text filter.
        shouldDoNotShow.setEnabled(false);


        RecyclerView recyclerView = view.findViewById(com.zenlenix.R.id.recycler);
        // Adds a 20 dp top padding, and clipToPadding false lets items scroll into that gap
        // instead of being cut off at it.
        recyclerView.setPadding(recyclerView.getPaddingLeft(),
                DisplayUtils.dpToPxInt(view.getContext(), 20), recyclerView.getPaddingRight(),
                recyclerView.getPaddingBottom());
        recyclerView.setClipToPadding(false);
        isShowRefreshing = false;
        searchDelegate = new SearchDelayDelegate();
        searchDelegate.init(getDecorated(), contentLayout, emptyLayout);
        // Retry repeats the last keyword through the same throttled path as typing.
        searchDelegate.tvRetry.setOnClickListener(v -> onFilterText(keyword));
    }

    @Override
    public void successCallBack() {
        super.successCallBack();
        // After the base success handling, the delegate leaves the loading or error state and
        // shows the content.
        searchDelegate.setSearchStatus(KwLibConstants.SearchType.SEARCH_SUCCESS);
    }

    @Override
    public void onViewInflated(@NonNull View root) {
        super.onViewInflated(root);
        // Message shown when a search returns no orders.
        setEmptyText("没有此患者的订单");
    }

    private void appendItems(List<GetPrescriptions2.PrescriptionOrderBean> items, boolean isInit) {
        viewModel.appendItems(items, isInit);
    }

    @Override
    public final RecyclerView.Adapter getAdapter() {
        if (adapter == null) {
            adapter = AdapterProvider.createRVAdapter(getActivity(), getActivity(), itemLayoutId,
                    null, null);
        }
        return adapter;
    }

    @Override
    public void clearListShow() {
        // Clearing goes through the view model with an empty initial list, so showResult resets
        // the adapter and the count shows "0".
        appendItems(new ArrayList<>(), true);
        showContentLayout();
    }

    @SuppressLint("NotifyDataSetChanged")
    private void showResult(List list) {
        adapter.setData(list);
        adapter.notifyDataSetChanged();
        resultCountShow.setText(SafeValueUtils.getString(list.size()));
    }
}
