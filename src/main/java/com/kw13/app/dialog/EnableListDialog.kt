/*
 * Shows a bottom action sheet with two choices. Tapping tvEnable or tvUnable dismisses the sheet
 * and reports true or false through onItemClick. setDialogStyle and setWindowLayout give it no
 * title, a transparent background, full width and a fixed height at the bottom of the screen.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class EnableListDialog : BaseDialogFragment() {


    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_enable_list
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Dismissal runs before the callback, and because the callback is optional, a tap with
        // none set only closes the sheet.
        getView()?.findViewById<TextView>(R.id.tvEnable)?.onClick {
            dismiss()
            onItemClick?.invoke(true)
        }
        getView()?.findViewById<TextView>(R.id.tvUnable)?.onClick {
            dismiss()
            onItemClick?.invoke(false)
        }
    }

    override fun setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * The height is fixed at 141 dp converted to pixels, instead of wrapping its content.
     */
    override fun setWindowLayout(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            attributes.height = DisplayUtils.dip2px(context, 141)
            attributes.gravity = Gravity.BOTTOM
        }
    }

    /**
     * The property is read at click time, so the caller may set it at any point before the user
     * taps.
     */
    var onItemClick: ((Boolean) -> Unit)? = null


}
