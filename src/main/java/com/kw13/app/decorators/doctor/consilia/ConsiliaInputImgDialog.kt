/*
 * Shows an action sheet with three choices: cancel, phone, or history. It is sized to 98% of the
 * screen width and wraps its content height. The phone and history buttons run their callback if
 * one is set and then close the dialog. Cancel only closes it. Callbacks left null just dismiss.
 */
package com.kw13.app.decorators.doctor.consilia

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_consilia_input_img.view.*

class ConsiliaInputImgDialog : BaseDialogFragment() {
    override fun getContentViewLayoutResId() = R.layout.dialog_consilia_input_img
    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        // Truncates the scaled width, e.g. a 1080 px screen gives 1058.4, so 1058 px.
        window?.setLayout(
            (DisplayUtils.getScreenWidth(DoctorApp.getInstance()) * 0.98).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    override fun onSafeViewCreated(v: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(v, savedInstanceState)
        setDialogLayout(0)
        v?.apply {
            tv_cancel.onClick {
                dismiss()
            }
            tv_phone.onClick {
                // The callback runs before dismiss, while the dialog is still attached.
                onPhone?.invoke()
                dismiss()
            }
            tv_history.onClick {
                onHistory?.invoke()
                dismiss()
            }
        }
    }

    var onHistory: (() -> Unit)? = null
    var onPhone: (() -> Unit)? = null
}
