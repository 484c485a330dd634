/*
 * Runs the caller's confirm callback at once when all medicines share one pharmacy. When they span
 * several pharmacies, it first shows a confirm dialog with custom title, content and button texts.
 * The Boolean result tells the caller whether confirmation already happened.
 */
package com.kw13.app.decorators.prescription.choose

import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenlenix.app.BaseActivity
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.model.bean.MedicineBean
import com.kw13.lib.view.dialog.CustomConfirmDialogF

class MultiPharmacyConfirmHelper(val activity: BaseActivity, val medicines: List<MedicineBean>) {
    /**
     * Built on first use and reused by later checks on the same helper.
     */
    private val dialog: CustomConfirmDialogF by lazy {
        CustomConfirmDialogF().apply {
            setContentResLayout(this@MultiPharmacyConfirmHelper.activity, R.layout.dialog_confirm_replace_medicine)
        }
    }

    /**
     * Forwards with no cancel callback, so cancelling the dialog runs nothing for the caller.
     */
    fun checkMultiPharmacy(onConfirm: () -> Unit) {
        checkMultiPharmacy(onConfirm, null)
    }

    /**
     * Asks for confirmation when the medicines come from more than one pharmacy;
     * otherwise confirms right away and returns true.
     */
    fun checkMultiPharmacy(onConfirm: () -> Unit, onCancel: (() -> Unit)? = null): Boolean {
        // Each distinct pharmacy_id becomes one key, so pharmacy_ids 1, 1, 2 give two groups and
        // show the dialog; an empty list gives zero groups and confirms directly.
        val multiPharMap = medicines.groupBy { it.pharmacy_id }
        if(multiPharMap.size > 1) {
            val dialog = this.dialog
            val view = dialog.contentViewHolder.rootView
            view.findViewById<TextView>(R.id.titleShow).text = "所选成药中有不同药房"
            view.findViewById<TextView>(R.id.contentShow).text = "是否分包发出"
            view.findViewById<TextView>(R.id.pharmacyShow).gone()
            view.findViewById<Button>(R.id.ok_btn).text = "是"
            view.findViewById<Button>(R.id.cancel_btn).text = "修改药单"
            dialog.setOnOkListener { onConfirm() }
            dialog.onCancelListener { onCancel?.invoke() }
            dialog.show<com.kw13.lib.base.BaseDialogFragment>(activity.supportFragmentManager)
            // False means onConfirm has not run yet; it runs later only from the dialog's ok
            // listener.
            return false
        }
        onConfirm()
        return true
    }
}
