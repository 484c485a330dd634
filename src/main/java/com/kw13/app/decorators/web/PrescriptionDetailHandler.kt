/*
 * Handles a fetched prescription detail. It first hides the loading indicator, then routes to the
 * poster path with the prescription in a bundle under the key "prescription".
 */
package com.kw13.app.decorators.web

import androidx.core.os.bundleOf
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.lib.decorator.utils.IntentUtils

class PrescriptionDetailHandler(private val decorator: SimpleWebViewDecorator) : (WatchPrescriptionDetail) -> Unit {
    override fun invoke(detail: WatchPrescriptionDetail) {
        openPrescriptionPoster(detail)
    }

    private fun openPrescriptionPoster(detail: WatchPrescriptionDetail) {
        decorator.hideLoading()
        IntentUtils.gotoActivity(decorator.getDecorated(), "prescribe/secrete/poster",
            bundleOf("prescription" to detail.prescription))
    }
}
