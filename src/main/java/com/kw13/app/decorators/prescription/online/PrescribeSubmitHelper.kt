/*
 * Base class for screens that share a prescription with a patient; subclasses implement obtainPid,
 * which supplies the Int id used as the first argument of the share request. A patient picked
 * through SELECT_PATEINT_FOR_SHARE arrives via onActivityResult and flows into shareToPatient. A
 * WeChat share is confirmed by a local broadcast whose transaction extra must equal transactionId.
 * Both routes end in onShareSuccess, and the host must forward onActivityResult and onDestroy.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.view.dialog.ShareType
import com.kw13.lib.base.BusinessActivity

abstract class PrescribeSubmitHelper(val activity: BusinessActivity, val from: String) {
    /**
     * This must be set before the WeChat confirmation arrives. While it is null, the match
     * succeeds only for a broadcast that has no transaction extra, since getStringExtra then
     * returns null too.
     */
    var transactionId: String? = null

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request code SELECT_PATEINT_FOR_SHARE with RESULT_OK and non-null data is handled;
        // the extra must hold a PatientBean or the !! throws.
        if (requestCode == DoctorConstants.RequestCode.SELECT_PATEINT_FOR_SHARE) {
            if (data != null && resultCode == Activity.RESULT_OK) {
                val patientBean: PatientBean? = data.getParcelableExtra<PatientBean>("patient_info")
                // 上传用户信息；
                shareToPatient(patientBean!!.id)
            }
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both a matching transaction and result=true are required. A false or missing result
            // leaves the receiver registered for a later broadcast.
            if (intent != null && intent.getStringExtra("transaction") == transactionId && intent.getBooleanExtra("result", false)) {
                val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(activity)
                // The receiver unregisters itself before reporting success, so one registration
                // triggers onShareSuccess at most once.
                manager.unregisterReceiver(this)
                onShareSuccess(ShareType.shareWechat)
            }
        }
    }

    fun onDestroy() {
        val manager: LocalBroadcastManager = LocalBroadcastManager.getInstance(activity)
        manager.unregisterReceiver(receiver)
    }

    abstract fun obtainPid(patient: String?, success: (patientId: Int) -> Unit)


    open fun onShareSuccess(type: ShareType) {
        activity.setResult(Activity.RESULT_OK)
        // A QR share finishes without feedback. The other types also show a success toast and post
        // a bus event after finishing.
        if (type == ShareType.shareQrcode) {
            activity.finish()
        } else {
            ToastUtils.show("分享成功")
            activity.finish()
            RxBus.get().post("share_take_prescription_patient", "")
        }
    }

    fun shareToPatient(patient: String) {
        // Loading is shown only once obtainPid calls back, so any work obtainPid does runs without
        // the indicator.
        obtainPid(patient) {
            activity.showLoading()
            DoctorHttp.api().sharePrescriptionTo(it, patient).compose(activity.netTransformer()).subscribe(object : SimpleNetAction<Any>() {
                override fun onSuccess(data: Any) {
                    activity.hideLoading()
                    onShareSuccess(ShareType.sharePatient)
                }

                override fun onError(e: Throwable?) {
                    super.onError(e)
                    activity.hideLoading()
                }
            })
        }
    }

}
