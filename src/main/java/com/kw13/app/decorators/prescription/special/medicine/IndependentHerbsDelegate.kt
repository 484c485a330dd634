/*
 * A HerbsDelegate whose isIndependentPricing always reports true, with the ingredients area shown
 * by default.
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.lib.base.BaseDecorator

class IndependentHerbsDelegate(decorator: BaseDecorator, private val showIngredientsArea: Boolean = true) :
        HerbsDelegate(decorator, showIngredientsArea) {
    override fun isIndependentPricing(): Boolean = true
}
