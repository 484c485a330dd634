/*
 * Binds a title, a tip icon and a checkbox onto an existing row view. init must run first, because
 * it sets container and every other method finds child views through it; calling isCheck or
 * setCheck before init throws, since the lateinit field is still unset. Tapping the tip icon shows
 * a popup above the icon that closes itself after three seconds.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

open class SwitchCheckItem(private val title: String,
                      private val tip: String,
                      private val initState: Boolean) {

    lateinit var container: View

    open  fun init(view: View) {
        container = view
        container.findViewById<TextView>(R.id.title_show).text = title
        container.findViewById<ImageView>(R.id.iv_ts).setOnClickListener {
            showPopupWindow(it, tip)
        }
        container.findViewById<CheckBox>(R.id.checkbox).isChecked = initState
    }

    fun isCheck(): Boolean {
        return container.findViewById<CheckBox>(R.id.checkbox).isChecked
    }

    fun setCheck(ischeck: Boolean) {
        container.findViewById<CheckBox>(R.id.checkbox).isChecked = ischeck
    }

    private fun showPopupWindow(view: View, s: String){
        val contentView = LayoutInflater.from(view.context).inflate(R.layout.popup_switch_config_hint, null)
        contentView.findViewById<TextView>(R.id.tv_msg).text = s
        val window = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        window.contentView = contentView
        // Measuring with unspecified specs (0) makes measuredHeight known before the popup is
        // shown, so the offset below can place it.
        window.contentView.measure(0,0)
        // The y offset is minus the content height minus 30 dp, so the popup appears above the
        // icon instead of below it; x shifts 57 dp left.
        window.showAsDropDown(view, DisplayUtils.dip2px(view.context, -57), -window.contentView.measuredHeight - DisplayUtils.dip2px(view.context, 30), Gravity.LEFT)
        // The timer checks isShowing first because the popup is focusable, so an outside tap may
        // already have closed it.
        Observable.timer(
            3,
            TimeUnit.SECONDS
        ).observeOn(
            AndroidSchedulers.mainThread()
        ).subscribe {
            if (window.isShowing) window.dismiss()
        }
    }
}
