package com.kw13.app.util

import android.content.Intent
import android.provider.Settings
import androidx.core.app.NotificationManagerCompat
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.setting.SettingHelper

/**
 * Checks that the app may post notifications before the doctor leaves a screen whose replies
 * arrive as notifications (a chat, the video interrogation queue).
 */
class AppNotificationUtil {

    enum class NotificationCheckType(val tip: String) {
        Message("您的手机没有开启通知，患者回复消息时将无法及时提醒，请开启后再试"),
        Interrogation("您的手机没有开启通知，患者进入视频问诊时将无法及时提醒，请开启后再试")
    }

    companion object {
        /**
         * true: notifications are on and nothing is shown. false: a dialog asks to turn them on
         * ("现在去开启" opens the app's notification settings); [onClose] runs when it is left.
         */
        @JvmStatic
        fun check(activity: BaseActivity, type: NotificationCheckType, onClose: (() -> Unit)? = null): Boolean {
            if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
                return true
            }
            SettingHelper.showPermissionDialog(activity, type.tip) { open ->
                if (open) {
                    activity.startActivity(
                        Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, activity.packageName)
                    )
                }
                onClose?.invoke()
            }
            return false
        }
    }
}
