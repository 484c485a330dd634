package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.model.response.UsagesInfo

/**
 * Same behaviour as HerbsDelegateBindListener4Lambda: forwards usages to the pharmacy dialog.
 */
internal class HerbsDelegateBindListener6Lambda(private val delegate: HerbsDelegate) : (List<UsagesInfo>) -> Unit {
    override fun invoke(usages: List<UsagesInfo>) {
        delegate.showSelectPharmacyDialog(usages)
    }
}
