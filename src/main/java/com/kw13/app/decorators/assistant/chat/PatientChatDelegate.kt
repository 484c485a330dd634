/*
 * Reads the patient id from the screen's bundle arguments, reports it, then fetches the patient's
 * details and passes them to the listener. When the id is missing, the screen shows an alert and
 * finishes instead of fetching. A loading indicator stays visible from the start of the request
 * until success or error. If the listener throws while handling the data, that is treated as a
 * failure: an alert appears and the activity closes.
 */
package com.kw13.app.decorators.assistant.chat

import android.os.Bundle
import android.view.View
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.Basic
import com.kw13.app.DoctorHttp
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class PatientChatDelegate(val decorator: BaseDecorator, val resultListener: IFunctionResultListener.IGetPatientInfoListener) : BaseAssistantChatDelegate() {

    /**
     * Set only by onViewCreated, and getPatientInfo sends whatever value it holds.
     */
    var patientId: String = ""


    private fun finishActivity(givenUp: View) {
        //放弃直接结束界面
        decorator.activity.finish()
    }

    fun getPatientInfo() {
        decorator.showLoading()
        DoctorHttp.api().getPatientInfo(patientId)
                .compose(decorator.netTransformer())
                .subscribe(object : SimpleNetAction<GetPatientInfo>() {
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        // Hiding the loader and notifying the listener are wrapped in a try, so an
                        // exception from either is printed rather than thrown out of the error
                        // callback.
                        try {
                            decorator.hideLoading()
                            resultListener.onGetPatientInfoFail()
                        } catch (ex: Throwable) {
                            ex.printStackTrace()
                        }
                    }

                    override fun onSuccess(data: GetPatientInfo) {
                        try {
                            resultListener.onGetPatientInfoSuccess(data)
                        } catch (ignore: Exception) {
                            resultListener.onGetPatientInfoFail()
                            DialogFactory.alert(decorator.activity.supportFragmentManager, "未找到对应患者") { Basic.getActivity().finish() }
                        }
                        decorator.hideLoading()
                    }
                })
    }

    /**
     * The listener receives the id before the fetch starts, so the host already has it when the
     * info callbacks arrive.
     */
    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        val bundle = decorator.bundleArgs
        val patientId = bundle?.getString(IFunctionResultListener.RequestKey.PATIENT_ID) ?: ""
        if (patientId.isEmpty()) {
            DialogFactory.alert(decorator.activity.supportFragmentManager, "未找到对应患者") {
                finishActivity(it)
            }
            return
        }
        this.patientId = patientId

        resultListener.onGetPatientId(patientId)
        getPatientInfo()
    }

}
