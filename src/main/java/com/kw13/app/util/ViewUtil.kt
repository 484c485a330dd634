/*
 * Stops copy and paste in an EditText. disableCopyAndPast consumes long clicks and turns off
 * long-clickable. It adds a touch listener that calls disableInsertion on every ACTION_DOWN, and
 * it sets a selection action-mode callback that refuses to start. disableInsertion uses reflection
 * to switch off the editor's insertion and selection controllers.
 */
package com.kw13.app.util

import android.annotation.SuppressLint
import android.view.ActionMode
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView

fun disableInsertionOnTouch(view: EditText, v: View, ev: MotionEvent): Boolean {
    if (ev.action == MotionEvent.ACTION_DOWN) {
        view.disableInsertion()
    }
    // Returning false leaves the touch unconsumed, so the EditText still takes focus and handles
    // the touch as usual.
    return false
}


@SuppressLint("ClickableViewAccessibility")
fun EditText.disableCopyAndPast() {
    try {
        this.apply {
            setOnLongClickListener { alwaysConsume(it) }
            isLongClickable = false
            setOnTouchListener { v, event -> disableInsertionOnTouch(this, v, event) }
            customSelectionActionModeCallback =
                    object : ActionMode.Callback {
                        override fun onActionItemClicked(mode: ActionMode?, item: MenuItem?) = false

                        // Returning false here cancels the action mode, so no cut, copy or paste
                        // toolbar appears for a selection.
                        override fun onCreateActionMode(mode: ActionMode?, menu: Menu?) = false

                        override fun onPrepareActionMode(mode: ActionMode?, menu: Menu?) = false

                        override fun onDestroyActionMode(mode: ActionMode?) {}
                    }
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


@SuppressLint("PrivateApi", "DiscouragedPrivateApi")
fun EditText.disableInsertion() {
    try {
        // Reads TextView's private mEditor field. If that field or either Editor flag is absent,
        // the exception is caught and printed, and insertion stays enabled.
        val editorObject = TextView::class.java.getDeclaredField("mEditor").apply {
            isAccessible = true
        }.get(this)

        val editorClass = Class.forName("android.widget.Editor")

        editorClass.getDeclaredField("mInsertionControllerEnabled").apply {
            isAccessible = true
        }.set(editorObject, false)

        editorClass.getDeclaredField("mSelectionControllerEnabled").apply {
            isAccessible = true
        }.set(editorObject, false)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}


fun alwaysConsume(view: View?): Boolean {
    return true
}
