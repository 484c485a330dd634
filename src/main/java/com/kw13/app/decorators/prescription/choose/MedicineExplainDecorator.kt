/*
 * Screen that shows a medicine's explanatory HTML. actionStart() routes to it with an id and a
 * type, and onViewCreated() reads them, sets up the WebView and requests the detail. The second
 * entry of the response's direction list is loaded into the page. The screen finishes when the id
 * or type is missing, or when the response has fewer than two direction entries.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import androidx.core.os.bundleOf
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.lib.decorator.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_medicine_explain.*

class MedicineExplainDecorator : TitleDecorator() {

    private var medicineId = 0
    private var type = ""

    companion object {
        fun actionStart(context: Context, medicineId: Int, type: String) {
            IntentUtils.gotoActivity(context, "medicine/explain", bundleOf("id" to medicineId, "type" to type))
        }
    }

    private fun requestDetail() {
        showLoading()
        DoctorHttp.api()
                .getMedicalDetail(medicineId, type)
                .compose(netTransformer())
                .subscribe(hideLoadingNetAction(this) {
                    val direction = it.detail.direction
                    // Only index 1 is rendered, so at least two entries are needed; otherwise the
                    // screen closes.
                    if (CheckUtils.isAvailable(direction) && direction.size > 1) {
                        activity.web.loadData(direction[1], "text/html;charset=utf-8", "")
                    } else {
                        activity.finish()
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bundleArgs?.let {
            medicineId = it.getInt("id")
            type = it.getString("type", "")
        }
        if (!CheckUtils.isAvailable(type) || medicineId == 0) {
            activity.finish()
        }

        activity.web.webChromeClient = WebChromeClient()
        activity.web.settings.setSupportZoom(true)
        // JavaScript is enabled so scripts inside the loaded HTML can run.
        activity.web.settings.javaScriptEnabled = true

        requestDetail()
    }

    override fun getTitle() = "成药"
    override fun getLayoutId() = R.layout.activity_medicine_explain
}
