/*
 * Handles push messages for the doctor app. onMessageReceive dismisses notifications or counts
 * them, depending on the message's numberId. toPager opens the main screen when a notification is
 * tapped. The unread total is kept in MainDecorator.unReadCountForJPush and is also written to the
 * launcher badge.
 */
package com.kw13.app.jpush

import android.app.NotificationManager
import android.content.Context

import cn.jpush.android.api.JPushInterface

import com.kw13.app.DoctorApp
import com.kw13.app.decorators.MainDecorator
import com.kw13.lib.SingleTaskActivity
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.PushBean

object JPushForDoctorHelper {
    const val SWITCH_MESSAGE_FRAGMENT = "switch_message_fragment"

    fun onMessageReceive(context: Context, message: PushBean) {
        // Messages with no numberId are ignored, and codes not listed below have no effect.
        val number = message.numberId ?: return
        when (number){
            "push_100100" ->{
                val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                manager.cancel(message.notificationId)
            }
            "push_100200" ->{
                val app = DoctorApp.getInstance()
                // The notification is cancelled only while activityCount is above zero; otherwise
                // it stays.
                if (app.activityCount > 0) {
                    val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
                    manager.cancel(message.notificationId)
                }
            }
            "push_100004",
            "push_100005",
            "push_100006",
            "push_100009",
            "push_100010",
            "push_100011",
            "push_100012",
            "push_100013" -> {
                // Each of these codes adds one to the shared unread count, and the badge shows the
                // new total, so a count of 2 becomes 3.
                MainDecorator.unReadCountForJPush++
                JPushInterface.setBadgeNumber(context, MainDecorator.unReadCountForJPush)
            }

        }

    }

    fun toPager(context: Context, message: PushBean) {
        // If navigation throws, it is tried again with a null bean, which still reaches the main
        // route for the current role.
        try {
            message.numberId
            gotoMainPage(context, message)
        } catch (e: Exception) {
            e.printStackTrace()
            gotoMainPage(context, null)
        }
    }


    private fun gotoMainPage(context: Context, bean: PushBean?) {
        val doctorBean = DoctorApp.getDoctor()
        // Doctors open "main" in SingleTaskActivity, and everyone else opens "assistant/main".
        if (doctorBean.isDoctor) {
            if (null != bean && bean.numberId == "push_100200") {
                IntentUtils.gotoActivity(context, "main", SingleTaskActivity::class.java)
            } else {
                IntentUtils.gotoActivity(context, "main", SingleTaskActivity::class.java)
            }
        } else {
            IntentUtils.gotoActivity(context, "assistant/main")
        }
    }
}
