/*
 * Keeps one app-wide queue of dialogs and shows them one at a time on the main thread. showNext
 * peeks at the head and shows it. The head leaves the queue when the dialog's show listener fires.
 * Dismissal runs the item's callback and schedules the next dialog after 250 ms. An ON_PAUSE
 * event, stopLoop or a still-showing dialog each hold the queue, while resume and startLoop
 * restart it and clean discards everything.
 */
package com.kw13.app.util

import android.app.Dialog
import android.content.DialogInterface
import android.os.Handler
import android.os.Looper

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.kw13.app.model.bean.DialogQueueModel

import java.util.LinkedList
import java.util.Queue

/**
 * 用于管理弹窗队列
 */
object DialogQueue : LifecycleObserver{

    private val dialogQueue: Queue<DialogQueueModel> = LinkedList()
    private val handler: Handler = Handler(Looper.getMainLooper())
    private var currentDialog: Dialog? = null

    private var paused = false

    private var loopStopped: Boolean = false

    private fun onDialogDismissed(model: DialogQueueModel?, di: DialogInterface) {
        handler.postDelayed(this::showNextDelayed, 250L)
        model?.callback?.invoke()
    }

    private fun showNext() {
        // Any of these conditions holds the queue; the waiting head is retried by a later dismiss,
        // resume, add or startLoop.
        if (paused || loopStopped || dialogQueue.isEmpty() || (currentDialog?.isShowing == true)) {
            return
        }

        // Peek, not poll: removal waits for the show listener, so an item is only consumed once it
        // really appears.
        val model = dialogQueue.peek()
        val dialog = model?.dialog

        currentDialog = dialog

        dialog?.let {
            it.setOnDismissListener { di -> onDialogDismissed(model, di)  }
            it.setOnShowListener { di -> dequeueOnShow(di) }
            it.show()
            // A dialog that declines to show is dropped so the queue moves on.
            if (!it.isShowing) {
                dialogQueue.remove()
                handler.post(this::showNextDelayed)
            }
        }
    }

    private fun showNextDelayed() {
        showNext()
    }

    private fun showNextDelayedOnResume() {
        showNext()
    }

    fun addDialog(dialog: DialogQueueModel) {
        dialogQueue.add(dialog)
        showNext()
    }

    fun addDialog(dialog: Dialog) {
        addDialog(DialogQueueModel(dialog))
    }

    fun addDialogList(dialog: List<Dialog>){
        val temp: MutableList<DialogQueueModel> = mutableListOf()
        for (item in dialog){
            temp.add(DialogQueueModel(item))
        }
        addDialogModelList(temp)
    }

    fun addDialogModelList(dialog : List<DialogQueueModel>){
        dialogQueue.addAll(dialog)
        showNext()
    }

    fun clean() {
        dialogQueue.clear()
        // Clears every pending delayed showNext so nothing reappears after cleaning.
        handler.removeCallbacksAndMessages(null)
        currentDialog?.dismiss()
        currentDialog = null
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        clean()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() {
        paused = true
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    fun onResume() {
        paused = false
        // Resume schedules a retry after 250 ms only when items are waiting.
        if (!dialogQueue.isEmpty()) {
            handler.postDelayed(this::showNextDelayedOnResume, 250L)
        }
    }

    fun startLoop(){
        loopStopped = false
        showNext()
    }

    fun stopLoop(){
        loopStopped = true
    }

    private fun dequeueOnShow(di: DialogInterface) {
        dialogQueue.remove()
    }

}
