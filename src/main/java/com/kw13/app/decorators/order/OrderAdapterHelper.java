/*
 * Static helpers that carry out the actions on a doctor's order list: cancel, delete, reopen a
 * prescription, share, publish to the home page, view details and copy an order id. Each method
 * takes the hosting BusinessActivity plus an order bean or item view model. Most methods either
 * open a DialogFactory confirmation first, call a DoctorHttp endpoint, or route to another screen
 * through PrescriptionOpenHelper or IntentUtils. Results flow back in one of three ways: by
 * changing the bean or view model in place, by posting an RxBus event, or by calling one of the
 * two listener interfaces. Cancelling always checks the order's state with the server before
 * sending the cancel request.
 */
package com.kw13.app.decorators.order;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RxUtils;
import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.zenlenix.utils.lang.ObjectUtils;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.DoctorConstants;
import com.kw13.app.DoctorHttp;
import com.kw13.app.decorators.doctor.OnlineServiceDecorator;
import com.kw13.app.decorators.prescription.online.PrescribeSubmitHelper;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.global.KwDataEvent;
import com.kw13.app.model.response.GetPrescriptions2;
import com.kw13.app.view.dialog.ShareType;
import com.kw13.app.view.fragment.myorder.SecreteItemVM;
import com.kw13.app.view.fragment.myorder.SubmitItemVM;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.utils.buried.BuriedManager;
import com.kw13.lib.view.dialog.DialogFactory;
import com.kw13.lib.view.dialog.OnOkCancelClick;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import rx.Observable;

public class OrderAdapterHelper {
    /**
     * Sends the request straight away, with no dialog; onPublishChangeState calls this only after
     * the user confirms.
     */
    public static void changePublishState(BusinessActivity activity, SecreteItemVM vm, boolean state) {
        updateSharePublishState(activity, vm, state);
    }

