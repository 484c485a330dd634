/*
 * When the received herb list is non-empty, passes it and the callback to getLackChangeHerbs; a
 * null or empty list does nothing, so the callback never runs.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.HerbsBean

/**
 * 成功后交给 getLackChangeHerbs 继续解析，callback 透传。
 */
class LookUpChangeHerbsForFullInfo(
    private val model: HerbDefaultSelectionViewModel,
    private val callback: ((MutableList<HerbsBean>) -> Unit)?
) : Function1<ArrayList<HerbsBean>?, Unit> {
    override fun invoke(p1: ArrayList<HerbsBean>?) {
        if (isNotNullOrEmpty(p1)) {
            model.getLackChangeHerbs(p1!!, callback)
        }
    }
}
