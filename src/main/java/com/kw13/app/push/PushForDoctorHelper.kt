/*
 * Handles incoming push messages and notification taps for the doctor app. On receipt, two message
 * kinds only cancel their own notification and return. Every other message raises an unread
 * counter shared through MainDecorator and writes it to the app badge through whichever push
 * provider is configured. A tap handler opens a quick-answer screen for one message kind, and a
 * private helper picks a home route by the current user's role.
 */
package com.kw13.app.push

import android.app.Activity
import android.app.NotificationManager
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.kw13.app.DoctorApp
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.kd.AnswerQuicklyDecorator
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.PushBean
import com.kw13.lib.tpns.TpnsHelper

object PushForDoctorHelper {

    const val SWITCH_MESSAGE_FRAGMENT = "switch_message_fragment"

    fun onMessageReceive(context: Context, message: PushBean) {
        if (message.numberId == "push_100100") {
            // Cancels the notification at once and returns before the badge code, so this kind
            // never changes the unread count.
            val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            manager.cancel(message.notificationId)
            return
        }
        if (message.numberId == "push_100200") {
            // Cancels only when DoctorApp counts at least one activity; in either case it returns
            // without touching the badge.
            if (DoctorApp.getInstance().activityCount > 0) {
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(message.notificationId)
            }
            return
        }
        // The increment happens before the try, so the count grows even if setting the badge
        // throws. For example, 4 becomes 5 and the badge is asked to show 5.
        MainDecorator.unReadCountForJPush++
        try {
            if (ConfigUtils.isTpPush()) {
                TpnsHelper.setBadgeNumber(context, MainDecorator.unReadCountForJPush)
            } else {
                JPushInterface.setBadgeNumber(context, MainDecorator.unReadCountForJPush)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }


    /**
     * Returns quietly for a null context. The cast to Activity throws for a non-activity context,
     * and the catch only prints it, so nothing opens.
     */
    fun toPager(context: Context?, message: PushBean) {
        if (context == null) {
            return
        }
        try {
            if (message.numberId == "push_100015") {
                AnswerQuicklyDecorator.start(context as Activity, 1)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun gotoHomeByRole(context: Context, bean: PushBean?) {
        // Doctors go to the main route in SingleTaskActivity; others choose between two assistant
        // routes by whether a studio is set.
        if (DoctorApp.getDoctor().isDoctor) {
            if (bean != null && bean.numberId == "push_100200") {

                IntentUtils.gotoActivity(context, "main", SingleTaskActivity::class.java)
            } else {
                IntentUtils.gotoActivity(context, "main", SingleTaskActivity::class.java)
            }
        } else {//助理
            // Called before hasStudioSet is read.
            DoctorApp.getInstance().updateUserInfo()
            if (!DoctorApp.getDoctor().hasStudioSet()) {
                IntentUtils.gotoActivity(context, "assistant/mainWithSingle")
            } else {
                IntentUtils.gotoActivity(context, "assistant/main")
            }
        }

    }
}
