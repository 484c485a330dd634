/*
 * Manages an online prescription screen: loading an existing prescription into the form, saving
 * drafts, and submitting. init may fetch a prescription by ID, turn its JSON options into an
 * object, and pass it to onlineDelegate.update. A submit tap goes through onlineDelegate.check,
 * then a poison-herb check (which may need confirming in a dialog), then medicineDelegate's stock
 * confirmation, and finally the store request. On success the activity closes and opens either the
 * WeChat result screen or the generic result route. prescriptionId, isOpenAgain and draftId are
 * set in init, changed by draft saves, and read by saveData and the submit path.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.app.DLog
import com.zenlenix.network.ResponseCodeException
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.google.gson.reflect.TypeToken
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.PrescribeSubmitHelper
import com.kw13.app.decorators.prescription.online.WechatOnlineDecorator
import com.kw13.app.decorators.prescription.online.WechatOnlineResultDecorator
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.request.StoreOnlinePrescription
import com.kw13.app.model.response.GetOnlinePrescription
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.CustomConfirmDialogF
import com.kw13.lib.wxapi.WXHelper

open class PrescriptionDelegate(decorator: BaseDecorator, protected val onlineDelegate: OnlineDecorator,
                                private val herbsDelegate: HerbsDelegate,
                                private val medicineDelegate: MedicineDelegate) : BaseOnlineDelegate<PrescriptionBean>(decorator) {
    /**
     * Created near the end of init; it is only used when the poison check finds something, so init
     * must have run before submit is tapped.
     */
    private lateinit var tipsDialog: CustomConfirmDialogF
    /**
     * Set true as the last step of init and reported through isViewInitComplete.
     */
    private var viewInitComplete = false
    var from: String? = null
    /**
     * 草稿箱ID
     */
    var draftId: Int? = null
        /**
         * Changes only inside this class: init copies prescriptionId into it when not reopening,
         * and each successful draft save replaces it with the ID the server returns.
         */
        private set

    /**
     * 进行复方review的处方ID
     */
    var prescriptionId: Int? = null

    /**
     * When true, the loaded prescription is a source for a new one: draftId stays null and
     * saveData puts its ID into from_pr_id.
     */
    var isOpenAgain = false
        private set

    /**
     * True only while applyPrescription is inside onlineDelegate.update, so other code can tell
     * that the form is being filled from a loaded prescription.
     */
    var loadingCacheOrDraft = false
        private set

    private var prescribeSubmitHelper: PrescribeSubmitHelper? = null
    val isWechat: Boolean
        get() = onlineDelegate is WechatOnlineDecorator

    /**
     * Runs after every successful draft save, after the caller's own success callback; it does
     * nothing by default.
     */
    var onSaveDraftSuccess: () -> Unit = {}

    open fun init(view: View, prescriptionId: Int, isOpenAgain: Boolean, isNeedInitFormJson: Boolean) {
        super.init(view)
        bindClickListeners(view)
        this.prescriptionId = prescriptionId
        this.isOpenAgain = isOpenAgain
        // Example: prescriptionId 12 with isOpenAgain false gives draftId 12, so later draft saves
        // and the final store refer to that draft; with isOpenAgain true, draftId stays null.
        if (this.prescriptionId != -1 && !isOpenAgain) {
            this.draftId = this.prescriptionId
        }
        // -1 means there is no existing prescription, so nothing is fetched; otherwise the `!!`
        // holds because the property was just set from a non-null Int.
        if (this.prescriptionId != null && this.prescriptionId == -1) {
        } else {
            // When a form JSON refresh is needed, updateFormJson runs only after the fetched
            // prescription has been applied, and only if the decorator is an OnlineDecorator.
            if(isNeedInitFormJson){
                requestPrescription(this.prescriptionId!!) {
                    if (decorator is OnlineDecorator) {
                        DLog.d("dev", "PrescriptionDelegate_updateFormJson")
                        (decorator as OnlineDecorator).updateFormJson()
                    }
                }
            } else {
                requestPrescription(this.prescriptionId!!)
            }
        }
        tipsDialog = CustomConfirmDialogF().setContentResLayout(activity, R.layout.layout_unsupport_herbs_tips)
        viewInitComplete = true
    }

    private fun bindClickListeners(view: View) {
        // The submit button is looked up without a null check, while the draft button below is
        // optional and may be missing from the layout.
        view.findViewById<TextView>(R.id.submit_btn).setOnClickListener { onSubmitClick() }
        val draftButton = view.findViewById<TextView>(R.id.draft_btn)
        draftButton?.setOnClickListener {
            draftOnclick {
                ToastUtils.show("已保存至草稿箱")
                KwDataEvent.onEvent("draft", null)
            }
        }

    }

    /**
     * The stock confirmation comes last, so the store request starts only after medicineDelegate
     * calls back.
     */
    private fun checkStockBeforeSubmit() {
        medicineDelegate.confirmBeforSubmit { storeOnlinePrescription() }
    }

    private fun onSubmitClick() {
        // Taps rejected by ViewUtils.canClick(500) are ignored, which stops quick repeat taps from
        // submitting twice.
        if (!ViewUtils.canClick(500)) {
            return
        }

        // Wrapped in a lambda so the poison check runs only after onlineDelegate.check passes.
        val checkPoison = {
            val (hasPoison, tipsShow) = herbsDelegate.checkHasPoisonBeforSubmit()
            if (hasPoison) {
                tipsDialog.contentViewHolder.setVisible(R.id.tips, true)
                tipsDialog.contentViewHolder.setHtmlText(R.id.tips_show, tipsShow)
                // Confirming the dialog goes through the same 500 ms guard before continuing to
                // the stock check.
                tipsDialog.setOnOkListener {
                    if (ViewUtils.canClick(500)) {
                        checkStockBeforeSubmit()
                    }
                }
                tipsDialog.show(decorator.activity.supportFragmentManager)
            } else {
                checkStockBeforeSubmit()
            }
        }

        if (onlineDelegate.check()) {
            checkPoison()
        }
    }

    //草稿箱的按钮点击
    fun draftOnclick(successCallback: () -> Unit) {
        // If a draft ID is known it is sent as prescription_id, so repeat saves refer to the same
        // draft; the returned prescriptionId then becomes draftId.
        val form = onlineDelegate.formData
        if (draftId != null) {
            form.prescription_id = draftId
        }
        // hideLoadingNetAction hides this loading indicator when the request finishes.
        activity.showLoading()
        DoctorHttp.api().savePrescriptionDraft(form)
                .compose(decorator.netTransformer<StoreOnlinePrescription>())
                .subscribe(hideLoadingNetAction(decorator) { o: StoreOnlinePrescription ->
                    draftId = o.prescriptionId
                    successCallback()
                    onSaveDraftSuccess()
                })
    }

    private fun requestPrescription(prescriptionId: Int, callback: (() -> Unit)? = null) {
        activity.showLoading()
        DoctorHttp.api().editPrescriptionOrder(prescriptionId)
                .compose(decorator.netTransformer<GetOnlinePrescription>())
                .subscribe(hideLoadingNetAction(decorator) { getOnlinePrescription: GetOnlinePrescription ->
                    val op = getOnlinePrescription.prescription.options
                    // options arrives as a JSON string; null leaves optionsObj null, otherwise
                    // Gson parses it into PrescriptionBean.Options before the bean is applied.
                    if (op == null) {
                        getOnlinePrescription.prescription.optionsObj = null
                    } else {
                        getOnlinePrescription.prescription.optionsObj = GsonUtils.getGson().fromJson<PrescriptionBean.Options>(op, object : TypeToken<PrescriptionBean.Options>() {

                        }.type)
                    }
                    applyPrescription(getOnlinePrescription.prescription)
                    callback?.invoke()
                    KwDataEvent.onEvent("click_online_history", null)
                })
    }

    /**
     * Only a reopened prescription gets from_pr_id, taken from the ID that was passed to init.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        if (isOpenAgain) {
            form.from_pr_id = prescriptionId.toString()
        }
        return form
    }

    open fun storeOnlinePrescription() {
        val form = onlineDelegate.formData
        if (draftId != null) {
            // Submitting from a draft sends its ID as draft_id, as a string.
            form.draft_id = draftId!!.toString()
        }
        storeAndNotify(form) {
            // The two branches cover every case: WeChat prescriptions open the WeChat result
            // screen, and all others open the generic result route.
            when {
                isWechat -> {
                    finishAndOpenWechatResult(it.prescriptionId)
                }
                !isWechat -> {
                    finishAndOpenResult(it.prescriptionId)
                }
            }

        }


    }

    private fun finishAndOpenResult(prescriptionId: Int) {
        if (decorator is OnlineChooseMedicineDecorator) {
            // Tells subscribers on the RxBus to stop their timed task and remove its cached data
            // before the screen closes.
            RxBus.get().post("online_choose_medicine_timetask_stop_and_remove", "停止定时任务并移除相应的缓存数据")
        }

        activity.finish()
        activity.setResult(Activity.RESULT_OK)

        // The result route gets the new prescription ID, the from value set by the caller (which
        // may be null), and a fixed type tag.
        val bundle = bundleOf(
                "prescription_id" to prescriptionId,
                "from" to from,
                "type" to "onlinePrescribe"
        )

        IntentUtils.gotoActivity(activity, "prescribe/result", bundle)

        KwDataEvent.onEvent("submit", null)
    }

    private fun finishAndOpenWechatResult(prescriptionId: Int) {
        if (decorator is WechatOnlineDecorator) {
            RxBus.get().post("wechat_online_timetask_stop_and_remove", "停止定时任务并移除相应的缓存数据")
        }

        activity.finish()
        activity.setResult(Activity.RESULT_OK)

        WechatOnlineResultDecorator.launch(activity, prescriptionId)
    }


    /**
     * For WeChat, the method returns before any request when WeChat is not installed, so the
     * callback never runs.
     */
    private fun storeAndNotify(form: OnlinePrescriptionForm, callback: (StoreOnlinePrescription) -> Unit) {
        if (isWechat) {
            if (!WXHelper.isWXAppInstalled()) {
                ToastUtils.show("您还未安装微信,无法分享")
                return
            }
        }

        showLoading()
        DoctorHttp.api().storeOnlinePrescription(form)
                .compose(decorator.netTransformer<StoreOnlinePrescription>())
                .subscribe(object : SimpleNetAction<StoreOnlinePrescription>() {
                    // Sets the result and records tracking events before the callback, which may
                    // close the activity.
                    override fun onSuccess(o: StoreOnlinePrescription) {
                        activity.setResult(Activity.RESULT_OK)
                        trackSubmitEvents(form)

                        callback(o)
                        hideLoading()
                    }

                    override fun onError(e: Throwable) {
                        // This generic toast is always shown; then a ResponseCodeException is
                        // offered to onlineDelegate.onSubmitException, and its own message is
                        // shown only when that returns false.
                        ToastUtils.show("处方保存失败，请重试")
                        if (e is ResponseCodeException) {
                            if (!onlineDelegate.onSubmitException(e.code, e.error)) {
                                ToastUtils.show(e.message)
                            }
                        } else {
                            // Errors without a response code fall back to SimpleNetAction's
                            // default handling.
                            super.onError(e)
                        }
                        hideLoading()
                    }
                })

    }

    private fun trackSubmitEvents(form: OnlinePrescriptionForm) {
        // Ends the timed event for the whole prescription flow, then records one event for each of
        // several option flags whose value is "Y".
        KwDataEvent.onEventEnd("online_prescribe_time_cost", null)
        KwDataEvent.onEvent(if ("Y" == form.keep_secret)
            "online_open_keep_secrete"
        else
            "online_keep_secrete", null)
        KwDataEvent.onEvent(if ("Y" == form.is_expedite)
            "online_open_emergency"
        else
            "online_close_emergency", null)
        if ("Y" == form.is_save_tpl) {
            KwDataEvent.onEvent("online_save_template", null)
        }
        if (CheckUtils.isAvailable(form.service_comment)) {
            KwDataEvent.onEvent("online_use_phamacy_comment", null)
        }
        if (CheckUtils.isAvailable(form.comment)) {
            KwDataEvent.onEvent("online_use_service_comment", null)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The base class sees every result first; only request code 50075 is passed on, and only
        // if a helper is set.
        if (requestCode == 50075) {
            prescribeSubmitHelper?.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun applyPrescription(bean: PrescriptionBean) {
        // The flag is set around the update, so it is true only while the update runs.
        loadingCacheOrDraft = true
        onlineDelegate.update(bean)
        loadingCacheOrDraft = false
    }

    override fun destroy() {
        super.destroy()
    }

    override fun isViewInitComplete(): Boolean {
        return viewInitComplete
    }

    /**
     * Always reports empty, whatever the form holds.
     */
    override fun isEmpty(): Boolean {
        return true
    }
}
