/*
 * Holds a treatment record's member details and builds one display line of name, gender character
 * and age text, using the same years,months age rules as Treatment.
 */
package com.kw13.app.model.response

import java.util.Locale

class TreatmentDetail {

    var age: String? = null
    var allergies: String? = null
    var createAt: String? = null
    var mainDes: String? = null
    var memberGender: String? = null
    var memberName: String? = null
    var opinion: String? = null

    private fun getAgeShow(): String {
        var result = ""
        try {
            val ages: List<String> = age!!.split(",")
            result = if (ages[0].toInt() < 6 && ages[1].toInt() != 0) {
                ages.get(0) + "岁" + ages.get(1) + "月"
            } else {
                ages.get(0) + "岁"
            }
        } catch (e: Exception) {
        }
        return result
    }

    private val genderText: String
        get() = if (memberGender?.lowercase(Locale.getDefault()) == "m") "男" else if (memberGender?.lowercase(Locale.getDefault()) == "f") "女" else ""

    val nameShow: String
        get() =  (memberName ?: "") + " | " + genderText + " " + getAgeShow()

}
