/*
 * Drives a titled checkbox row inside a given container view. init fills the title, the optional
 * tip text and the hint icon, and attaches the checkbox listener; after that, isCheck, isEnable
 * and visible read and write the views directly. Check changes are forwarded to
 * onCheckChangeListener. Tapping the hint icon shows the hint in a popup that a timer later
 * closes. init must run before any property or updateWarmTip, since container is lateinit.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class SwitchCheckItem(
        private val title: String,
        private val hint: String,
        private val initState: Boolean,
        private var enable: Boolean = true
) {


    /**
     * Receives the new checked state on each checkbox change, including changes made through
     * isCheck.
     */
    var onCheckChangeListener: ((Boolean) -> Unit)? = null

    lateinit var container: View

    open fun init(view: View) {


        container = view
        container.findViewById<TextView>(R.id.title_show).text = title

        container.findViewById<TextView>(R.id.tip_show)?.apply {
            text = hint
        }
        container.findViewById<ImageView>(R.id.iv_ts)?.let {
            ViewUtils.setVisible(it, true)
            it.setOnClickListener { view ->
                onHintIconClick(view)
            }
        }
        // The initial state and the enabled flag are set before the listener is attached, so
        // applying initState does not invoke onCheckChangeListener.
        container.findViewById<CheckBox>(R.id.checkbox).isChecked = initState
        container.findViewById<CheckBox>(R.id.checkbox).isEnabled = enable
        container.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckChanged(buttonView, isChecked)
        }
    }

    /**
     * Looks up the checkbox on every access rather than caching it, so it follows whatever
     * listener a subclass attaches after init.
     */
    var isCheck: Boolean
        get() = container.findViewById<CheckBox>(R.id.checkbox).isChecked
        set(value) {
            container.findViewById<CheckBox>(R.id.checkbox).isChecked = value
        }

    var isEnable: Boolean
        get() = container.findViewById<CheckBox>(R.id.checkbox).isEnabled
        set(value) {
            container.findViewById<CheckBox>(R.id.checkbox).isEnabled = value
        }

    var visible: Boolean
        get() = container.visibility == View.VISIBLE
        set(value) {
            ViewUtils.setVisible(container, value)

        }

    /**
     * A null or unavailable tip hides the warm tip view; if the layout has no such view, both
     * calls are skipped.
     */
    fun updateWarmTip(tip: String?) {
        container.findViewById<TextView>(R.id.tvWarmTip)?.text = safeValue(tip)
        container.findViewById<TextView>(R.id.tvWarmTip)?.setVisible(CheckUtils.isAvailable(tip))
    }

    private fun onHintIconClick(view: View) {
        showHintPopup(view, hint)
    }

    private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        onCheckChangeListener?.let { it(isChecked) }
    }

    /**
     * An unavailable hint shows nothing.
     */
    private fun showHintPopup(view: View, hint: String) {
        if (!CheckUtils.isAvailable(hint)) {
            return
        }
        val contentView = LayoutInflater.from(view.context).inflate(R.layout.popup_switch_config_hint,
                null)
        contentView.findViewById<TextView>(R.id.tv_msg).text = hint

        val popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = contentView
        // Measuring with unspecified specs gives the content height before showing. The popup is
        // then placed above the anchor: shifted 57dp to the left and raised by its own height plus
        // 30dp.
        popupWindow.contentView.measure(0, 0)
        popupWindow.showAsDropDown(view,
                DisplayUtils.dip2px(view.context, -57),
                -popupWindow.contentView.measuredHeight - DisplayUtils.dip2px(view.context, 30), 3)

        // dismiss the hint automatically after three seconds
        Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { dismissAfterDelay(popupWindow, it) }
    }

    /**
     * The popup is focusable, so it may already have been closed, for example by the back key,
     * when the timer fires; the isShowing check avoids dismissing it again.
     */
    private fun dismissAfterDelay(popupWindow: PopupWindow, l: Long?) {
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }

}
