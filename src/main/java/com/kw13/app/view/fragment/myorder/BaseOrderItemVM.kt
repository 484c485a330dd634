/*
 * Wraps one prescription order bean and derives the patient's display name, sex and age on every
 * read. The bean must be set before any getter runs, or lateinit throws.
 */
package com.kw13.app.view.fragment.myorder

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.GetPrescriptions2
import com.kw13.lib.utils.StringConverter

open class BaseOrderItemVM {
    lateinit var bean: GetPrescriptions2.PrescriptionOrderBean

    val patientName: String
        get() {
            return safeValue(bean.patient_name)
        }

    val patientSex: String
        get() {
            // Sex is blank unless both the sex field and the patient name pass
            // CheckUtils.isAvailable.
            return if (CheckUtils.isAvailable(bean.patient_sex) && CheckUtils.isAvailable(patientName)) {
                StringConverter.getSexZH(bean.patient_sex)
            } else ""
        }

    val patientAge: String
        get() {
            var str = ""
            if (CheckUtils.isAvailable(bean.patient_age) && CheckUtils.isAvailable(patientName)) {
                str += bean.patient_age + "岁"
            }

            // Months are appended only when age_month splits into exactly two parts whose second
            // part is available and not "0", and the age in years is below 6. For example,
            // patient_age "3" with age_month "3,5" gives "3岁5个月", while patient_age "7" gives just
            // "7岁".
            if (CheckUtils.isAvailable(bean.age_month) && CheckUtils.isAvailable(patientName)) {
                val age_month = bean.age_month
                val array = age_month.split(",")
                if (array.size == 2
                    && CheckUtils.isAvailable(array[1])
                    && array[1] != "0"
                    && SafeValueUtils.toInt(bean.patient_age) < 6) {
                    str += array[1] + "个月"
                }
            }

            return str
        }
}
