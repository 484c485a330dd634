package com.kw13.app.decorators.prescription.special.other

import com.kw13.lib.base.BaseDecorator

/**
 * Price delegate whose only override makes isIndependentPricing report true.
 */
class IndependentPriceDelegate(decorator: BaseDecorator) : PriceDelegate(decorator) {
    override val isIndependentPricing: Boolean
        get() = true
}
