/*
 * Runs a callback once, after the RecyclerView's next global layout pass, then stops listening.
 */
package com.kw13.app.util

import android.view.ViewTreeObserver
import androidx.recyclerview.widget.RecyclerView

class RecyclerViewRenderHelper(val recyclerView: RecyclerView, val callback: () -> Unit) : ViewTreeObserver.OnGlobalLayoutListener {


    fun listenerGlobalLayoutChange() {
        recyclerView.viewTreeObserver?.addOnGlobalLayoutListener(this)
    }

    override fun onGlobalLayout() {
        callback.invoke()
        // Unregistering here makes the listener one-shot; otherwise the callback would fire on
        // every layout.
        recyclerView.viewTreeObserver?.removeOnGlobalLayoutListener(this)
    }
}
