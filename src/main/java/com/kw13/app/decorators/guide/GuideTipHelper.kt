/*
 * Queues tips anchored to views and shows them one at a time as popup windows positioned over
 * their anchors. Callers enqueue with addTip and then start the chain with showWithQueue. Each
 * popup's dismissal re-enters showWithQueue, so the queue drains one tip per dismissal. Once it is
 * empty, the weakly held listener runs and the showing flag clears. Per-user "closed" flags are
 * kept separately in a SharedPreferences file named after the current doctor's id.
 */
package com.kw13.app.decorators.guide

import android.content.Context
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.ScrollView
import android.widget.TextView
import com.kw13.app.DoctorApp
import com.kw13.app.R
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Queue

object GuideTipHelper {

    /**
     * Offsets of -1 mean "use the default placement", so an explicit -1 offset cannot be told
     * apart from no offset.
     */
    class GuideTipTask(val view: View, val message: String) {
        var offsetX: Int = -1
        var offsetY: Int = -1
    }

    /**
     * Weakly held, so a lambda the caller does not keep a reference to may be collected, and then
     * nothing runs when the queue empties.
     */
    private var emptyQueueListener: WeakReference<(() -> Unit)>? = null

    private const val guideName = "guide"

    /**
     * Set when a tip is taken from the queue and cleared only when showWithQueue finds the queue
     * empty.
     */
    private var showing = false

    private val tipQueue: Queue<GuideTipTask> = LinkedList()

    private fun showTip(task: GuideTipTask) {
        val view = task.view
        val message = task.message
        val offsetX = task.offsetX
        val offsetY = task.offsetY

        val contentView = LayoutInflater.from(view.context).inflate(R.layout.popup_window_guide_tip, null)

        val content: TextView = contentView.findViewById(R.id.content)
        content.text = message

        val width = view.resources.getDimensionPixelSize(R.dimen.guide_tip_width)
        // The popup is created focusable, and the outside-touchable flag lets a tap outside it
        // dismiss it, which advances the queue.
        val popupWindow = PopupWindow(contentView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.isTouchable = true
        popupWindow.isOutsideTouchable = true
        popupWindow.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        scrollToView(view)
        val w = view.resources.getDimensionPixelSize(R.dimen.guide_tip_width)
        val h = view.resources.getDimensionPixelSize(R.dimen.guide_tip_height)
        // Default x centres the tip on the anchor; for example, an anchor 100 wide and a tip 200
        // wide give (100-200)/2 = -50.
        val x = if (offsetX == -1) (view.width - w) / 2 else offsetX
        // The default raises the popup by the anchor height plus four fifths of the tip height, so
        // height 40 and h 50 give y = 80. With offsetY 10, y = 40+50+10 = 100.
        val y = if (offsetY == -1) (view.height + (h * 4 / 5)) else (view.height + h + offsetY)

        // A negative y moves the popup up from the anchor's bottom edge. If the anchor's left plus
        // x falls below zero, x is clamped to 0.
        popupWindow.showAsDropDown(view, if ((view.left + x) >= 0) x else 0, -y)

        // Dismissal, by any means, triggers the next tip in the queue.
        popupWindow.setOnDismissListener { showNextTip() }
    }

    private fun isClipped(view: View): Boolean {
        val visibleRect = Rect();
        val visible = view.getGlobalVisibleRect(visibleRect);
        // The view counts as clipped when it has no visible area or its visible rectangle is
        // narrower or shorter than its measured size.
        if (!visible || visibleRect.width() < view.measuredWidth || visibleRect.height() < view.measuredHeight) {
            return true;
        }
        return !visible;
    }

    /**
     * A null view is ignored. Null offsets keep the -1 default.
     */
    fun addTip(view: View?, message: String, offsetX: Int? = null, offsetY: Int? = null) {
        if (null == view) return
        val task = GuideTipTask(view, message)
        if (offsetX != null) task.offsetX = offsetX
        if (offsetY != null) task.offsetY = offsetY
        tipQueue.add(task)
    }

    fun getGuideTipClose(context: Context, key: String): Boolean {
        // Without a current doctor, every tip reads as not closed.
        val doctor = DoctorApp.getDoctor() ?: return false
        val userName = doctor.id
        val sp = context.getSharedPreferences(guideName + "_" + userName, Context.MODE_PRIVATE)
        return sp.getBoolean(key, false)
    }

    fun isShowing(): Boolean {
        return showing
    }

    fun setGuideTipClose(context: Context, key: String, close: Boolean) {
        // Without a current doctor, nothing is stored.
        val doctor = DoctorApp.getDoctor() ?: return
        val userName = doctor.id
        val sp = context.getSharedPreferences(guideName + "_" + userName, Context.MODE_PRIVATE)
        val e = sp.edit()
        e.putBoolean(key, close)
        e.apply()
    }

    fun showWithQueue(listener: (() -> Unit)? = null) {
        if (listener != null) {
            // Only a non-null listener replaces the stored one, so the parameterless calls made on
            // dismissal keep the listener from the first call.
            emptyQueueListener = WeakReference(listener)
        }
        if (tipQueue.isNotEmpty()) {
            showing = true
            val task = tipQueue.poll()
            showTip(task)
        } else {
            emptyQueueListener?.get()?.invoke()
            showing = false
        }
    }

    private fun showNextTip() {
        showWithQueue()
    }


    /**
     * Walks up the ancestors until it reaches the first ScrollView or the root view, then scrolls
     * that ScrollView to the anchor's top, which is measured within the anchor's own parent.
     */
    private fun scrollToView(view: View) {
        if (!isClipped(view)) {
            return
        }
        // 上下滚动
        var cP: View = view
        var searching = true
        while (searching) {
            val parent = cP.parent
            if (parent != view.rootView) {
                if (parent is ScrollView) {
                    parent.scrollTo(0, view.top)
                    Log.i("GuideTipHelper", "scrollTo = " + view.top)
                    searching = false
                }
            } else {
                searching = false
            }
            cP = parent as ViewGroup
        }
    }
}
