/*
 * Formats a herb for an over-weight display as its name passed through safe().
 */
package com.kw13.app.decorators.prescription.special.medicine

import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.HerbsBean

internal object OverWeightHerbNameFormatter : (HerbsBean) -> CharSequence {
    override fun invoke(herb: HerbsBean): CharSequence {
        return herb.name.safe()
    }
}
