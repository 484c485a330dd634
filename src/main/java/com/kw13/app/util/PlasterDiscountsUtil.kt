/*
 * Stores at most one pending discount, given by setData, and turns it into a popup the next time
 * getDialog is called.
 */
package com.kw13.app.util

import com.zenlenix.app.BaseActivity
import com.kw13.app.bean.PlasterDiscount
import com.kw13.app.dialog.PlasterDiscountsDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView

object PlasterDiscountsUtil {
    private var currentDiscount: PlasterDiscount? = null

    fun getDialog(activity: BaseActivity): BasePopupView? {
        currentDiscount?.activity?.let {
            val dialog = PlasterDiscountsDialog(activity, it)
            // Clearing the discount means each one produces at most one popup. When its activity
            // is null, it stays stored and null is returned.
            currentDiscount = null
            return XPopup.Builder(activity).asCustom(dialog)
        }
        return null
    }

    fun setData(plasterDiscount: PlasterDiscount) {
        currentDiscount = plasterDiscount
    }
}
