/*
 * Marks, in place, which of all patient groups a patient belongs to.
 */
package com.kw13.app.util

import com.kw13.app.model.bean.PatientGroupBean

object LabelUtil {

    /**
     * 重置或调整患者组
     */
    fun resetLabel(allLabels: ArrayList<PatientGroupBean>, patientLabels: ArrayList<PatientGroupBean>) {
        val groupList = allLabels.map {
            // Matches by group_id. Objects are reused, so the caller's list holds the same items,
            // updated.
            it.isSelect = patientLabels.find { item -> it.group_id == item.group_id } != null
            it
        }
        allLabels.clear()
        allLabels.addAll(groupList)
    }
}
