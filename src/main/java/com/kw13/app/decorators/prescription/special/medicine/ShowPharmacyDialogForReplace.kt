/*
 * Forwards a list of usages to the delegate's pharmacy selection dialog.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.model.response.UsagesInfo

internal class ShowPharmacyDialogForReplace(private val delegate: HerbsDelegate) : (List<UsagesInfo>) -> Unit {
    override fun invoke(usages: List<UsagesInfo>) {
        delegate.showSelectPharmacyDialog(usages)
    }
}
