/*
 * Tracks shown toasts per owner object so they can be cancelled together. An owner must be
 * registered first, because adds for unknown owners are dropped, and the map holds each owner
 * until unregister.
 */
package com.kw13.app.util

import android.widget.Toast
import com.kw13.lib.KwApp

object ToastCancelUtil {
    private val toastsByTarget = HashMap<Any, MutableList<Toast>>()

    fun register(target: Any) {
        // Registering again replaces the list, dropping earlier toasts without cancelling them.
        toastsByTarget[target] = ArrayList()
    }

    fun unregister(target: Any) {
        // Unregister forgets the toasts without cancelling them; call cancelAll first to hide
        // them.
        toastsByTarget[target]?.clear()
        toastsByTarget.remove(target)
    }

    fun getToast(msg: String, duration: Int = Toast.LENGTH_SHORT): Toast {
        return Toast.makeText(KwApp.getInstance(), msg, duration).apply { show() }
    }

    fun addToast(target: Any, toast: Toast) {
        toastsByTarget[target]?.add(toast)
    }

    fun addAllToast(target: Any, toastList: List<Toast>) {
        toastsByTarget[target]?.addAll(toastList)
    }

    /**
     * The toast is shown even when target is not registered; it is just not tracked.
     */
    fun addToast(target: Any, msg: String, duration: Int = Toast.LENGTH_SHORT): Toast {
        val toast = getToast(msg, duration)
        addToast(target, toast)
        return toast
    }

    fun cancelAll(target: Any) {
        toastsByTarget[target]?.forEach { it.cancel() }
        toastsByTarget[target]?.clear()
    }


}
