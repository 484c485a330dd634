/*
 * A two-button confirmation dialog: confirm runs the optional onConfirm callback and then
 * dismisses, while cancel only dismisses. setWindowLayout centres the dialog window at a fixed
 * size on a transparent background.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment
import kotlinx.android.synthetic.main.dialog_clean_ocr_text.view.*

class CleanOcrTextDialog : BaseDialogFragment() {

    // A plain field set by the caller; if left null, confirm only closes the dialog.
    var onConfirm: (() -> Unit)? = null

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view?.apply {
            tvConfirm.onClick {
                onConfirm?.invoke()
                dismiss()
            }
            tvCancel.onClick {
                dismiss()
            }
        }
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_clean_ocr_text
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.apply {
            // The transparent window background lets the layout's own drawing show without the
            // default dialog frame behind it.
            this.setBackgroundDrawableResource(android.R.color.transparent)
            // Screen width minus 60dp leaves 30dp on each side when centred; for example, a 1080px
            // screen at density 3 gives 1080 − 180 = 900px.
            attributes.width = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 60)
            attributes.height = DisplayUtils.dip2px(context, 155)
            attributes.gravity = Gravity.CENTER
        }
    }

}
