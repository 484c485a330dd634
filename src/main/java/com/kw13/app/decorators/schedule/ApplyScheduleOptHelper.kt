package com.kw13.app.decorators.schedule

import android.content.Context
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.message.CancelScheduleDialog
import com.kw13.app.model.bean.AddScheduleBean
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * What the doctor does with a patient's add-number application (加号申请): agree (give the number
 * on the add-number edit screen), refuse with a reason, or open its detail.
 */
object ApplyScheduleOptHelper {

    fun agree(activity: BusinessActivity, bean: AddScheduleBean) {
        AddNumberEditDecorator.actionStart(activity, bean)
    }

    fun refuse(activity: BusinessActivity, bean: AddScheduleBean, onRefused: () -> Unit) {
        refuseNormalApply(activity, bean.id, onRefused)
    }

    /** Asks for the reason (CancelScheduleDialog), then sends the refusal of application [id]. */
    fun refuseNormalApply(activity: BusinessActivity, id: Int, onRefused: () -> Unit) {
        val dialog = CancelScheduleDialog(activity)
        dialog.onCommitListener = { reason ->
            DoctorHttp.api().refusedAppointment(id, reason)
                .compose(activity.netTransformer())
                .doOnSubscribe { activity.showLoading() }
                .doOnCompleted { activity.hideLoading() }
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any?) {
                        ToastUtils.show("处理成功！")
                        onRefused()
                    }
                })
        }
        dialog.show()
    }

    fun viewDetail(context: Context, bean: AddScheduleBean) {
        IntentUtils.gotoActivity(context, "schedule/add_number/detail", IntentUtils.SimpleSetArgs(bean.id))
    }
}
