/*
 * Lets the user pick a processing method and a pharmacy in a SelectPharmacyDialog, keeps the
 * chosen ids and names, shows them on the page, and copies them into the prescription form on
 * save. The row click opens the dialog, and its callback stores the choice and redraws the row.
 * update() can also load the choice from HerbsPageData. The value -1 marks "nothing chosen" for
 * both ids, and refreshDisplay and saveData both test for it.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.annotation.SuppressLint
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.tackpic.AddressInfoDelegateTag
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator

class SimplePharmacyDelegate(decorator: BaseDecorator, private val addressDelegate: AddressInfoDelegateTag? = null) : BaseOnlineDelegate<HerbsPageData>(decorator) {
    private var pharmacyDialog: SelectPharmacyDialog? = null
    /**
     * -1 means no method has been chosen. pharmacyId below uses the same rule.
     */
    private var methodId = -1
    private var methodName: String? = null
    private var pharmacyId: Int = -1
    private var pharmacyName: String? = null
    /**
     * Kept across dialog openings, so a province picked in one dialog is offered again the next
     * time it opens.
     */
    private var selectedProvince: Province? = null

    lateinit var container: View

    override fun init(view: View) {
        super.init(view)
        container = view
        container.findViewById<ConstraintLayout>(R.id.layout_pharmacy).onClick {
            // A new Param is built on each click from the current ids and the address delegate's
            // result, so the dialog opens with the latest selection.
            val param = SelectPharmacyDialog.Param(emptyList<HerbsBean>(), methodId, pharmacyId, 0, null, addressDelegate?.result, true).apply {
                addressCheck = true

                // The dialog reports province changes back through this listener, which keeps
                // selectedProvince up to date.
                onSupportProvinceChangeListener = { selectedProvince = it }
                supportProvince = selectedProvince
            }
            pharmacyDialog = SelectPharmacyDialog(activity)
            // Only the method and pharmacy from the callback are used; its other two arguments are
            // ignored.
            pharmacyDialog?.show(param) { method, _, pharmacy, _ ->
                methodId = method.id
                methodName = method.name
                pharmacyId = pharmacy.id
                pharmacyName = pharmacy.name
                refreshDisplay()
            }
        }
        refreshDisplay()
    }

    @SuppressLint("SetTextI18n")
    private fun refreshDisplay() {
        // The names are shown only when both ids are set. If either is still -1, the placeholder
        // text and tip are shown instead.
        if (methodId != -1 && pharmacyId != -1) {
            container.findViewById<TextView>(R.id.pharmacy_name_show).text = methodName.safeValue() + "-" + pharmacyName.safeValue()
            container.findViewById<TextView>(R.id.tv_pharmacy_tip).setVisible(false)
        } else {
            container.findViewById<TextView>(R.id.pharmacy_name_show).text = "选填"
            container.findViewById<TextView>(R.id.tv_pharmacy_tip).setVisible(true)
        }
    }


    override fun update(data: HerbsPageData?, extra: Any?) {
        super.update(data, extra)
        // A null data leaves the current selection unchanged, but the row is still redrawn.
        data?.let {
            methodId = it.methodId
            methodName = it.methodName
            pharmacyId = it.pharmacyId
            pharmacyName = it.pharmacyName
        }
        refreshDisplay()
    }


    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // The form is filled only when both ids are set and both names pass
        // CheckUtils.isAvailable; otherwise the form's existing values stay.
        if (methodId != -1 && pharmacyId != -1 && CheckUtils.isAvailable(methodName) && CheckUtils.isAvailable(pharmacyName)) {
            form.manufacture_id = methodId
            form.pharmacy_id = pharmacyId
            form.manufactureName = methodName
        }
        return super.saveData(form)
    }

    fun getCurrentMethodId():Int{
        return methodId
    }

    fun getCurrentPharmacyId():Int{
        return pharmacyId
    }

    fun getCurrentMethodName():String{
        return methodName.safeValue()
    }
}
