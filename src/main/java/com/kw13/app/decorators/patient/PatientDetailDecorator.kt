/*
 * Shows a patient's profile screen from a PatientBean passed in the launch bundle. It fills the
 * avatar, name, sex, age, phone, address and remark views, and sends taps on the remark and
 * complaint rows to other screens. actionStart stores the bean under PATIENT_BEAN_KEY, and
 * onViewCreated reads it back. The screen registers on RxBus in onViewCreated and unregisters in
 * onDestroy. Between those two calls, "patient_remark" events update both the remark view and the
 * held bean.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.lang.StringUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class PatientDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId,
    Decorator.InstigateGetStatusBarColor {
    companion object {
        const val PATIENT_BEAN_KEY = "patient_bean"

        /**
         * Passes the patient id and the current remark, which may be null, to the remark editor.
         */
        private fun startRemarkEdit(patientBean: PatientBean, activity: BaseActivity, remarkTv: View) {
            val remarkName = patientBean.comment_name
            PatientUpdateRemarkDecorator.actionStart(activity.activity,
                    patientBean.id, remarkName)
        }

        fun actionStart(activity: Activity, patientBean: PatientBean) {
            val bundle = Bundle()
            bundle.putParcelable(PATIENT_BEAN_KEY, patientBean)
            IntentUtils.gotoActivity(activity, "patient/profile", bundle)
        }
    }

    var patient: PatientBean? = null

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_detail
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<TextView>(R.id.toolbar_title).text = "患者信息"
        // Registers here, paired with the unregister in onDestroy, so resetRemark receives events
        // only while this screen exists.
        RxBus.get().register(this)
        // If the bundle holds no bean, patient stays null and only the title and the complaint row
        // get set up.
        patient = bundleArgs.getParcelable(PATIENT_BEAN_KEY)
        val activity = activity
        patient?.let {
            val iconIv = activity.findViewById<ImageView>(R.id.icon_iv)
            ImageViewAttrAdapter.loadCircleImage(iconIv, it.avatar, DoctorApp.getInstance()
                    .getDrawable(R.drawable.ic_patient_default))
            activity.findViewById<TextView>(R.id.name_tv).text = it.name
            activity.findViewById<TextView>(R.id.sex_tv).text = getSex(it.sex)
            // A null age falls back to the fixed "0岁" text.
            activity.findViewById<TextView>(R.id.age_tv).text = it.age ?: "0岁"
            activity.findViewById<TextView>(R.id.phone_tv).text = formatPhone(it.phone.safeValue())
            // When the address is null or empty, the view keeps its layout text and color.
            if (it.address.isNotNullOrEmpty()) {
                activity.findViewById<TextView>(R.id.address_tv).text = it.address
                activity.findViewById<TextView>(R.id.address_tv).setTextColor(0xff333333.toInt())
            }
            it.comment_name?.let { remark ->
                activity.findViewById<TextView>(R.id.remark_tv).text = remark
            }
            // The listener captures the same object held in patient, so a remark changed by
            // resetRemark reaches the next edit.
            activity.findViewById<RelativeLayout>(R.id.remark_ll).setOnClickListener { v ->
                startRemarkEdit(it, activity, v)
            }
        }
        activity.findViewById<RelativeLayout>(R.id.rly_conplaint).onClick {
            PatientComplaintDecorator.start(activity.getActivity())
        }
    }

    /**
     * Masks the number only when the doctor's need_hidephone is exactly true. A missing doctor or
     * a null flag shows the phone unchanged.
     */
    private fun formatPhone(phone: String) = DoctorApp.getDoctor()?.need_hidephone.let {
        if (it == true) {
            StringUtils.coverPhone(phone)
        } else {
            phone
        }
    }

    /**
     * Only the pair's second value is used: it replaces the shown remark and is written into the
     * held bean.
     */
    @Subscribe(tags = [Tag("patient_remark")])
    fun resetRemark(remark: Pair<String, String>) {
        activity.findViewById<TextView>(R.id.remark_tv).text = remark.second
        patient?.comment_name = remark.second
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.white)
    }
}
