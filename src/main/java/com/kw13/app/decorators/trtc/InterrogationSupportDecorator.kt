/*
 * Shows an editable consultation-advice form for one patient inside a host activity, then saves it
 * to the interrogation cache. Before the view exists, onPreCreate picks cached support data for
 * the same patient, or starts a fresh record, and creates two delegates. onViewCreated hands the
 * patient part and the diagnosis part to those delegates, which fill and later read the view.
 * Saving checks the diagnosis delegate, builds a new SupportCacheData from both delegates'
 * results, stores it and finishes the activity. The decorator is registered on RxBus from
 * onPreCreate to onDestroy, and in that time "online_scroll_to" events scroll the form to a window
 * Y position.
 */
package com.kw13.app.decorators.trtc

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ScrollView
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorConstants
import com.kw13.app.InterrogationControlTagActivity
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.delegate.PatientOnlineDelegate
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.model.bean.InterrogationResultData.SupportCacheData
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class InterrogationSupportDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Stays null when the bundle has no patient, and then both delegates are initialised with null
     * data.
     */
    private var supportCacheData: SupportCacheData? = null

    private lateinit var mScrollView: ScrollView
    private lateinit var patientDelegate: PatientOnlineDelegate
    private lateinit var diagnosisDelegate: InterrogationDiagnosisDelegate

    companion object {
        fun start(activity: Activity, accountInfo: PatientBean) {
            val bundle = Bundle()
            bundle.putParcelable("patient_info", accountInfo)
            activity.startActivityForResult(
                    IntentUtils.getIntent(activity, InterrogationControlTagActivity::class.java,
                            "video/video_interrogation/support", bundle), DoctorConstants.RequestCode.INTERROGATION_SUPPORT)
        }

        /**
         * Turns a window Y into a scroll offset: target minus the ScrollView's own window top
         * minus dip2px(16), plus the current scroll. Example: "900", top 200, dip2px(16) of 48 and
         * scrollY 100 give smoothScrollTo(0, 752).
         */
        private fun InterrogationSupportDecorator.smoothScrollToLocation(locationY: String) {
            val location = IntArray(2)
            mScrollView.getLocationInWindow(location)
            mScrollView.smoothScrollTo(0, locationY.safeToInt() - location[1] - dip2px(16) + mScrollView.scrollY)
        }
    }

    private fun check(): Boolean {
        return diagnosisDelegate.check();
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this);
    }

    override fun onPreCreate() {
        super.onPreCreate()

        // Reads the key that start writes.
        val patientBean = bundleArgs?.getParcelable<PatientBean>("patient_info")

        if (patientBean != null) {
            val subCacheData = InterrogationDataUtil.getInstance().interrogationSubCacheData

            // Cached data is reused only when it is for this same patient and already holds saved
            // support data; otherwise only the patient is carried over and the other three fields
            // are null.
            supportCacheData = if (subCacheData != null && patientBean.patientId == subCacheData.accountId
                    && subCacheData.saveSupportData != null) {
                subCacheData.saveSupportData
            } else SupportCacheData(patientBean, null, null, null)
        }
        //初始化任务辅助类
        patientDelegate = PatientOnlineDelegate(this)
        diagnosisDelegate = InterrogationDiagnosisDelegate(this)

        // Pairs with the unregister in onDestroy so the bus drops this instance when the screen
        // ends.
        RxBus.get().register(this);
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("\u54a8\u8be2\u5efa\u8bae")
        mScrollView = view.findViewById(R.id.scrollView)

        patientDelegate.init(view, supportCacheData?.patientData, false)
        diagnosisDelegate.init(view, supportCacheData?.toDiagnosis())

        view.findViewById<TextView>(R.id.tv_save).onClick {
            // A failed check leaves the screen open, with nothing saved and no result set.
            if (check()) {
                val patient = patientDelegate.patientDelegate.result
                val accountId = patient.patientId
                val diagnosis = diagnosisDelegate.getResult()

                val saveSupportData = SupportCacheData(patient, diagnosis.symptom, diagnosis.diagnosis, diagnosis.support)

                // A patient with no id is stored under "-1".
                InterrogationDataUtil.getInstance().saveCacheData(accountId ?: "-1", supportCacheData = saveSupportData)
                // The caller started with INTERROGATION_SUPPORT gets RESULT_OK only after a
                // successful save.
                decorated.setResult(Activity.RESULT_OK)
                decorated.finish()
            }
        }
    }

    @Subscribe(tags = [Tag("online_scroll_to")])
    fun scrollToElement(locationY: String) {
        // Runs on the ScrollView's message queue 300 ms after the event, not right away.
        mScrollView.postDelayed({
            smoothScrollToLocation(locationY)
        }, 300L)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interrogation_support
    }
}
