/*
 * Clears the fragment's loading indicator when the free-service toggle request fails and ignores
 * the throwable.
 */
package com.kw13.app.decorators.patient

internal class FreeServiceErrorCallback(
    private val fragment: PatientDetailFragment
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        fragment.hideLoading()
    }
}
