package com.kw13.app.decorators.guide

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.Task
import com.kw13.app.view.fragments.DoctorHomeVM
import java.util.LinkedList
import java.util.Queue

/**
 * Shows a queue of tasks as GuideDialogs, one at a time, and follows the owner's lifecycle. Pause
 * stops further dialogs from opening. Resume restarts the queue after 250 ms, and destroy cancels
 * pending posts, clears the queue and dismisses any open dialog. A task leaves the queue only once
 * its dialog has shown or refused to show, and each dismissal schedules the next task after 250
 * ms.
 */
class LevelListDialog(val context: Context, list: List<Task>, val vm: DoctorHomeVM) : LifecycleObserver {

    private val taskQueue: Queue<Task> = LinkedList()

    private var dialog: GuideDialog? = null

    private var paused = false

    private var showing = false

    private val handler = Handler(Looper.getMainLooper())

    init {
        // A null or empty list leaves the queue empty.
        if (list.isNotNullOrEmpty()) {
            taskQueue.addAll(list)
        }
    }

    fun isShowing(): Boolean = showing

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        showing = false
        handler.removeCallbacksAndMessages(null)
        taskQueue.clear()
        dialog?.run {
            if (isShowing) {
                dismiss()
            }
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        paused = false
        if (taskQueue.isNotEmpty()) {
            handler.postDelayed({ showQueue() }, 250)
        }
    }

    fun showQueue() {
        // While paused, the queue is left untouched; onResume reschedules it.
        if (paused) {
            return
        }
        if (taskQueue.isEmpty()) {
            showing = false
            return
        }
        // The task is peeked, not removed; the show listener removes it.
        val task = taskQueue.peek()
        // This guards against a second dialog while one is open, for example when resume and
        // dismiss posts overlap.
        if (dialog?.isShowing == true) {
            return
        }

        showing = true

        val dlg = GuideDialog(context, task) {
            // Confirming the dialog marks the task complete under the fixed
            // "SilverBeanLevelReward" key with the task's task_value.
            vm.markGuideTaskComplete("SilverBeanLevelReward", task.task_value)
        }
        dialog = dlg
        dlg.setOnDismissListener { handler.postDelayed({ showQueue() }, 250) }
        dlg.setOnShowListener { taskQueue.remove() }
        dlg.show()
        // A dialog that declines to show is dropped so the queue moves on.
        if (!dlg.isShowing) {
            taskQueue.remove()
            handler.post { showQueue() }
        }
    }
}
