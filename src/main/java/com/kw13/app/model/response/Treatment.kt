/*
 * Holds one consultation's patient fields and derives display text from them. nameShow joins a
 * shortened name, a gender character and an age text, timeShow formats startAt, and toPatient
 * copies the fields into a PatientBean. Both age readers treat age as a comma-separated
 * years,months pair.
 */
package com.kw13.app.model.response

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Treatment {

    var accountId: String? = null
    var age: String? = null
    var gender: String? = null
    var imageUrl: String? = null
    var memberId: String? = null
    var nickName: String? = null
    var realName: String? = null
    var refConclusion: Int = 0

    var startAt: String? = null
    var phone: String? = null
    var prescriptionId: Int = 0
    var unionId: String? = null
    var videoId: Int = 0
    /**
     * Reads age as "years,months": "3,5" gives 3岁5月, while "3,0" and "8,2" give only the years.
     * "8" alone also works, because months are not read at 6 or over. A null age or "3" alone
     * returns an empty string.
     */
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
        get() = if (gender?.lowercase(Locale.getDefault()) == "m") "男" else if (gender?.lowercase(Locale.getDefault()) == "f") "女" else ""

    val nameShow: String
        get() {
            var name = nickName
            if (name == null) name = realName
            var sub = name.safeValue()
            // Names longer than three characters keep the first three plus an ellipsis, so "ABCDE"
            // shows as "ABC…".
            if (name.safeValue().length > 3) {
                sub = name.safeValue().subSequence(0, 3).toString() + "…"
            }
            return sub + " | " + genderText + " " + getAgeShow()
        }
    val timeShow: String
        get() {
            var time = "--"
            if (CheckUtils.isAvailable(startAt)) {
                val format = SimpleDateFormat(
                    "yyyy-MM-dd HH:mm:ss",
                    Locale.getDefault()
                )
                // startAt is converted to a Long and read as milliseconds since the epoch; if the
                // check above fails the text stays "--".
                time = format.format(Date(SafeValueUtils.toLong(startAt)))
            }
            return time
        }

    fun toPatient(): PatientBean {
        var p = PatientBean()
        p.name = nickName ?: realName
        p.sex = gender
        var age = "0"
        try {
            // Only the years part is kept, and a null age falls back to "0"; age_month below gets
            // the full raw string.
            age = this.age!!.split(",")[0]
        } catch (e: Exception) {
        }
        p.age = age
        p.age_month = this.age
        p.phone = phone
        p.id = ""
        p.patientId = accountId
        p.unionId = unionId
        p.familyId = memberId
        p.videoId = videoId.toString()
        return p
    }

}
