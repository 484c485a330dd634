/*
 * Applies a pharmacy switch to the herbs delegate's page data, using the pharmacy, slices method
 * and count captured at construction. It notifies the pharmacy-change listener, copies method and
 * pharmacy details into the page data, stores the pharmacy count, and refreshes dosage, package
 * info and herb views. It then posts a method event and recalculates price for online decorators.
 * lastMethodId holds the prior method id only while the switch runs.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.decorators.prescription.special.OnlineDecoratorTag
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.response.PharmacyBean

internal class ApplyPharmacySwitch(private val delegate: HerbsDelegate, private val pharmacy: PharmacyBean,
        private val slicesMethod: SlicesMethodBean, private val count: Int,
        private val replaceFull: Boolean) : (PharmacyBean) -> Unit {
    override fun invoke(selected: PharmacyBean) {
        onPharmacySelected(selected)
    }

    private fun onPharmacySelected(it: PharmacyBean) {
        delegate.selectedPharmacy = this.pharmacy
        // Captured before updateFromMethod runs, so the listener and the dosage refresh both see
        // the method the page had before the switch.
        delegate.lastMethodId = delegate.pageData.methodId
        delegate.onPharmacyChange?.invoke(delegate.lastMethodId, this.pharmacy)
        updateFromMethod(delegate.pageData, slicesMethod)
        updateFromPharmacy(delegate.pageData, this.pharmacy)
        delegate.mPharmacyRepo.setPharmacyCount(count)
        // Passes true when the method differs; for example, a prior id of 3 and a slicesMethod.id
        // of 5 gives true.
        delegate.mDosageDelegate.refreshDosageBase(!(delegate.lastMethodId == slicesMethod.id))
        delegate.mDosageDelegate.refreshSpecialPackageInfo()
        delegate.updateHerbViews()
        delegate.methodEvenData.postValue(true)
        if (delegate.decorator is OnlineDecoratorTag) {
            (delegate.decorator as OnlineDecoratorTag).calculatePrice()
        }
        if (replaceFull) {
            delegate.saveAction("PresReplaceHerbFullPharmacy")
        }
        // Reset to -1 once every step has read the prior method id.
        delegate.lastMethodId = -1
    }
}
