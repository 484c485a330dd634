/*
 * Hides the fragment's loading indicator when the refund info request fails and ignores the
 * throwable.
 */
package com.kw13.app.decorators.patient

internal class RefundInfoErrorHandler(
    private val fragment: PatientDetailFragment
) : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        fragment.hideLoading()
    }
}
