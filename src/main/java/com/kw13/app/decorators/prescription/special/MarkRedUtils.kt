/*
 * Small helpers for flagging form fields: markRed paints a title and an optional divider red,
 * resetNoWarn restores their normal colours, and listenerEdit forwards every text change to a
 * block.
 */
package com.kw13.app.decorators.prescription.special

import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.safeValue

object MarkRedUtils {
    fun listenerEdit(edt: TextView, block: (String) -> Unit) {
        edt.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                // A null CharSequence is passed through safeValue, so the block always takes a
                // String.
                block(s?.toString().safeValue())
            }
        })
    }

    /**
     * 标记为红色
     */
    fun markRed(view: TextView?, dividerView: View? = null) {
        view?.setTextColor(Color.RED)
        dividerView?.setBackgroundColor(Color.RED)
    }

    fun resetNoWarn(titleView: TextView?, dividerView: View? = null) {
        // Passes a fixed string as the gating value, so callers without a field value go through
        // the same isAvailable check as the overload below.
        resetNoWarn("true", titleView, dividerView)
    }

    fun resetNoWarn(value: String, titleView: TextView?, dividerView: View? = null) {
        if (CheckUtils.isAvailable(value)) {
            titleView?.setTextColor(DoctorApp.getInstance().resources.getColor(R.color.black3))
            dividerView?.setBackgroundColor(Color.parseColor("#DADBDA"))
        }
    }
}
