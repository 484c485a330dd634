/*
 * Shows a list of Activity popups one at a time, tied to a host lifecycle. showQueue looks at the
 * head of the queue, drops entries whose canShow is false, and shows one ActivityDialog at a time.
 * The head is removed when its dialog appears, and dismissing the dialog posts the next attempt
 * 250 ms later. Pausing blocks showing, resuming posts again, and destroying clears everything.
 * The companion stores the last show time per doctor id in shared preferences, so canShowActivity
 * can limit popups to one per calendar day.
 */
package com.kw13.app.decorators.activity

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.edit
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.kw13.app.DoctorApp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.Activity
import java.util.Calendar
import java.util.LinkedList
import java.util.Queue

/**
 * callback runs whenever showQueue is called with an empty queue, which can be immediately for an
 * empty list.
 */
class ActivityListDialog(val context: Context, list: List<Activity>, val callback: (() -> Unit)? = null) : LifecycleObserver {

    private val queue: Queue<Activity> = LinkedList()
    private val handler = Handler(Looper.getMainLooper())
    private var dialog: ActivityDialog? = null
    private var isPaused: Boolean = false

    init {
        if (list.isNotNullOrEmpty()) {
            queue.addAll(list)
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        // Removes pending delayed showQueue posts so that none fire after the host is destroyed.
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
        // A post that fires while paused does nothing, and onResume posts again.
        if (isPaused) return
        if (queue.isEmpty()) {
            callback?.invoke()
            return
        }
        val activity = queue.peek()
        if (activity?.canShow() == true) {
            // Only one dialog shows at a time, so a duplicate post returns here and the later
            // dismissal posts again.
            if (dialog?.isShowing == true) return
            dialog = ActivityDialog(context, activity).apply {
                setOnDismissListener {
                    handler.postDelayed({
                        showQueue()
                    }, 250L)
                }
                setOnShowListener {
                    setShowActivityTime(this@ActivityListDialog.context)
                    // The head leaves the queue only once its dialog is shown, not when the dialog
                    // is created.
                    queue.remove()
                }
            }.also {
                it.show()
            }
        } else {
            // Entries that cannot show are dropped and the next one is tried at once, so recursion
            // depth grows with each run of skipped entries.
            queue.remove()
            showQueue()
        }
    }

    companion object {

        const val PREF_NAME = "activity"
        const val KEY_LAST_SHOW_TIME = "lastShowTime"

        private fun isSameDay(l: Long): Boolean {
            val now = Calendar.getInstance()
            val target = Calendar.getInstance()
            target.timeInMillis = l
            // Compares calendar fields in the default time zone. A stored time of 23:00 yesterday
            // and a current time of 09:00 today differ in DAY_OF_MONTH, so the result is false.
            return (now.get(Calendar.YEAR) == target.get(Calendar.YEAR))
                    && (now.get(Calendar.MONTH) == target.get(Calendar.MONTH))
                    && (now.get(Calendar.DAY_OF_MONTH) == target.get(Calendar.DAY_OF_MONTH))
        }

        fun canShowActivity(context: Context): Boolean {
            DoctorApp.getDoctor()?.let {
                // Preferences are keyed per doctor id, and a stored 0 means never shown. With no
                // doctor, this returns false.
                val l = context.getSharedPreferences(PREF_NAME + it.id, Context.MODE_PRIVATE).getLong(KEY_LAST_SHOW_TIME, 0)
                return l == 0L || !isSameDay(l)
            }
            return false
        }

        fun resetShowActivityTime(context: Context) {
            DoctorApp.getDoctor()?.let {
                val sp = context.getSharedPreferences(PREF_NAME + it.id, Context.MODE_PRIVATE)
                sp.edit { remove(KEY_LAST_SHOW_TIME) }
            }
        }

        fun setShowActivityTime(context: Context) {
            DoctorApp.getDoctor()?.let {
                val sp = context.getSharedPreferences(PREF_NAME + it.id, Context.MODE_PRIVATE)
                sp.edit { putLong(KEY_LAST_SHOW_TIME, System.currentTimeMillis()) }
            }
        }

    }


}
