/*
 * A bottom action sheet dialog with cancel, edit and delete choices. Edit and delete run their
 * optional callbacks, which the caller sets on the instance, and then dismiss. Cancel only
 * dismisses. The window is sized to nearly the full screen width, with its height wrapping its
 * content.
 */
package com.kw13.app.decorators.doctor.consilia

import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_consilia_type_control.view.*

class ConsiliaSelectTypeControlDialog : BaseDialogFragment() {
    var onEdit:(()->Unit)? = null
    var onDelete:(()->Unit)? = null
    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        setDialogLayout(0)
        view?.let {
            it.tv_cancel.onClick {
                dismiss()
            }
            it.tv_edit.onClick {
                // The callback runs before dismiss, so it still executes while the dialog is
                // showing.
                onEdit?.invoke()
                dismiss()
            }
            it.tv_delete.onClick {
                onDelete?.invoke()
                dismiss()
            }
        }
    }
    override fun getContentViewLayoutResId(): Int = R.layout.dialog_consilia_type_control

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(win: Window?) {
        // For example, a 1080px-wide screen gives 1058.4, which toInt truncates to 1058px.
        win?.setLayout((DisplayUtils.getScreenWidth(DoctorApp.getInstance()) * 0.98).toInt(), WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
