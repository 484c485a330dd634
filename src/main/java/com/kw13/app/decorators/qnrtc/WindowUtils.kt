/*
 * Runs the callback at once when overlay drawing is allowed, which is always true below Android M,
 * and returns whether it was allowed. When it is denied, the callback is skipped and false is
 * returned.
 */
package com.kw13.app.decorators.qnrtc

import android.content.Context
import android.os.Build
import android.provider.Settings

class WindowUtils {
    companion object{

        fun checkWindowPermission(context: Context, callback:()->Unit): Boolean{
            var allow = true
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                //M 及以上
                if (!Settings.canDrawOverlays(context)) {
                    allow = false
                } else {
                   callback()
                }
            }else {
               callback()
            }
            return allow
        }

    }
}
