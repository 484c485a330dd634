/*
 * Screen for entering a consultation summary for one appointment id, which it posts to the server.
 * onViewCreated resolves the id, initialises a patient section and a diagnosis section through
 * their delegates, and loads the patient's details into the patient section. The save button
 * checks both delegates, builds an AliSummarySubBody from their results plus the id, and submits
 * it. On success it returns RESULT_OK to the caller and closes. The delegates are created in
 * onPreCreate and must exist before onViewCreated calls init on them.
 */
package com.kw13.app.decorators.message

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.delegate.PatientOnlineDelegate
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.request.AliSummarySubBody
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.StringConverter

/**
 * 录入小结
 */
class AliSummarySubDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    companion object {
        const val CTC_ID_KEY = "CTC_ID"

        /**
         * Opens this screen by route, with the id stored under CTC_ID_KEY, which onViewCreated
         * reads back; the caller receives the result under requestCode.
         */
        fun startForResult(context: Context, requestCode: Int, ctcId: String) {
            val bundle = Bundle()
            bundle.putString(CTC_ID_KEY, ctcId)
            IntentUtils.gotoActivityForResult(context, "patient/chat/ali/summary/sub", requestCode, bundle)
        }
    }

    /**
     * Holds the appointment id from onViewCreated onward; the save click, patient loading and the
     * request body all read it.
     */
    var ctcId: String? = null
    private lateinit var patientDelegate: PatientOnlineDelegate
    private lateinit var diagnosisDelegate: AliSummaryDiagnosisDelegate

    /**
     * Both lateinit delegates are built here because onViewCreated, click handlers and network
     * callbacks use them later; touching them earlier would throw.
     */
    override fun onPreCreate() {
        super.onPreCreate()
        patientDelegate = PatientOnlineDelegate(this, true)
        diagnosisDelegate = AliSummaryDiagnosisDelegate(this)
    }

    override fun getLayoutId() = R.layout.activity_ali_summary

    override fun onViewCreated(root: View, savedInstanceState: Bundle?) {
        super.onViewCreated(root, savedInstanceState)
        decorators.setTitle("问诊小结")

        // The bundle key is tried first; if it yields null or a value CheckUtils rejects, the
        // plain string argument is used instead.
        ctcId = bundleArgs?.getString(CTC_ID_KEY)
        if (!CheckUtils.isAvailable(ctcId)) {
            ctcId = stringArgs
        }
        if (!CheckUtils.isAvailable(ctcId)) {
            ToastUtils.show("预约ID异常")
            decorated.finish()
        }

        patientDelegate.init(root, null, false)
        diagnosisDelegate.init(root, null)

        root.findViewById<TextView>(R.id.tv_save).onClick {
            // A null id means the save click does nothing.
            ctcId?.apply {
                submit()
            }
        }
        ctcId?.apply {
            loadPatientInfo(this)
        }
    }

    /**
     * Fetches any existing summary without error toasts. When diagnose and advice both pass
     * CheckUtils it only shows a toast; otherwise, including on a failed request, it runs call.
     */
    private fun checkSummaryInfo(ctcId: String, call: () -> Unit) {
        DoctorHttp.api()
                .getAliSummary(ctcId)
                .compose(netLifecycleObserver.netTransformer())
                .doOnSubscribe { this.showLoading() }
                .subscribe(noToastSimpleNetAction {
                    onSuccess {
                        if (it != null && CheckUtils.isAvailable(it.diagnose) && CheckUtils.isAvailable(it.advice)) {
                            ToastUtils.show("已填写小结")
                        } else {
                            call()
                        }
                    }
                    onError {
                        call()
                    }
                })
    }

    /**
     * Requests the patient by id and maps the response into a PatientBean. Age goes through
     * formatToAge twice, with true and with false, to fill two fields. A null response leaves the
     * patient section unchanged.
     */
    private fun loadPatientInfo(ctcId: String) {
        DoctorHttp.api()
                .getAliSummaryPatientInfo(ctcId)
                .compose(netLifecycleObserver.netTransformer())
                .doOnSubscribe { this.showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        if (it != null) {
                            val bean = PatientBean(
                                    it.id,
                                    it.name,
                                    StringConverter.formatToAge(it.age, true),
                                    StringConverter.formatToAge(it.age, false),
                                    it.sex)
                            patientDelegate.update(bean)
                        }
                    }
                    // The loading indicator shown on subscribe is hidden here.
                    onFinish {
                        hideLoading()
                    }
                })
    }

    /**
     * The patient check runs first, and the diagnosis check runs only if it passes; any failure
     * sends nothing. The name, sex and age come from the patient result, and support and diagnosis
     * come from the diagnosis result.
     */
    private fun submit() {
        if (patientDelegate.check()) {
            if (diagnosisDelegate.check()) {
                val patient = patientDelegate.patientDelegate.result
                val diagnosis = diagnosisDelegate.getResult()

                val body = AliSummarySubBody(patient.name, patient.sex, patient.age,
                        diagnosis.support, diagnosis.diagnosis,
                        ctcId.safeValue())
                DoctorHttp.api()
                        .subAliSummary(body)
                        .compose(netLifecycleObserver.netTransformer())
                        .doOnSubscribe { this.showLoading() }
                        .subscribe(simpleNetAction {
                            onSuccess {
                                ToastUtils.show("操作成功")
                                // The result is set before finishing so the caller that used
                                // startForResult receives RESULT_OK.
                                setResult(Activity.RESULT_OK)
                                decorated.finish()
                            }
                            onFinish { hideLoading() }
                        })
            }
        }
    }

}
