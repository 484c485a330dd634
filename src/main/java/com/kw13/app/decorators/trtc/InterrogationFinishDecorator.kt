/*
 * Runs the screen shown when a video consultation ends, where the doctor can open the advice form,
 * start a prescription or finish the consultation. onPreCreate reads the arguments that start()
 * puts in the bundle. The fill markers and the finish flow both read the shared
 * InterrogationDataUtil cache, and they use it only when its accountId matches this patient's id.
 * Finishing sends finishInterrogation when the cache belongs to this patient and a doctor id was
 * passed; on success it clears the cache, posts an RxBus event and closes, and in every other case
 * it simply closes.
 */
package com.kw13.app.decorators.trtc

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.netJavaTransformer
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.progressSimpleNetAction
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.SingleTopActivity
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class InterrogationFinishDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    private lateinit var supportFillTag: RelativeLayout
    private lateinit var prescriptionFillTag: RelativeLayout
    private var patientInfo: PatientBean? = null
    /**
     * -1 means no doctor id was passed, and in that case finishing skips the server call and just
     * closes.
     */
    private var doctorId = -1
    /**
     * When false, finishing never asks for confirmation, even if nothing was filled in.
     */
    private var showFinishTip = true
    override fun onPreCreate() {
        super.onPreCreate()
        patientInfo = bundleArgs?.getParcelable("patient_info")
        doctorId = bundleArgs?.getInt("interrogation_doctor_id", -1) ?: -1
        showFinishTip = bundleArgs?.getBoolean("video_finish_show_tip", true) ?: true
    }

    /**
     * Runs every time the screen becomes visible, so the markers update after returning from the
     * advice or prescription screens; it relies on onViewCreated having already assigned both
     * views.
     */
    override fun onStart() {
        super.onStart()
        supportFillTag.setVisible(hasSavedSupportData())
        prescriptionFillTag.setVisible(hasSubPrescription())
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        supportFillTag = view.findViewById(R.id.rly_support_fill)
        prescriptionFillTag = view.findViewById(R.id.rly_prescription_fill)
        // Does nothing when no patient_info was passed.
        view.findViewById<TextView>(R.id.tv_support).onClick {
            patientInfo?.let {
                InterrogationSupportDecorator.start(decorated, it)
            }
        }
        // Only one prescription per patient is allowed here; once the cache records one, a toast
        // appears instead of opening the editor again.
        view.findViewById<TextView>(R.id.tv_prescription).onClick {
            if (hasSubPrescription()) {
                ToastUtils.show("已为患者开了处方")
            } else {
                // Throws if no patient_info was passed; the request code is matched in
                // onActivityResult.
                PrescriptionOpenHelper.startDefaultPrescriptionForInterrogation(decorated, patientInfo!!, null, DoctorConstants.RequestCode.INTERROGATION_PERSCRIPTION)
            }
        }
        view.findViewById<LinearLayout>(R.id.lly_finish).onClick {
            confirmAndFinish{
                patientInfo?.run {
                    val subData = InterrogationDataUtil.getInstance().interrogationSubCacheData
                    // The cache must belong to this patient and a doctor id must be known, or the
                    // request is skipped and the screen only closes.
                    if (subData != null && subData.accountId == patientId && this@InterrogationFinishDecorator.doctorId != -1) {
                        // Uses the shorter overload when no advice was saved; otherwise the saved
                        // advice is converted and sent along.
                        val observable = if (subData.saveSupportData == null) {
                            DoctorHttp.jApi().finishInterrogation(subData.videoId.toString(), patientId.safeValue(), this@InterrogationFinishDecorator.doctorId.toString())
                        } else {
                            DoctorHttp.jApi().finishInterrogation(subData.videoId.toString(), patientId.safeValue(), this@InterrogationFinishDecorator.doctorId.toString(), subData.saveSupportData!!.toSupportData())
                        }
                        // On error only a toast appears and the cache stays intact, so the doctor
                        // can tap finish again.
                        observable.compose(netLifecycleObserver.netJavaTransformer())
                            .subscribe(progressSimpleNetAction {
                                onSuccess {
                                    InterrogationDataUtil.getInstance().clearCacheData()
                                    RxBus.get().post("video_interrogation_complete", "")
                                    decorated.finish()
                                }
                                onError {
                                    ToastUtils.show(it?.message.safeValue())
                                }
                            })
                        // Returning here skips the direct finish below, so the screen waits for
                        // the request instead of closing at once.
                        return@confirmAndFinish
                    }
                }
                decorated.finish()
            }
        }
    }

    /**
     * Example: with no prescription, no saved advice and showFinishTip true, a confirm dialog
     * appears and the callback runs only if it is accepted; if any one of those three differs, the
     * callback runs immediately.
     */
    private fun confirmAndFinish(callback:()->Unit) {
        if (hasSubPrescription()||hasSavedSupportData()||!showFinishTip){
            callback.invoke()
        }else{
            DialogFactory.confirm(activity.supportFragmentManager, "未填写咨询建议或开处方，确定完成咨询?") {
                callback.invoke()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_interrogation_finish
    }


    companion object {
        /**
         * Starts from the application context rather than an activity, which is why
         * FLAG_ACTIVITY_NEW_TASK is added.
         */
        fun start(accountInfo: PatientBean, doctorId: Int, showTip: Boolean) {
            val bundle = Bundle()
            bundle.putParcelable("patient_info", accountInfo)
            bundle.putInt("interrogation_doctor_id", doctorId)
            bundle.putBoolean("video_finish_show_tip", showTip)
            val intent = IntentUtils.getIntent(DoctorApp.getInstance(), SingleTopActivity::class.java, "video/video_interrogation/finish", bundle)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            DoctorApp.getInstance().startActivity(intent)
        }
    }

    override fun onBack(): Boolean {
        //禁止返回键
        return true
    }

    /**
     * Returns false when patientInfo is null, when the cache is empty, or when the cache belongs
     * to another patient, because takeIf then yields null.
     */
    private fun hasSubPrescription(): Boolean {
        return patientInfo?.run {
            InterrogationDataUtil.getInstance().interrogationSubCacheData?.takeIf {
                it.accountId == patientId.safeValue() && it.subPrescription
            }
        } != null
    }

    /**
     * Works the same as hasSubPrescription, but tests for saved advice data instead of the
     * prescription flag.
     */
    private fun hasSavedSupportData(): Boolean {
        return patientInfo?.run {
            InterrogationDataUtil.getInstance().interrogationSubCacheData?.takeIf {
                it.accountId == patientId.safeValue() && it.saveSupportData != null
            }
        } != null
    }

    /**
     * Only shows a toast for successful results; the fill markers themselves are refreshed by
     * onStart when the screen comes back.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.INTERROGATION_PERSCRIPTION -> {
                    ToastUtils.show("提交成功")
                }
                DoctorConstants.RequestCode.INTERROGATION_SUPPORT -> {
                    ToastUtils.show("保存成功")
                }
            }
        }
    }
}
