/*
 * Shows a non-cancellable prompt that greets a doctor by name, with an open button and a close
 * icon. The name comes in through the constructor. The listener is set with setConfirm or by
 * assigning onConfirm before the user taps. Both buttons dismiss first, and only the open button
 * then calls onConfirm; with no listener set it simply closes.
 */
package com.kw13.app.view.dialog

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class VideoRegisterDialog(private val name: String = "") : BaseDialogFragment() {

    var nameTextView: TextView? = null
    var confirmButton: RelativeLayout? = null
    var cancelButton: ImageView? = null
    var onConfirm: OnConfirmClickListener? = null
    fun setConfirm(listener: OnConfirmClickListener) {
        onConfirm = listener
    }

    @SuppressLint("SetTextI18n")
    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        nameTextView = view.findViewById(com.kw13.lib.R.id.tv_name)
        confirmButton = view.findViewById(R.id.rly_open)
        cancelButton = view.findViewById(com.kw13.proxylib.R.id.iv_close)
        // Back presses and outside touches are ignored, so only the two buttons close it.
        isCancelable = false

        // The isNotEmpty check guards name[0], which would throw on an empty string.
        if (CheckUtils.isAvailable(name) && name.isNotEmpty()) {
            // Only the first character is kept, followed by 医生, so a name "Li Ming" shows as
            // "L医生".
            nameTextView?.text = "${name[0]}医生"
        }
        cancelButton?.onClick {
            dismiss()
        }
        confirmButton?.onClick {
            dismiss()
            onConfirm?.onConfirm()
        }

    }


    override fun setWindowLayout(window: Window) {
        // The window spans the full screen width and wraps its content's height.
        val screenWidth = DisplayUtils.getScreenWidth(window.context)
        window.setLayout(screenWidth, WindowManager.LayoutParams.WRAP_CONTENT)

    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.layout_video_register
    }

    /**
     * A plain Kotlin interface, not a fun interface, so callers implement it with an object
     * expression rather than a lambda.
     */
    interface OnConfirmClickListener {
        fun onConfirm()
    }
}
