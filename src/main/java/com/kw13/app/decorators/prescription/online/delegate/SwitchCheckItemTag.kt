/*
 * Binds a titled checkbox row to an inflated layout, with an info icon that shows a hint popup
 * above itself. init must run first, because isCheck and visible both read and write the stored
 * container view.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class SwitchCheckItemTag(private val title: String, private val hint: String, private val initState: Boolean) {
    /**
     * Set only by init; reading isCheck or visible before init throws
     * UninitializedPropertyAccessException.
     */
    lateinit var container: View

    open fun init(view: View) {
        container = view
        val titleShow = container.findViewById<TextView>(R.id.title_show)
        titleShow.text = title
        ViewUtils.setVisible(container.findViewById<ImageView>(R.id.iv_ts), true)
        container.findViewById<ImageView>(R.id.iv_ts).setOnClickListener { showHintPopup(it, hint) }

        // The starting state is applied once here; later changes go through isCheck.
        container.findViewById<CheckBox>(R.id.checkbox).isChecked = initState

    }

    var isCheck: Boolean
        get() {
            return container.findViewById<CheckBox>(R.id.checkbox).isChecked
        }
        set(value) {
            container.findViewById<CheckBox>(R.id.checkbox).isChecked = value
        }

    var visible: Boolean
        get() = container.visibility == View.VISIBLE
        set(value) {
            ViewUtils.setVisible(container, value)
        }

    // Shows the hint above the anchor and dismisses it after three seconds
    private fun showHintPopup(view: View, s: String) {
        val mPopView = LayoutInflater.from(view.context).inflate(R.layout.popup_switch_config_hint, null)
        val tv_msg = mPopView.findViewById<TextView>(R.id.tv_msg)
        tv_msg.text = s

        // A focusable popup, so a touch outside it also closes it.
        val mPopWindow = PopupWindow(mPopView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        mPopWindow.contentView = mPopView
        // Measuring with UNSPECIFIED gives a measuredHeight before the popup is shown, which the
        // vertical offset needs.
        mPopWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The x offset moves it 57dp left, and the y offset lifts it by its own height plus 30dp,
        // so it sits above the icon.
        mPopWindow.showAsDropDown(view, DisplayUtils.dip2px(view.context, -57), -mPopWindow.contentView.measuredHeight - DisplayUtils.dip2px(view.context, 30), Gravity.LEFT)
        // The timer fires on the main thread because the popup must be dismissed from the UI
        // thread.
        Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // The user may already have closed it by touching outside.
                    if (mPopWindow.isShowing) {
                        mPopWindow.dismiss()
                    }
                }
    }
}
