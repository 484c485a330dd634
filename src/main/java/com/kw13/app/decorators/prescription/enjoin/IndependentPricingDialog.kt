/*
 * Builds a bottom item picker of 13 rate values, 0 to 60 in steps of 5. The entry equal to the
 * current selection is flagged as chosen.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.app.Dialog
import android.content.Context

import com.kw13.app.R
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.IndependentRateItem

object IndependentPricingDialog {

    @JvmField
    val rateValues = listOf(0, 5, 10, 15, 20, 25, 30, 35, 40, 45, 50, 55, 60)

    fun create(context: Context, selection: Int, listener: BottomItemDialog.OnItemClickListener, recommendSelection: Int = -1): Dialog {
        val list = ArrayList<DialogItem>(rateValues.size)

            // For selection 15, only the fourth item is flagged, and a value outside the list
            // flags none. recommendSelection reaches every item unchanged.
            rateValues.mapTo(list) { IndependentRateItem(it, it == selection, recommendSelection) }

        return BottomItemDialog(
            context, context.getString(R.string.independent_pricing_dialog_title),
            list, listener
        )
    }
}
