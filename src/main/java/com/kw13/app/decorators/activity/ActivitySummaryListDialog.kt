/*
 * Shows ActivitySummary popups one at a time, with the same pause, resume, destroy and 250 ms
 * spacing as ActivityListDialog. It drops entries whose is_show is not true and has no completion
 * callback.
 */
package com.kw13.app.decorators.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.ActivitySummary
import java.util.LinkedList
import java.util.Queue

class ActivitySummaryListDialog(val context: Context, list: List<ActivitySummary>) : LifecycleObserver {

    private val queue: Queue<ActivitySummary> = LinkedList()
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: ActivitySummaryDialog? = null
    private var isPaused: Boolean = false

    init {
        if (list.isNotNullOrEmpty()) {
            queue.addAll(list)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        queue.clear()
        if (dialog?.isShowing == true) {
            dialog?.dismiss()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        isPaused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        isPaused = false
        if (!queue.isEmpty()) {
            handler.postDelayed({
                showQueue()
            }, 250L)
        }
    }

    fun showQueue() {
        if (isPaused) return
        if (queue.isEmpty()) {
            // An empty queue simply stops, with nothing to notify.
            return
        }
        val activitySummary = queue.peek()
        if (activitySummary?.is_show == true) {
            // A second post while a dialog is showing returns here, and that dialog's dismissal
            // posts again.
            if (dialog?.isShowing == true) return
            dialog = ActivitySummaryDialog(context, activitySummary).apply {
                setOnDismissListener {
                    handler.postDelayed({
                        showQueue()
                    }, 250L)
                }
                setOnShowListener {
                    queue.remove()
                    // Writes the same per-doctor last-show time as the Activity popups, so showing
                    // a summary also counts against canShowActivity for that day.
                    ActivityListDialog.setShowActivityTime(this@ActivitySummaryListDialog.context)
                }
            }.also {
                it.show()
            }
        } else {
            // Entries that are not shown are dropped and the next one is checked immediately.
            queue.remove()
            showQueue()
        }
    }


}
