/*
 * Holds nullable patient details under info and turns them into a PatientBean, passing the id as
 * text and joining age with age_month.
 */
package com.kw13.app.model.response

import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.model.bean.PatientBean
import java.io.Serializable

/**
 * 辅诊患者信息
 */
data class GuidancePatientInfo(
        var info: Info?
) : Serializable {

    /**
     * toPatient builds the combined age text from age and age_month joined by a comma, so age 3
     * and age_month 5 give "3,5".
     */
    data class Info(
            var age: Int,
            var age_month: Int,
            var sex: String,
            var sex_desc: String,
            var desc: String,
            var name: String,
            var id: Int,
            var phone: String
    ) : Serializable {
        /**
         * 将患者信息转型为PatientBean来进行患者信息的统一处理
         */
        fun toPatient(): PatientBean = PatientBean(id.toString(),
                name,
                phone,
                SafeValueUtils.getString(age),
                "$age,$age_month",
                sex)
    }
}
