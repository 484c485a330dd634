/*
 * Submits a prescription through a confirm-then-post flow, then opens a poster screen.
 * storeOnlinePrescription shows a tip dialog, and agreeing runs checkStockBeforeSubmit. That
 * method stores the form and chains a detail request for the returned prescription id. On success
 * it saves the keep-secret state, records analytics, navigates with the detail and finishes the
 * activity. Failures hide loading and pass server error codes to onlineDelegate first.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.network.ResponseCodeException
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.app.view.dialog.TipDialog
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * 隐私处方的提交
 */
class SecreteSubmitDelegate(
        decorator: BaseDecorator,
        onlineDelegate: OnlineDecorator,
        herbsDelegate: HerbsDelegateTag,
        medicineDelegate: MedicineDelegateTag
) : PrescriptionDelegateTag(decorator, onlineDelegate, herbsDelegate, medicineDelegate) {


    /**
     * Relabels the shared submit button after the parent's setup, then marks the view ready.
     */
    override fun init(view: View, prescriptionId: Int, isOpenAgain: Boolean, isNeedInitFormJson: Boolean, videoAccountId: String?) {
        super.init(view, prescriptionId, isOpenAgain, isNeedInitFormJson, videoAccountId)
        view.findViewById<TextView>(R.id.submit_btn).text = "确认并生成海报"
        viewReady = true
    }

    override fun storeOnlinePrescription() {
        TipDialog().setParams(decorator.activity.getString(R.string.poster_tip),
                decorator.activity.getString(R.string.agree)) {
            checkStockBeforeSubmit()
        }.show<TipDialog>(decorator.activity.supportFragmentManager)
    }

    private fun checkStockBeforeSubmit() {
        activity.showLoading()
        val form = onlineDelegate.formData
        // A draft id, when present, is written to the form as a string; with no draft id, the
        // form's draft_id is left unchanged.
        draftId?.let {
            form.draft_id = it.toString()
        }
        DoctorHttp.api().storeSecreterescription(form)
                .compose(decorator.netTransformer())
                .flatMap { p ->
                    DoctorHttp.api().watchPrescriptionOrderDetail(p.getPrescriptionId())
                            .compose(decorator.netTransformer())
                }
                .subscribe(object : SimpleNetAction<WatchPrescriptionDetail>() {
                    override fun onSuccess(prescriptionDetail: WatchPrescriptionDetail) {
                        activity.hideLoading()
                        ToastUtils.show("提交成功")
                        // Stores true only when keep_secret is exactly "Y"; "N" or null store
                        // false.
                        PreferencesUtils2.getDefaultSp(activity).putBoolean(
                                "secret_state", "Y" == form.keep_secret
                        )
                        val bundle = bundleOf(
                                "prescription" to prescriptionDetail.prescription,
                                "share_online" to true
                        )
                        trackSubmitEvents(form)
                        IntentUtils.gotoActivity(activity,"prescribe/secrete/poster",bundle)
                        // Only SecreteOnlineDecorate hosts get the RxBus stop event, which is
                        // posted before the activity finishes.
                        if (decorator is SecreteOnlineDecorate) {
                            // 停止定时任务
                            RxBus.get()
                                    .post(
                                            "secrete_timetask_stop_and_remove",
                                            "停止定时任务并移除相应的缓存数据"
                                    )
                        }
                        activity.finish()
                    }

                    override fun onError(e: Throwable) {
                        activity.hideLoading()
                        ToastUtils.show("处方保存失败，请重试")
                        // The generic failure toast always shows first. For a
                        // ResponseCodeException, e.message follows only when onSubmitException
                        // returns false; any other error goes to the base handler.
                        if (e is ResponseCodeException) {
                            if (!onlineDelegate.onSubmitException(e.code, e.error))
                                ToastUtils.show(e.message)
                        } else
                            super.onError(e)
                    }
                })
    }

    private fun trackSubmitEvents(form: OnlinePrescriptionForm) {
        // Closes the timed event for this prescribing session, then logs one of two secrecy
        // events: keep_secret "Y" gives secrete_open_secrete, and any other value gives
        // secrete_close_secrete.
        KwDataEvent.onEventEnd("secrete_prescribe_time_cost", null)
        KwDataEvent.onEvent(
                if ("Y" == form.keep_secret) {
                    "secrete_open_secrete"
                } else {
                    "secrete_close_secrete"
                },
                null
        )
        if ("Y" == form.is_save_tpl) {
            KwDataEvent.onEvent("secrete_save_template", null)
        }
    }

    /**
     * Starts false at construction and is set only in init.
     */
    private var viewReady: Boolean = false


    override fun isViewInitComplete(): Boolean = viewReady


}
