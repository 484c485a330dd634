/*
 * Runs after tips are shown, whatever value they return. It replaces the medicines with a copy
 * that has no special items, then refreshes all pharmacy data.
 */
package com.kw13.app.decorators.prescription.special.medicine

internal class StripSpecialMedicinesAndRefresh(private val delegate: HerbsDelegate) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        onTipsShown(value)
    }

    private fun onTipsShown(value: Any?) {
        // The flag is set before the refresh, so the refresh runs with a herb preview check
        // already pending.
        delegate.pendingHerbPreviewCheck = true
        delegate.pageData.medicines = delegate.copyMedicinesWithoutSpecial()
        delegate.refreshAllPharmacy()
    }
}
