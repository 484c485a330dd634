/*
 * Callback that passes a reselected herb list to the selection view model and clears the
 * decorator's unusable-herb flag; it ignores the Boolean argument.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.model.bean.HerbsBean

internal class ApplyChangedHerbs(private val decorator: HerbsDefaultSelectorDecorator) :
    Function2<MutableList<HerbsBean>, Boolean, Unit> {
    override operator fun invoke(p1: MutableList<HerbsBean>, p2: Boolean) {
        onMedicinesSelected(p1)
    }

    private fun onMedicinesSelected(medicines: MutableList<HerbsBean>) {
        decorator.getViewModel<HerbDefaultSelectionViewModel>().changeMedicines(medicines)
        decorator.hasUnusableHerb = false
    }

}
