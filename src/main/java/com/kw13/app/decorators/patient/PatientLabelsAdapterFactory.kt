/*
 * A singleton factory that returns a new PatientLabelsAdapter on each call.
 */
package com.kw13.app.decorators.patient

internal object PatientLabelsAdapterFactory : () -> PatientLabelsAdapter {
    override fun invoke(): PatientLabelsAdapter {
        return PatientLabelsAdapter()
    }
}
