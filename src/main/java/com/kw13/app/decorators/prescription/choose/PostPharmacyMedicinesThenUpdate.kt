/*
 * Handles a GetHerbs result: stamps each herb with the model's current methodName, posts non-empty
 * herbs, stores non-empty herb_pharmacs, and always finishes with updateCurrentData.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.response.GetHerbs

/**
 * 把 medicine 方法名回填、post 主草药列表、记录 herb_pharmacs，最后 updateCurrentData。
 */
class PostPharmacyMedicinesThenUpdate(
    private val model: HerbDefaultSelectionViewModel
) : Function1<GetHerbs, Unit> {
    override fun invoke(p1: GetHerbs) {
        p1.herbs.forEach {
            it.methodName = model.methodName.value
        }
        if (isNotNullOrEmpty(p1.herbs)) {
            model.postPharmacyMedicineData(p1.herbs)
        }
        if (p1.herb_pharmacs != null && p1.herb_pharmacs.isNotEmpty()) {
            // An empty or null herb_pharmacs leaves the previous ids in place.
            model.herbPharmacyIds.value = p1.herb_pharmacs
        }
        model.updateCurrentData()
    }
}
