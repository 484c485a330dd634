/*
 * Stores the pharmacy count on the model and posts the same value to fullPharmacyTipShow.
 */
package com.kw13.app.decorators.prescription.choose

/**
 * 保存药房数量，并 post 给 UI 展示。
 */
class PostFullPharmacyCount(
    private val model: HerbDefaultSelectionViewModel
) : Function1<Int, Unit> {
    override fun invoke(p1: Int) {
        model.fullPharmacyCount = p1
        model.fullPharmacyTipShow.postValue(p1)
    }
}
