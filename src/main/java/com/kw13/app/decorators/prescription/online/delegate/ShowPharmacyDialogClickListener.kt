/*
 * Opens the pharmacy selection dialog for one herb block and writes the choice back. On click it
 * packs the tag's medicines, method, pharmacy, dose, usages and address result into a dialog
 * parameter, sets the usage type from the block's radio group, and wires the address and province
 * callbacks. It then stores a new dialog on the tag and shows it. When the user picks, the method
 * updates the herb data first, and only then is the tag told about the pharmacy.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.RadioGroup

import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.updateFromMethod

internal class ShowPharmacyDialogClickListener constructor(
    private val tag: HerbsDelegateTag
) : View.OnClickListener {

    override fun onClick(view: View?) {

        // Read once at click time; the pick callback below updates this same object.
        val data = this@ShowPharmacyDialogClickListener.tag.herbsData

        // Delivery to the patient's address is checked below only for OnlineChooseMedicineDecorator.
        val showPrice = this@ShowPharmacyDialogClickListener.tag.decorator is OnlineChooseMedicineDecorator

        val param = SelectPharmacyDialog.Param(
            data.medicines,
            data.methodId,
            data.pharmacyId,
            data.dose,
            this@ShowPharmacyDialogClickListener.tag.usagesList,
            this@ShowPharmacyDialogClickListener.tag.addressDelegator
                ?._delegate
                ?.result
        )

        // Address checking is turned on only when the tag's decorator is an
        // OnlineChooseMedicineDecorator.
        param.addressCheck = showPrice

        val rg = this@ShowPharmacyDialogClickListener.tag.container.findViewById<RadioGroup>(R.id.rg_usage)

        // If the out-usage button is checked, the type is 0; any other checked id gives 1,
        // including -1 when nothing is checked.
        param.usageType = if (rg.checkedRadioButtonId == R.id.rb_usage_out) 0 else 1

        // With no address, the dialog closes and the page scrolls to the address section.
        param.onNoAddressListener = {

            this@ShowPharmacyDialogClickListener.tag.pharmacyDialog?.dismiss()
            this@ShowPharmacyDialogClickListener.tag.addressDelegator?.scrollToAddress()
        }

        // The province lives in a field on HerbsDelegateTag reached through the class, not this
        // tag, so the last choice is shared with the next dialog opened from any tag.
        param.onSupportProvinceChangeListener = {

            HerbsDelegateTag.pharmacyDialogProvince = it
        }

        param.supportProvince = HerbsDelegateTag.pharmacyDialogProvince

        // Kept on the tag so the no-address callback can dismiss this same dialog.
        this@ShowPharmacyDialogClickListener.tag.pharmacyDialog = SelectPharmacyDialog(this@ShowPharmacyDialogClickListener.tag.activity)
        this@ShowPharmacyDialogClickListener.tag.pharmacyDialog?.show(param) { method, _, pharmacy, _ ->

            data.updateFromMethod(method)
            this@ShowPharmacyDialogClickListener.tag.onPharmacyUpdate(pharmacy)
        }
    }
}
