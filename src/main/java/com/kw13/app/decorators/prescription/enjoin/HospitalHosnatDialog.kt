/*
 * Builds the bottom item picker for the HospitalHosnat choice from the caller's items, titled with
 * a fixed literal string rather than a string resource.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.app.Dialog
import android.content.Context

import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.model.bean.DialogItem

object HospitalHosnatDialog {

    fun create(context: Context, list: List<DialogItem>, listener: BottomItemDialog.OnItemClickListener): Dialog {
        return BottomItemDialog(context, "医疗机构性质", list, listener)
    }
}
