/*
 * Shows a screen for rejecting a patient's refund request on a scheduled appointment. The request
 * bean arrives in the launch bundle, is read in onPreCreate and then fills the summary labels in
 * onViewCreated, so onPreCreate must run first. The confirm button needs a non-empty reason, sends
 * the rejection off the main thread and shows a loading indicator while it waits. On success it
 * broadcasts the bean over RxBus and closes the activity.
 */
package com.kw13.app.decorators.patient

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.extensions.toast
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.ScheduleRefundApplyBean
import com.kw13.lib.utils.StringConverter
import kotlinx.android.synthetic.main.activity_refund_apply_reject.*
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class RefundApplyRejectDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId{

    /**
     * Set only when bundleArgs is non-null; otherwise the first read in onViewCreated throws
     * because the property is still uninitialized.
     */
    lateinit var applyBean : ScheduleRefundApplyBean

    override fun onPreCreate() {
        super.onPreCreate()
        bundleArgs?.let {
            // The !! throws if the bundle has no parcelable under DATA_KEY, so callers should
            // launch through start.
            applyBean = it.getParcelable(DATA_KEY)!!
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "拒绝退款"
        activity.patient_show.text = "申请人：${applyBean.patient_name}"
        var type = StringConverter.getScheduleType(applyBean.type)
        activity.type_show.text = "预约类型：${type}"
        activity.time_show.text = "预约时间：${applyBean.schedule_time}"
        activity.price_show.text = "退款金额：¥${applyBean.refund_price}"
        activity.reason_show.text = "退款原因：${applyBean.refund_reason}"
        // Shows the current length against 50, for example 12 typed characters give "12/50"; this
        // code only displays the count and does not cap the input.
        activity.etInput.textWatch {
            onAfterTextChanged {
                activity.tvInputCount.text =
                    "${activity.etInput.length()}/50"
            }
        }
        activity.ok_btn.onClick {
            var input = SafeValueUtils.getString(activity.etInput)
            // Only a non-empty reason is sent, together with applyBean.id, to the rejection
            // request.
            if (input == "") {
                // 未填写原因
                toast("请填写原因")
            } else {
                // 确定拒绝
                DoctorHttp.api().rejectRefundApplyOfSchedule(applyBean.id, input)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe {
                        // doOnSubscribe sits after subscribeOn, so showLoading runs on the thread
                        // that subscribes, which is the click's main thread.
                        showLoading()
                    }
                    .subscribe(simpleNetAction {
                        onSuccess { response ->
                            hideLoading()
                            // Both outcomes hide loading first; a server-reported failure shows
                            // its message and leaves the screen open for another try.
                            if (response.isSuccess()) {
                                // Subscribers registered for this tag receive the processed bean
                                // as the payload.
                                RxBus.get().post("refund_apply_processed", applyBean)
                                (decorated as BusinessActivity).finish()
                            } else {
                                ToastUtils.show(response.getErroMsg())
                            }
                        }
                        // Transport errors only hide the loading indicator and keep the screen
                        // open.
                        onError {
                            hideLoading()
                        }
                    })
            }
        }
    }

    override fun getLayoutId() = R.layout.activity_refund_apply_reject

    companion object {
        const val DATA_KEY = "data"

        /**
         * JvmStatic lets Java callers invoke start directly on the class.
         */
        @JvmStatic
        fun start(context: Context, data: ScheduleRefundApplyBean) {
            // The bean goes in under DATA_KEY, the same key onPreCreate reads back.
            IntentUtils.gotoActivity(context, "patient/refund_apply/reject", bundleOf(
                DATA_KEY to data
            ))
        }
    }
}
