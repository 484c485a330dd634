/*
 * Shows a detail screen for one summary record. onViewCreated takes the id from the bundle under
 * ARG_ID, falls back to stringArgs, and shows a toast and finishes the screen if neither is
 * usable. With a usable id, getData requests the record through DoctorHttp, shows loading on
 * subscribe and hides it in onFinish, then renderView fills three TextViews. The companion start
 * method puts the id in a bundle under ARG_ID and opens the screen by route string.
 */
package com.kw13.app.decorators.message

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.AliSummarySubBody
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter

class AliSummaryDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    @JvmField
    var summaryId: String? = null

    private fun getData(summaryId: String) {
        DoctorHttp.api().getAliSummary(summaryId).compose(netLifecycleObserver.netTransformer())
                .doOnSubscribe { this@AliSummaryDetailDecorator.showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        // A null result is not rendered, but onFinish still hides the loading
                        // indicator.
                        if (it != null) renderView(it)
                    }
                    onFinish {
                        this@AliSummaryDetailDecorator.hideLoading()
                    }
                })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        summaryId = bundleArgs?.getString(ARG_ID)
        if (!CheckUtils.isAvailable(summaryId)) {
            summaryId = stringArgs
        }
        if (!CheckUtils.isAvailable(summaryId)) {
            ToastUtils.show("小结id异常")
            decorated.finish()
        }
        decorators.setTitle("小结详情")
        // finish() does not leave this method, so the id is checked again here to avoid sending a
        // request with an unusable id.
        summaryId?.takeIf { CheckUtils.isAvailable(it) }?.let { getData(it) }
    }

    private fun renderView(data: AliSummarySubBody) {
        val info = data.patient_name + "，" + StringConverter.getSexZH(data.patient_sex) + "，" + StringConverter.formatToAge(data.patient_age)
        decorated.findViewById<TextView>(R.id.tv_summary_patient_info).text = info
        decorated.findViewById<TextView>(R.id.tv_summary_dia).text = data.diagnose
        decorated.findViewById<TextView>(R.id.tv_summary_sup).text = data.advice
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_ali_summary_detail
    }

    companion object {
        const val ARG_ID = "id"
        fun start(context: Context, id: String) {
            val bundle = Bundle()
            bundle.putString(ARG_ID, id)
            IntentUtils.gotoActivity(context, "patient/chat/ali/summary/detail", bundle)
        }
    }
}
