/*
 * Shows one guidance record for a patient. actionStart packs the record id and a type string into
 * the launch bundle, and onViewCreated reads them back under the same keys. The type decides the
 * screen title and the label text: DIAGNOSE gives one wording, and any other value gives the
 * other. When an id is present, the record is fetched once and its title and content are written
 * into two text views. A loading indicator covers the request.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator

class PatientSymptomDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    override fun getLayoutId(): Int {
        return R.layout.activity_patient_symptom_detail
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var id: String? = null
        var guidanceDiagnose: String? = null
        bundleArgs?.apply {
            id = getString(KEY_ID)
            guidanceDiagnose = getString(KEY_GUIDANCE_DIAGNOSE)
        }
        // RETURNDIAGNOSE, a missing type and any other string all take the else branch.
        if (guidanceDiagnose == DIAGNOSE) {
            decorators.setTitle("患者信息")
        } else {
            decorators.setTitle("用药后身体情况")
        }
        activity.findViewById<TextView>(R.id.tv_enter_inquiry).onClick {
            activity.finish()
        }
        // With no id in the bundle, no request is made and the views keep their layout text.
        id?.let {
            showLoading()
            // The id must parse as an Int, for example "42" becomes 42. The label is set only
            // after the fetch succeeds.
            DoctorHttp.api().getGuidanceDetail(it.toInt()).compose(netTransformer()).subscribe(simpleNetAction {
                onSuccess {
                    if (guidanceDiagnose == DIAGNOSE) {
                        activity.findViewById<TextView>(R.id.tv_lable).text = "病情描述："
                    } else {
                        activity.findViewById<TextView>(R.id.tv_lable).text = "用药后："
                    }
                    activity.findViewById<TextView>(R.id.tv_patient_info).text = it.title
                    activity.findViewById<TextView>(R.id.tv_description).text = it.content
                }
                // Hides the indicator shown just before the request.
                onFinish {
                    hideLoading()
                }
            })
        }
    }

    companion object {
        const val DIAGNOSE = "diagnose"
        const val RETURNDIAGNOSE = "returnDiagnose"
        const val KEY_ID = "_id"
        const val KEY_GUIDANCE_DIAGNOSE = "guidanceDiagnose"
        fun actionStart(activity: Activity, guidanceDiagnoseType: String, id: String) {
            val bundle = Bundle()
            bundle.putString(KEY_ID, id)
            bundle.putString(KEY_GUIDANCE_DIAGNOSE, guidanceDiagnoseType)
            // The route string must match the one this decorator is registered under, and the
            // bundle keys must match the ones onViewCreated reads.
            activity.gotoActivity("patient/PatientSymptomDetailDecorator", bundle)
        }
    }
}
