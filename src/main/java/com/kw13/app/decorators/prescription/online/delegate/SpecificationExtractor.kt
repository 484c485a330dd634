/*
 * An Rx Func1 that maps a specifications response to the nullable specification it carries,
 * leaving the null case to later steps.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.kw13.app.model.response.Specifications
import com.kw13.app.model.response.SpecificationsResponse

import rx.functions.Func1

internal object SpecificationExtractor : Func1<SpecificationsResponse, Specifications?> {

    override fun call(response: SpecificationsResponse) = response.specification
}
