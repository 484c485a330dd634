/*
 * Edits a patient's remark name. actionStart passes the patient id and the current remark, and
 * onViewCreated puts that remark into an input that filters emoji. Saving sends the trimmed text
 * to the server. On success, save posts the (id, remark) pair on RxBus under TAG_PATIENT_REMARK so
 * that other screens can update, then closes the activity.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import butterknife.OnClick
import com.zenlenix.utils.filter.EmojiInputFilter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.successNetAction
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.hwangjr.rxbus.RxBus

class PatientUpdateRemarkDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_update_remark
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }

    /**
     * Set in onViewCreated and read by save, so save relies on the view having been created first.
     */
    var patientId = ""

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity.findViewById<TextView>(R.id.toolbar_title).text = "修改备注名"
        // Removes the back arrow, which leaves finish_tv as the on-screen way to close without
        // saving.
        activity.findViewById<Toolbar>(R.id.toolbar).navigationIcon = null

        //设置最大输入长度为25
        activity.findViewById<EditText>(R.id.remark_tv).filters = arrayOf(EmojiInputFilter(25))

        // The !! throws if the bundle has no patient id.
        patientId = bundleArgs.getString(KEY_PATIENT_ID)!!
        val patientRemark = bundleArgs.getString(KEY_PATIENT_REMARK)

        activity.findViewById<EditText>(R.id.remark_tv).setText(patientRemark)
    }

    @OnClick(R.id.finish_tv)
    fun finishTv() {
        activity.finish()
    }

    @OnClick(R.id.save_btn)
    fun save() {

        val content = activity.findViewById<EditText>(R.id.remark_tv).text.toString().trim()

        // Blank or whitespace-only input is ignored, with no request and no message.
        if (content.length == 0) {
            return
        }

        // Built before the request so the success callback posts exactly the values that were
        // sent.
        val pair = Pair(patientId, content)

        DoctorHttp.api().updatePatientComment(patientId, content)
                .compose(netTransformer())
                .doOnSubscribe { this@PatientUpdateRemarkDecorator.showLoading() }
                .doOnTerminate { this@PatientUpdateRemarkDecorator.hideLoading() }
                .subscribe(successNetAction {
                    // Receivers subscribed to this tag get Pair(patientId, remark).
                    RxBus.get().post(TAG_PATIENT_REMARK, pair)
                    activity.finish()
                })
    }

    companion object {
        /**
         * It has the same value as KEY_PATIENT_REMARK, but one is an RxBus tag and the other a
         * bundle key, so they do not collide.
         */
        const val TAG_PATIENT_REMARK = "patient_remark"

        const val KEY_PATIENT_ID = "patient_id"
        const val KEY_PATIENT_REMARK = "patient_remark"
        fun actionStart(activity: Activity, patientId: String, remark: String?) {
            val bundle = Bundle()
            bundle.putString(KEY_PATIENT_ID, patientId)
            bundle.putString(KEY_PATIENT_REMARK, remark)
            activity.gotoActivity("patient/patient_remark", bundle)
        }
    }
}
