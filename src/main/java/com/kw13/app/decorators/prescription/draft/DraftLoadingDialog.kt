/*
 * Shows a loading dialog with fixed progress text, styled with the bottom-sheet dialog theme and
 * with window animations turned off.
 */
package com.kw13.app.decorators.prescription.draft

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate

class DraftLoadingDialog(context: Context) : Dialog(context, R.style.Theme_Design_BottomSheetDialog) {

    init {
        val view = context.inflate(R.layout.dialog_progress)
        view.findViewById<TextView>(com.zenlenix.R.id.content_show).text = "正在加载..."
        setContentView(view)
        // Neither an outside touch nor the back key dismisses it, so the caller has to dismiss it.
        setCanceledOnTouchOutside(false)
        setCancelable(false)
        // The attributes are written back to the window because changing the returned copy alone
        // does not apply them.
        val attributes = window!!.attributes
        attributes.windowAnimations = 0
        window!!.attributes = attributes
    }
}
