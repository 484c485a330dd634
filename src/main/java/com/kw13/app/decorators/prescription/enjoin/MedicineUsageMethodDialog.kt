/*
 * Builds the bottom item picker for usage method from the caller's items, titled from a string
 * resource. The dialog's buried name is assigned before it is returned for the caller to show.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.app.Dialog
import android.content.Context

import com.kw13.app.R
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.util.buried.BuriedDialog

object MedicineUsageMethodDialog {

    fun create(context: Context, list: List<DialogItem>, listener: BottomItemDialog.OnItemClickListener): Dialog {
        val dialog: BuriedDialog = BottomItemDialog(
            context, context.getString(R.string.medicine_usage_method_title),
            list, listener
        )
        dialog.buriedName = "SelectMedicineUsageMethod"
        return dialog
    }
}