    /**
     * Both branches use the request code ONLINE_WECHAT_OPEN_AGAIN, so the host activity gets the
     * result under that code whichever pricing mode is chosen.
     */
    public static void openWechatPrescriptionAgain(BusinessActivity activity, int id, boolean independentPricing) {
        if (independentPricing) {
            PrescriptionOpenHelper.INSTANCE.startWechatIndependentPricingPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_WECHAT_OPEN_AGAIN);
        } else {
            PrescriptionOpenHelper.INSTANCE.startWechatPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_WECHAT_OPEN_AGAIN);
        }
    }

    /**
     * The prescription already exists, so obtainPid ignores its string argument and passes bean.id
     * straight back instead of creating a new prescription.
     */
    public static PrescribeSubmitHelper getShareHelper(BusinessActivity activity, @NonNull final GetPrescriptions2.PrescriptionOrderBean bean) {
        return new PrescribeSubmitHelper(activity, "") {
            @Override
            public void obtainPid(String s, @NotNull Function1<? super Integer, Unit> prescriptionId) {
                prescriptionId.invoke(bean.id);
            }

            @Override
            public void onShareSuccess(@NotNull ShareType shareType) {
                // A QR code share gives no toast, result or event. Any other type sets RESULT_OK
                // on the activity and logs the wechat event, or the studio event for every type
                // that is not wechat.
                if (shareType != ShareType.shareQrcode) {
                    ToastUtils.show("分享成功");
                    activity.setResult(Activity.RESULT_OK);
                    if (shareType == ShareType.shareWechat) {
                        KwDataEvent.onEvent("prescription_list_share_wechat", null);
                    } else {
                        KwDataEvent.onEvent("prescription_list_share_studio", null);
                    }
                }
            }
        };
    }

    public static void onOrderCancel(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean, OnOrderCancelListener listener) {
        // The cast result is the host used for the cancel dialog and the dial action, while the
        // original activity supplies the lifecycle observer for the config lookup.
        BusinessActivity bActivity = (BusinessActivity) activity.getActivity();
        //审核中、待支付、已开具状态可直接取消
        if ("审核中 待支付 已开具".contains(bean.statusText) || ListUtils.any(bean.subPres, input -> "审核中 待支付 已开具".contains(input.statusText))) {
            // Reached when the parent or any sub prescription has a status found inside the
            // space-separated list. The test is substring containment, so "待支付" matches. Such
            // orders can be cancelled after a single confirmation.
            confirmCancelOrder(bActivity, bean, listener);
        } else if ("待发货".equals(bean.statusText) || ListUtils.any(bean.subPres, input -> "待发货".equals(input.statusText))) {
            // Orders waiting for shipment are never cancelled here. The support phone number comes
            // from the config, fetched for the activity's lifecycle, and "拨打" dials it. A status
            // matching neither branch does nothing.
            ConfigUtils.INSTANCE.safeGetConfig(activity.getKwLifecycleObserver(), null, config -> {
                DialogFactory.confirm(bActivity.getSupportFragmentManager(), "订单已飞往药房，请致电客服取消", "电话：" + config.kefu_telephone, "拨打", v -> AppUtils.callPhone(bActivity, config.kefu_telephone));
                return null;
            });
        }
    }

    public static void onOrderDelete(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean, OnOrderDeleteListener listener) {
        // Only an exact "已取消" status allows deletion; any other status returns silently with no
        // dialog.
        if ("已取消".equals(bean.statusText)) {
            confirmDeleteOrder(activity, bean, listener);
        }
    }

    public static void onPublishChangeState(BusinessActivity activity, SecreteItemVM vm, boolean publish) {
        // Returns early when the stored flag already equals the target, for example publish=true
        // with "Y", so no dialog or request is made. Any flag value other than "Y" or "N" always
        // goes on to the dialog.
        if ((publish ? "Y" : "N").equals(vm.bean.is_publish_home)) {
            return;
        }

        String title = publish
                ? "确定发布到医生主页?"
                : "确定从主页移除?";

        String subTitle = publish
                ? "发布后所有患者均可以购买"
                : "移除后该经验方将不在您的医生主页展示";

        // Only onOk sends the request; cancelling leaves the bean and the view model untouched.
        DialogFactory.confirm(activity.getSupportFragmentManager(),
                title,
                subTitle, new OnOkCancelClick() {


                    @Override
                    public void onOk() {
                        changePublishState(activity, vm, publish);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
    }

    public static void onSecreteOpenAgain(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean) {
        // Uses ONLINE_OPEN_AGAIN as the request code and activity.getActivity() as the host.
        PrescriptionOpenHelper.INSTANCE.startSharePrescriptionForOpenAgain(activity.getActivity(), bean.id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN);
    }

    public static void onShareChangeState(BusinessActivity activity, SecreteItemVM vm, boolean share) {
        // The server state values are "SecretPr" and "CannotSecretPr". Nothing is sent when
        // bean.state already holds the target, so a repeated toggle does nothing.
        String change = share ? "SecretPr" : "CannotSecretPr";
        final GetPrescriptions2.PrescriptionOrderBean bean = vm.bean;
        if (!change.equals(bean.state)) {
            activity.showLoading();
            DoctorHttp.api()
                    .changeShareState(bean.id, share ? "Y" : "N")
                    .compose(RxUtils.<JsonDataResponse<Void>>normalSchedulers())
                    .subscribe(new SimpleNetAction<JsonDataResponse<Void>>() {
                        @Override
                        public void onSuccess(JsonDataResponse<Void> data) {
                            activity.hideLoading();
                            // bean.state changes only after the server succeeds. The RxBus post
                            // carries no payload and tells subscribers of
                            // "lack_share_prescription_refresh" to reload.
                            bean.state = change;
                            RxBus.get().post("lack_share_prescription_refresh", ObjectUtils.UNUSED);
                        }

                        @Override
                        public void onError(Throwable throwable) {
                            super.onError(throwable);
                            activity.hideLoading();
                            // On failure bean.state keeps its old value, and the view model is
                            // asked to reset the state it shows.
                            vm.resetStateShow();
                        }
                    });
        }
    }

    public static void onSubmitOpenAgain(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean) {
        // Independent pricing needs is_personal to be present and equal to "Y" in any case, so "y"
        // also counts. A missing value falls back to default pricing.
        boolean independentPricing = CheckUtils.isAvailable(bean.is_personal) && "Y".equalsIgnoreCase(bean.is_personal);
        // Source and pricing together select one of four PrescriptionOpenHelper entry points.
        if (bean.isWechatSource()) {
            openWechatPrescriptionAgain(activity, bean.id, independentPricing);
        } else {
            openDefaultPrescriptionAgain(activity, bean.id, independentPricing);
        }
    }

    public static void onSubmitViewDetail(BusinessActivity activity, SubmitItemVM vm) {
        // A sub prescription opens the electronic prescription route with the extra "SPLIT_SUB";
        // every other item goes to the ordinary detail route.
        if (vm.isSub()) {
            IntentUtils.gotoActivity(activity.getActivity(), "prescription/myorder/electronic/prescription", new IntentUtils.SimpleSetArgs(vm.bean.id), "SPLIT_SUB");
        } else {
            viewPresDetail(activity, vm.bean.id);
        }
    }

    public static void onSubmitViewService(BusinessActivity activity, SubmitItemVM vm) {
        // Opens the customer service screen with the order bean attached.
        OnlineServiceDecorator.start(activity, "我的客服", "CustServNotification", vm.bean);
    }

    public static void showCopyIdDialog(GetPrescriptions2.PrescriptionOrderBean bean, @NonNull Context activity) {
        // The context must be an AppCompatActivity, because the cast is needed to reach its
        // fragment manager; any other Context type throws ClassCastException. The id is copied as
        // a decimal string, so 1024 becomes "1024".
        DialogFactory.confirm(((AppCompatActivity) activity).getSupportFragmentManager(),
                "复制订单号" + bean.id,
                v -> {
                    ClipboardManager cmb = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("Label", String.valueOf(bean.id));
                    cmb.setPrimaryClip(clip);
                    ToastUtils.show("订单号已经复制到剪切板中");
                });
    }

    public static void viewPresDetail(BusinessActivity activity, int pid) {
        // Passes the prescription id to the detail route as its only argument.
        IntentUtils.gotoActivity(activity,"prescription/myorder/detail",new IntentUtils.SimpleSetArgs(pid));
    }

    public static void confirmCancelOrder(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean, OnOrderCancelListener listener) {
        // Confirming calls cancelOrder, which checks the server state before it cancels.
        DialogFactory.confirm(activity.getSupportFragmentManager(),
                "确定取消订单？",
                v -> cancelOrder(activity, bean, listener));
    }

    public static void confirmDeleteOrder(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean, OnOrderDeleteListener listener) {
        // The dialog's confirm button reads "删除"; only that button triggers the delete request.
        DialogFactory.confirm(activity.getSupportFragmentManager(),
                "提示",
                "确定删除订单？", "删除",
                v -> deleteOrder(activity, bean, listener));
    }

    /**
     * The non-wechat counterpart of openWechatPrescriptionAgain; both of its branches use
     * ONLINE_OPEN_AGAIN.
     */
    public static void openDefaultPrescriptionAgain(BusinessActivity activity, int id, boolean independentPricing) {
        if (independentPricing) {
            PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPricingPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN);
        } else {
            PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForOpenAgain(activity, id, DoctorConstants.RequestCode.ONLINE_OPEN_AGAIN);
        }
    }

    /**
     * 发布或取消发布
     */
    public static void updateSharePublishState(BusinessActivity activity, SecreteItemVM vm, boolean state) {
        // The request sends the same "Y"/"N" value that is written to the bean after success.
        String change = state ? "Y" : "N";
        final GetPrescriptions2.PrescriptionOrderBean bean = vm.bean;

        activity.showLoading();
        DoctorHttp.api()
                .changeSharePublishState(bean.id, !state ? "N" : "Y")
                .compose(RxUtils.<JsonDataResponse<Void>>normalSchedulers())
                .subscribe(new SimpleNetAction<JsonDataResponse<Void>>() {
                    @Override
                    public void onSuccess(JsonDataResponse<Void> data) {
                        activity.hideLoading();
                        // On success the bean and the view model's isPublish are both updated, and
                        // the refresh event is posted afterwards. On error both keep their old
                        // values and only the loading indicator is hidden.
                        bean.is_publish_home = change;
                        vm.isPublish().setValue(state);

                        ToastUtils.show(state ? "发布成功" : "移除成功");
                        RxBus.get().post("SECRETE_PRESCRIPTION_UPDATE", "");
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        activity.hideLoading();
                    }
                });
    }

    public static void cancelOrder(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean bean, OnOrderCancelListener listener) {
        // The state check runs first, and flatMap starts the cancel request only after it emits.
        // An exception thrown inside the lambda reaches onError, and the cancel request is then
        // never sent.
        checkOrderState2(activity, bean.id)
                .flatMap(status -> {
                    // "Closed" and "Canceled" abort with an IllegalStateException whose message
                    // becomes a toast; any other status goes on to cancel.
                    if ("Closed".equals(status)) {
                        throw new IllegalStateException("订单已取消");
                    }
                    if ("Canceled".equals(status)) {
                        throw new IllegalStateException("订单已关闭");
                    }
                    return DoctorHttp.api()
                            .cancelPrescriptionOrder(bean.id)
                            .compose(activity.netTransformer());
                }).subscribe(new SimpleNetAction<GetPrescriptions2>() {
            @Override
            public void onSuccess(GetPrescriptions2 body) {
                ToastUtils.show("订单已取消");
                KwDataEvent.onEvent("cancel_prescription", null);
                BuriedManager.onClickEven("a2007");
                // Reports success with an analytics event and a buried-point click, then notifies
                // the caller.
                listener.onCancelled();
            }

            @Override
            public void onError(Throwable throwable) {
                // Errors from the state check get only their message shown as a toast; network
                // errors go to SimpleNetAction's default handling.
                if (throwable instanceof IllegalStateException) {
                    ToastUtils.show(throwable.getMessage());
                } else {
                    super.onError(throwable);
                }
                // The listener fires on failure as well, so the caller refreshes whether or not
                // the cancel went through.
                listener.onCancelled();
            }
        });
    }

    public static void deleteOrder(BusinessActivity activity, GetPrescriptions2.PrescriptionOrderBean data, OnOrderDeleteListener listener) {
        // The id is sent as a string. Loading shows on subscribe and hides on completion, and
        // onError hides it too because completion never arrives after an error.
        DoctorHttp.api().cancelSubmitOrder(SafeValueUtils.getString(data.id))
                .compose(activity.netTransformer())
                .doOnSubscribe(activity::showLoading)
                .doOnCompleted(activity::hideLoading)
                .subscribe(new SimpleNetAction<Object>() {
                    @Override
                    public void onSuccess(Object o) {
                        listener.onDeleted();
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        activity.hideLoading();
                    }
                });
    }

    /**
     * Nothing is sent until the result is subscribed to. Only the "state" entry of the response is
     * passed on; cancelOrder compares it with "Closed" and "Canceled".
     */
    public static Observable<String> checkOrderState2(BusinessActivity activity, int id) {
        return DoctorHttp.api()
                .checkOrderState(id)
                .compose(activity.netTransformer())
                .map(input -> input.get("state"));
    }

    /**
     * Called by deleteOrder only after the server accepts the delete.
     */
    public interface OnOrderDeleteListener {
        void onDeleted();
    }

    /**
     * Called by cancelOrder after success and after every error, including the aborts for closed
     * or canceled orders.
     */
    public interface OnOrderCancelListener {
        void onCancelled();
    }


}
