package com.kw13.app.decorators.prescription.enjoin

import android.app.Dialog
import android.content.Context

import com.kw13.app.R
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.util.buried.BuriedDialog

object ConsultActiveTimeDialog {

    /**
     * Builds the bottom item dialog (buried automatically, as BuriedDialog is by default), then sets the buried name after
     * construction.
     */
    fun create(context: Context, list: List<DialogItem>, listener: BottomItemDialog.OnItemClickListener): Dialog {
        val dialog: BuriedDialog = BottomItemDialog(
            context, context.getString(R.string.consult_active_title),
            list, listener
        )
        dialog.buriedName = "SelectConsultActiveTime"
        return dialog
    }
}
