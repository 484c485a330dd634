/*
 * Sends a CompleteScheduleRecent request to finish schedules, with confirmation dialogs for when
 * no phone call took place. complete posts the request, shows loading while it runs and calls
 * callBack only on success; the dialog methods set is_sure or drop the telephone schedule first,
 * then delegate to complete.
 */
package com.kw13.app.util

import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.CompleteScheduleRecent
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

object ScheduleCompleteUtil {

    fun complete(activity: BusinessActivity, data: CompleteScheduleRecent, callBack: () -> Unit) {
        // Loading shows on subscribe and hides on unsubscribe, so it spans the request.
        DoctorHttp.api().completeScheduleRecent(data).compose(activity.netTransformer()).doOnSubscribe {
            activity.showLoading()
        }.doOnUnsubscribe {
            activity.hideLoading()
        }.subscribe(simpleNetAction {
            // callBack is registered only for success.
            onSuccess {
                callBack()
            }
        })
    }

    /**
     * 完成计划，没有电话沟通。则弹出提醒
     * @param activity BusinessActivity
     * @param data CompleteScheduleRecent
     * @param callBack Function0<Unit>
     */
    fun completePhoneCall(activity: BusinessActivity, data: CompleteScheduleRecent, callBack: () -> Unit) {
        DialogFactory.confirm(activity.supportFragmentManager, "您暂未与患者进行电话沟通，请确定是否继续完成咨询？") { _ ->
            data.is_sure = true
            complete(activity, data, callBack)
        }
    }

    fun showPhoneCompleteDialog(activity: BusinessActivity, data: CompleteScheduleRecent, callBack: () -> Unit) {
        DialogFactory.confirm(activity.supportFragmentManager, "您暂未与患者进行电话沟通，请确定是否继续完成咨询？", object : OnOkCancelClick {
            override fun onCancel() {
                //取消了，需要去掉电话的计划。如果还有计划就继续完成计划
                val schedules = data.schedules
                // Only the first "Telephone" schedule is removed; [Telephone, Visit] becomes
                // [Visit].
                schedules.find {
                    it.type == "Telephone"
                }?.let {
                    schedules.remove(it)
                }

                // If the telephone schedule was the only one, nothing is sent and callBack never
                // runs.
                if (data.schedules.isNotEmpty()) {
                    complete(activity, data, callBack)
                }

            }

            override fun onOk() {
                //确定完成，不管有多少计划，都直接完成
                data.is_sure = true
                complete(activity, data, callBack)
            }
        })
    }

}
