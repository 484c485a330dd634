/*
 * Shows a full-screen dialog that lets the user choose an online or offline schedule for the
 * patient held in followUpList. Each choice fills a ScheduledEditDecorator.Params with that
 * patient's id and name, opens the "schedule/edit" route for a result under request code ONLINE or
 * OFFLINE, and then dismisses. The cancel button and the root view only dismiss.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.app.Dialog
import android.view.WindowManager
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.decorators.schedule.ScheduledEditDecorator
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.decorator.utils.IntentUtils
import kotlinx.android.synthetic.main.dialog_message_schedule.view.*

class MessageScheduleDialog(val activity: Activity) :Dialog(activity, R.style.ActionSheetDialogStyle){
    // Must be set before the user taps an option, because when it is null the options dismiss the
    // dialog without navigating.
    var followUpList : PatientBean? = null

    init{
        setContentView(activity.inflate(R.layout.dialog_message_schedule).apply {
            online_tv.onClick {
                followUpList?.let {
                    val params = ScheduledEditDecorator.Params()
                    params.patientId = followUpList!!.id
                    params.patientName = followUpList!!.name
                    params.separateType = "separate"
                    params.editType = 0
                    params.scheduleType = "Online"
                    // Only the online path sets showFree; the offline params do not set it.
                    params.showFree = false
                    IntentUtils.gotoActivityForResult(activity, "schedule/edit", ONLINE,params)
                }
                dismiss()
            }
            take_tv.onClick {
                followUpList?.let {
                    val params = ScheduledEditDecorator.Params()
                    params.patientId = followUpList!!.id
                    params.patientName = followUpList!!.name
                    params.separateType = "separate"
                    params.editType = 0
                    params.scheduleType = "Offline"
                    IntentUtils.gotoActivityForResult(activity, "schedule/edit", OFFLINE, params)
                }
                dismiss()
            }
            // The root view is stretched over the whole screen by the window sizing below, so a
            // click anywhere outside the options closes the dialog.
            this.onClick {
                dismiss()
            }
            cancel_tv.onClick {
                dismiss()
            }
        })

        val dialogWindow = window!!
        val lp = dialogWindow.attributes
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.MATCH_PARENT
        dialogWindow.attributes = lp
    }

    // Builds a new PatientBean from followUpList's name, id (through toString), sex, age_month and
    // phone, and throws NullPointerException if followUpList is null.
    private fun copyFollowUp(): PatientBean? {
        val followUp = PatientBean()
        val old : PatientBean = followUpList!!
        followUp.name = old.name
        followUp.id = old.id.toString()
        followUp.sex = old.sex
        followUp.age_month = old.age_month
        followUp.phone = old.phone
        return followUp
    }

    companion object {
        /**
         * Request codes passed to gotoActivityForResult, so the host activity can tell which
         * option produced a result.
         */
        public const val ONLINE = 2005
        public const val OFFLINE = 2006
    }
}
