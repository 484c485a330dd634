/*
 * Shows a transparent-backed dialog pinned top-centre at 238 dp wide. Cancel only closes it, while
 * tapping the image closes it and then routes to "doctor/cert/data".
 */
package com.kw13.app.decorators.guide

import android.app.Dialog
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.lib.decorator.utils.IntentUtils

class GuideAuthDialog(context: Context) : Dialog(context) {
    init {
        // The suppression covers the deprecated translucent flags. Clearing translucent status
        // while drawing system bar backgrounds lets the dialog window paint behind the bars.
        @Suppress("DEPRECATION")
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_task_complete_2, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.cancel_btn).setOnClickListener {
            dismiss()
        }
        // The dialog is dismissed before navigation, and the route is opened with the inflated
        // view's context.
        view.findViewById<ImageView>(R.id.content).setOnClickListener {
            dismiss()
            IntentUtils.gotoActivity(view.context, "doctor/cert/data")
        }
        window!!.attributes.width = DisplayUtils.dip2px(context, 238)
        window!!.attributes.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
    }
}
