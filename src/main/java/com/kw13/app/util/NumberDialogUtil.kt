package com.kw13.app.util

import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentActivity
import com.kw13.app.R
import com.kw13.app.decorators.studio.NumberKeyBoardDialog
import com.kw13.lib.base.BaseDialogFragment

/**
 * Opens the studio's number keyboard ([NumberKeyBoardDialog]) for a price or a count and hands
 * the confirmed text and the dialog to [onConfirm], which checks the value and dismisses it.
 */
object NumberDialogUtil {

    /** A price in yuan (two decimals) under the price title. */
    @JvmStatic
    fun showNormalDialog(activity: FragmentActivity, onConfirm: (BaseDialogFragment, String) -> Unit) {
        show(activity, R.layout.layout_input_title_price, true, onConfirm)
    }

    /** [showPoint] false: whole numbers only (e.g. a count). */
    @JvmStatic
    fun show(
        activity: FragmentActivity,
        @LayoutRes titleLayout: Int,
        showPoint: Boolean,
        onConfirm: (BaseDialogFragment, String) -> Unit
    ) {
        val dialog = NumberKeyBoardDialog(titleLayout, if (showPoint) 2 else null, showPoint)
        dialog.isCancelable = true
        dialog.confirmCallback = { onConfirm(dialog, it) }
        dialog.show<NumberKeyBoardDialog>(activity.supportFragmentManager)
    }
}
