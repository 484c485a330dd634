/*
 * Checks overlay permission and runs the callback only when it is granted. Below API 23 no runtime
 * check exists, so the callback always runs. The return value tells whether it ran.
 */
package com.kw13.app.decorators.trtc

import android.content.Context
import android.os.Build
import android.provider.Settings

class WindowUtils {
    companion object {
        /**
         * 检测悬浮窗权限
         */
        fun checkWindowPermission(context: Context, callback: () -> Unit): Boolean {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // From API 23 on, the callback runs only if the app may draw overlays; otherwise
                // nothing runs and false is returned.
                if (Settings.canDrawOverlays(context)) {
                    callback.invoke()
                    true
                } else {
                    false
                }
            } else {
                callback.invoke()
                true
            }
        }
    }
}
