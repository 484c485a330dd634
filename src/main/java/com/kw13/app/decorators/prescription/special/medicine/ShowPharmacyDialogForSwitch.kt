package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.model.response.UsagesInfo

/**
 * Same behaviour as ShowPharmacyDialogForReplace: forwards usages to the pharmacy dialog.
 */
internal class ShowPharmacyDialogForSwitch(private val delegate: HerbsDelegate) : (List<UsagesInfo>) -> Unit {
    override fun invoke(usages: List<UsagesInfo>) {
        delegate.showSelectPharmacyDialog(usages)
    }
}
