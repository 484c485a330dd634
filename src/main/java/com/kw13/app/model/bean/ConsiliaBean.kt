/*
 * Holds a case consultation record with its patient details, first visit and revisits, and
 * converts it into the editor's ConsiliaData. toConsiliaData turns the first visit and then each
 * revisit into a VisitModel, in that order. Each record item is mapped through ConsiliaInsertItem,
 * which can also give a preview form in which prescription numbers are masked.
 */
package com.kw13.app.model.bean

import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.ConsiliaAdapterInsertItem
import com.kw13.app.model.ConsiliaAdapterInsertType
import com.kw13.app.model.ConsiliaData
import com.kw13.app.model.VisitModel
import java.util.regex.Pattern

data class ConsiliaBean(
    var title: String,
    var category_id: Int? = null,
    var category_name: String? = null,
    var share_title: String? = null,//分享说明
    var patient_name: String? = null,//患者姓名
    var patient_sex: String? = null,//患者性别
    var patient_age: Int? = null,//患者年龄
    var medical_history: MutableList<ConsiliaInsertItem>? = null,//病历
    var diagnosis_time: String? = null,//会诊发起时间 （初诊）
    var diagnosis: MutableList<ConsiliaInsertItem>? = null,//初步诊断
    var curative_effect: String? = null,//疗效 （初诊）
    var revisits: MutableList<ConsiliaVisit>? = null,//复诊 与初诊共用结构 [curative_effect,diagnosis_time,diagnosis]
    var is_publish_home: String? = null,
) : java.io.Serializable {
    /**
     * Time strings are parsed as dateFormatYMD and re-rendered as dateFormatYMDWithUnit; a missing
     * or blank time falls back to today's date. An absent or empty section becomes a single
     * starter item, so every visit has at least one editable row.
     */
    fun toConsiliaData(): ConsiliaData {
        val firstHistory = VisitModel(
            if (CheckUtils.isAvailable(diagnosis_time)) DateUtils.getStringByFormat(DateUtils.getDateByFormat(diagnosis_time!!, DateUtils.dateFormatYMD), DateUtils.dateFormatYMDWithUnit) else DateUtils.getCurrentDate(
                DateUtils.dateFormatYMDWithUnit
            ),
            if (medical_history.isNullOrEmpty()) mutableListOf(ConsiliaAdapterInsertItem.initHistory())
            else medical_history!!.map { it.toConsiliaEditInfo(true) }.toMutableList().apply {
                // a list ending with an image or prescription gets a fresh history entry appended
                if (last().type == ConsiliaAdapterInsertType.Img || last().type == ConsiliaAdapterInsertType.Prescription) {
                    add(ConsiliaAdapterInsertItem.initHistory())
                }
            },
            if (diagnosis.isNullOrEmpty()) mutableListOf(ConsiliaAdapterInsertItem.initDiagnose())
            else diagnosis!!.map { it.toConsiliaEditInfo(false) }.toMutableList().apply {
                // Same rule as for the history list, but with a diagnosis starter item, so the
                // editor always ends on a row that can take text.
                if (last().type == ConsiliaAdapterInsertType.Img || last().type == ConsiliaAdapterInsertType.Prescription) {
                    add(ConsiliaAdapterInsertItem.initDiagnose())
                }
            },
            curative_effect.safeValue()
        )
        // The first visit sits at index 0 and revisits follow in their stored order.
        val homeList = mutableListOf(
            firstHistory
        )
        revisits?.forEach {
            // Revisits pass null for the history section, so only the first visit carries medical
            // history.
            homeList.add(
                VisitModel(
                    if (CheckUtils.isAvailable(it.diagnosis_time)) DateUtils.getStringByFormat(DateUtils.getDateByFormat(it.diagnosis_time, DateUtils.dateFormatYMD), DateUtils.dateFormatYMDWithUnit) else DateUtils.getCurrentDate(
                        DateUtils.dateFormatYMDWithUnit
                    ),
                    null,
                    if (it.diagnosis.isNullOrEmpty()) mutableListOf(ConsiliaAdapterInsertItem.initDiagnose())
                    else it.diagnosis.map { item -> item.toConsiliaEditInfo(false) }.toMutableList().apply {
                        if (last().type == ConsiliaAdapterInsertType.Img || last().type == ConsiliaAdapterInsertType.Prescription) {
                            add(ConsiliaAdapterInsertItem.initDiagnose())
                        }
                    },
                    it.curative_effect.safeValue()
                )
            )
        }
        // Patient and title fields pass through unchanged; only the visits are rebuilt.
        return ConsiliaData(
            title, share_title, category_name, patient_name, patient_sex, patient_age, homeList,
            false, is_publish_home
        )
    }

    /**
     * type 可选  text image prescription
     */
    data class ConsiliaInsertItem(
        val type: String,
        val value: String,
        var type_id: Int? = null,//仅prescription 字段存在
        var arg: String? = null
    ) : java.io.Serializable {
        /**
         * forHistory only chooses the placeholder title: the complaint and history prompt when
         * true, the diagnosis prompt when false. Image items get no title, and type_id is kept
         * only for prescriptions.
         */
        fun toConsiliaEditInfo(forHistory: Boolean): ConsiliaAdapterInsertItem {
            // This local shadows the string property. "text" and "image" map directly, and any
            // other string, unknown ones included, is treated as a prescription.
            val type = when (type) {
                "text" -> ConsiliaAdapterInsertType.Text
                "image" -> ConsiliaAdapterInsertType.Img
                else -> ConsiliaAdapterInsertType.Prescription
            }
            val title =
                if (type == ConsiliaAdapterInsertType.Img) null else if (forHistory) "请输入患者主诉及病史" else "请简述诊断结果及诊疗方案和患者资料图片"
            return ConsiliaAdapterInsertItem(type, this.value, title, if (type == ConsiliaAdapterInsertType.Prescription) this.type_id else null)
        }

        /**
         * Builds the read-only preview form of an item.
         */
        fun toPreviewInnerItem(): ConsiliaPreviewInnerItem {
            // Preview has just two kinds, so a prescription shows as text.
            val inType = if (type == "image") "img" else "text"
            // An empty value falls back to arg, or to its safeValue when arg is null.
            var inValue = if (CheckUtils.isAvailable(value)) {
                if ("prescription" == type) {
                    // Replaces each number with "*", so a value such as "10g" previews as "*g".
                    Pattern.compile("([1-9]\\d*\\.?\\d*)|(0\\.\\d*[1-9])$")
                        .matcher(value).replaceAll("*")
                } else value
            } else arg.safeValue()
            return ConsiliaPreviewInnerItem(inType, inValue)
        }
    }

    /**
     * One revisit, with the same diagnosis, curative effect and time fields as the first visit.
     * Its fields are non-null, unlike the outer bean's.
     */
    data class ConsiliaVisit(
        val diagnosis: MutableList<ConsiliaInsertItem>,
        val curative_effect: String,
        val diagnosis_time: String,
    ) : java.io.Serializable
}
