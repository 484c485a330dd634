/*
 * Shows the paged list of submitted prescription orders and routes each item action exposed by
 * SubmitListVM to dialogs, helper methods, native or web pages, or network calls. Pages arrive
 * through onLoadMoreSuccess, which feeds both the view model and the adapter. RxBus events can
 * reload the list from the top or apply a filter, and registration spans from onSafeCreate to
 * onSafeDestroy. shareDialog is created in onSafeViewCreated, and the send-to-patient handler
 * dereferences it. Pay-reminder actions change the order bean's can_remind_pay flag in place and
 * redraw the whole adapter.
 */
package com.kw13.app.view.fragment.myorder;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter;
import com.zenlenix.app.DLog;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.hwangjr.rxbus.RxBus;
import com.hwangjr.rxbus.annotation.Subscribe;
import com.hwangjr.rxbus.annotation.Tag;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.R;
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator;
import com.kw13.app.decorators.order.OrderAdapterHelper;
import com.kw13.app.decorators.prescription.online.PrescribeShareDialog;
import com.kw13.app.decorators.prescription.online.WechatSubmitHelper;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.push.FilterOrderEvent;
import com.kw13.app.model.request.SendSpecialMsg;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubmitFragment extends MyOrderBaseFragment<SubmitListVM> {

    /**
     * One dialog serves every item; the send handler resets its options and prescription id before
     * each show.
     */
    public PrescribeShareDialog shareDialog;
    public WechatSubmitHelper wechatHelper;

    @Override
    public void initViewModel() {
        DecoratedActivity decoratedActivity = getDecoratedActivity();

        viewModel.onOpenAgain(getBaseActivity(), (o) -> {
            // Merged orders, marked by is_merge "Y", cannot be reopened; the handler shows a toast
            // and stops before logging or navigating.
            if (TextUtils.equals(o.is_merge, "Y")) {
                ToastUtils.show(R.string.merge_order_again_tip, 0);
                return;
            }
            Map<String, String> map = new HashMap<>();
            // The order id is logged as a string in the event's parameter map.
            map.put("prescriptionId", o.id + "");
            KwDataEvent.onEvent("again_use_prescription", map);
            OrderAdapterHelper.onSubmitOpenAgain(decoratedActivity, o);
        });
        viewModel.onSubmitSendPatient(this, bean -> {
            // Other-pay is hidden only when the order is both WeChat-sourced and pending
            // submission; in every other case it is shown.
            shareDialog.setShowOtherPay(!(bean.isWechatSource() && bean.isSubmitPending()));
            shareDialog.setPrescribeId(bean.id);
            shareDialog.show();
        });
        viewModel.onService(this, vm -> {
            if (isVisible()) {
                OrderAdapterHelper.onSubmitViewService(decoratedActivity, vm);
            }
        });
        viewModel.onShowSubmitDetail(this, orderVM -> {
            if (isVisible()) {
                OrderAdapterHelper.onSubmitViewDetail(decoratedActivity, orderVM);
            }
        });
        viewModel.onShowChat(this, (orderVM) -> {
            String patiendId = orderVM.getBean().patient_id;
            // A missing patient id becomes "" so that the later availability check takes the
            // no-account branch; a logged-out patient is checked first, and an available id opens
            // the chat only when can_view_patient is true, otherwise nothing happens.
            if (!CheckUtils.isAvailable(patiendId)) {
                patiendId = "";
            }
            boolean is_patient_logout = orderVM.getBean().is_patient_logout;
            boolean can_view_patient = orderVM.getBean().can_view_patient;
            if(is_patient_logout){
                DialogFactory.alert(requireActivity().getSupportFragmentManager(),"当前患者已注销");
            } else if (CheckUtils.isAvailable(patiendId)) {
                if(can_view_patient)
                    SingleChatWitchPatientDecorator.start(requireActivity(), patiendId);
            } else {
                DialogFactory.alert(requireActivity().getSupportFragmentManager(),"该患者尚未创建账号，无法进入聊天页面");
            }
        });
        viewModel.onSubmitCancel(this, (o) -> {
            // Cancel and delete pass reload as their completion callback, so the list is fetched
            // again after the helper finishes.
            OrderAdapterHelper.onOrderCancel(decoratedActivity, o, this::reload);
        });
        viewModel.onSubmitDelete(this, (o) -> {
            OrderAdapterHelper.onOrderDelete(decoratedActivity, o, this::reload);
        });
        viewModel.onViewLogistics(this, (o) -> {
            // Orders with sub-prescriptions open the native logistics page by order id; otherwise
            // the web page at delivery_url is opened.
            if(CheckUtils.isAvailable(o.subPres)) {
                DLog.d("OrderLog","有子列表项");
                IntentUtils.gotoActivity(decoratedActivity, "prescription/myorder/logistics",
                        new IntentUtils.SimpleSetArgs(o.id));
            } else {
                DLog.d("OrderLog","无子列表项");
                SimpleWebViewDecorator.Companion.openLogistics(decoratedActivity, o.delivery_url);
            }
        });

        viewModel.onSendTip(this, this::sendPayRemind);
        viewModel.onCloseTip(this, this::closePayTip);

        // Each emission is copied into a new ArrayList before binding, so the binding never holds
        // the view model's own list.
        LiveData itemList = Transformations.map(viewModel.getItemList(), list -> new ArrayList<>(list));
        dataBinding.setList(itemList);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_order_submit_bind;
    }

    @Override
    public SubmitListVM createViewModel() {
        return new SubmitListVM();
    }

    @Override
    public void onLoadMoreSuccess(GetPrescriptions2 model, boolean reload) {
        viewModel.appendItems(model.prescriptions, reload);

        List newData = new ArrayList<>();
        for (GetPrescriptions2.PrescriptionOrderBean item : model.prescriptions) {
            newData.add(viewModel.createItemFromOrderBean(item));
        }
        // A reload replaces the adapter data; loading more appends after the existing rows,
        // followed by a full redraw either way.
        if (reload) {
            ((AbsBaseRVAdapter) getAdapter()).setData(newData);
        } else {
            ((AbsBaseRVAdapter) getAdapter()).addData(newData);
        }

        getAdapter().notifyDataSetChanged();
    }

    @Subscribe(tags = {@Tag("refresh_order_list")})
    public void onRefreshOrderList(String data) {
        // Scrolls to the top before reloading, so the refreshed first page is in view.
        dataBinding.recycler.scrollToPosition(0);
        reload();
    }

    @Subscribe(tags = {@Tag("refresh_order_list_by_filter")})
    public void onRefreshOrderListByFilter(FilterOrderEvent data) {
        // The manufacturer id is converted to a string for setFilter, and the event itself is also
        // given to the binding.
        setFilter(String.valueOf(data.getManufactureId()),data.getKey());
        dataBinding.setFilter(data);
    }

    @Override
    public void onSafeActivityResult(int reqCode, int result, Intent data) {
        super.onSafeActivityResult(reqCode, result, data);
        // A successful result for request ONLINE_WECHAT_OPEN_AGAIN closes the whole host activity,
        // not just this fragment.
        if (reqCode == DoctorConstants.RequestCode.ONLINE_WECHAT_OPEN_AGAIN && result == Activity.RESULT_OK) {
            getDecoratedActivity().finish();
        }
    }

    @Override
    public void onSafeCreate(@Nullable Bundle savedInstanceState) {
        // Assigned before super.onSafeCreate, so the value is already in place during the base
        // create step.
        state = STATES[1];
        super.onSafeCreate(savedInstanceState);
        // Registered after the base create and unregistered before the base destroy, so bus
        // handlers run only between those two steps.
        RxBus.get().register(this);
    }

    @Override
    public void onSafeDestroy() {
        RxBus.get().unregister(this);
        super.onSafeDestroy();
    }

    @Override
    public void onSafeViewCreated(View view, Bundle savedInstanceState) {
        super.onSafeViewCreated(view, savedInstanceState);
        shareDialog = new PrescribeShareDialog(getDecoratedActivity());
        wechatHelper = new WechatSubmitHelper(getDecoratedActivity());
    }

    @SuppressLint("NotifyDataSetChanged")
    private void closePayTip(GetPrescriptions2.PrescriptionOrderBean orderBean) {
        // The tip is hidden locally before the request is sent; both callbacks are empty, so the
        // request's outcome does not change what is shown.
        orderBean.can_remind_pay = false;
        getAdapter().notifyDataSetChanged();

        DoctorHttp.api().closePrescriptionTip(orderBean.id)
                .compose(netTransformer())
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(Object data) {

                    }
                });
    }

    private void sendPayRemind(GetPrescriptions2.PrescriptionOrderBean orderBean) {
        String patientId = orderBean.patient_id;
        // A missing patient id becomes "" so that it falls through to the no-account alert; a
        // logged-out patient is checked before the id.
        if (!CheckUtils.isAvailable(patientId)) {
            patientId = "";
        }
        boolean is_patient_logout = orderBean.is_patient_logout;

        if(is_patient_logout) {
            DialogFactory.alert(requireActivity().getSupportFragmentManager(),"当前患者已注销");
        } else if (CheckUtils.isAvailable(patientId)) {
            // The reminder is sent as a special message of type "RemindPresPay" carrying the order
            // id, addressed to the patient id.
            SendSpecialMsg sendSpecialMsg = new SendSpecialMsg("RemindPresPay", orderBean.id);
            DoctorHttp.api().sendPrescriptionTip(patientId, sendSpecialMsg)
                    .compose(netTransformer())
                    .doOnSubscribe(this::showLoading)
                    .subscribe(new SimpleNetAction<Object>() {
                        @Override
                        public void onError(Throwable e) {
                            SubmitFragment.this.hideLoading();
                            super.onError(e);
                        }

                        @SuppressLint("NotifyDataSetChanged")
                        @Override
                        public void onSuccess(Object data) {
                            SubmitFragment.this.hideLoading();
                            ToastUtils.show("支付提醒发送成功");
                            // Unlike closePayTip, the reminder flag is cleared only after the
                            // server reports success.
                            orderBean.can_remind_pay = false;
                            SubmitFragment.this.getAdapter().notifyDataSetChanged();
                        }
                    });
        } else {
            DialogFactory.alert(requireActivity().getSupportFragmentManager(),"该患者尚未创建账号，无法通知患者");
        }
    }
}
