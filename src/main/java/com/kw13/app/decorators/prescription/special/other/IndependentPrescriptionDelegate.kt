/*
 * Extends PrescriptionDelegate so that it reports independent pricing and its own prescription
 * type. After each superclass path that brings in prescription content, it checks the result:
 * adding, replacing or updating a prescription, or a successful template load. If medicines or
 * cpms (products, for templates) are present, it shows an alert saying the current version cannot
 * issue these items. The superclass call always runs first, so the content is already applied when
 * the alert appears.
 */
package com.kw13.app.decorators.prescription.special.other

import android.app.Activity
import android.content.Intent
import com.kw13.app.DoctorConstants
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

open class IndependentPrescriptionDelegate(decorator: BaseDecorator) : PrescriptionDelegate(decorator) {
    private fun checkPrescriptionSupport(bean: PrescriptionBean?) {
        if (bean == null) return
        // The alert appears when either list has items; a bean with both lists empty or null
        // passes silently.
        if (isNotNullOrEmpty(bean.medicines) || isNotNullOrEmpty(bean.cpms)) {
            resetTimers()
        }
    }

    override fun addMedicine(prescriptionBean: PrescriptionBean?) {
        super.addMedicine(prescriptionBean)
        checkPrescriptionSupport(prescriptionBean)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DoctorConstants.RequestCode.LOAD_TEMPLATE && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra ends the check without an alert.
            val loadPTemplates = data?.getParcelableExtra<LoadPTemplates?>("loadTemplateResult") ?: return
            if (isNotNullOrEmpty(loadPTemplates.medicines) || isNotNullOrEmpty(loadPTemplates.products)) {
                resetTimers()
            }
        }
    }

    override fun replaceMedicine(prescriptionBean: PrescriptionBean?) {
        super.replaceMedicine(prescriptionBean)
        checkPrescriptionSupport(prescriptionBean)
    }

    override fun updatePrescription(data: PrescriptionBean) {
        super.updatePrescription(data)
        checkPrescriptionSupport(data)
    }

    private fun resetTimers() {
        // Despite its name, this only shows an alert dialog through the activity's fragment
        // manager.
        DialogFactory.alert(decorator.activity.supportFragmentManager, "当前版本不支持开具养生方/成药")
    }

    override val isIndependentPricing: Boolean
        get() = true

    override val prescriptionType: String
        get() = "DoctorAppEditPersonal"
}
