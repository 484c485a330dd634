/*
 * Request bodies that report prescription actions. The outer class holds an optional object id and
 * name, the list of actions, and action log ids that default to an empty list. Each action pairs a
 * name, usually one of the companion constants, with an optional string value.
 */
package com.kw13.app.model.request

/**
 * 开方保存,用于数据埋点
 */
data class PrescriptionSaveAction(var object_id: Int? = null, var object_name: String? = null, val actions: List<PrescriptionAction>, var action_log_ids: List<Int> = listOf()) {
    /**
     * action_name is fixed at construction, while action_value is a var, so it can be filled in
     * after the action is built.
     */
    data class PrescriptionAction(val action_name: String, var action_value: String? = null) {
        companion object {
            const val ACTION_PRESCRIPTION_TIME = "PresTotalTime"
            const val ACTION_HERB_TIME = "PresHerbSelectTime"
            const val ACTION_CPM_TIME = "PresCpmSelectTime"
            const val ACTION_MEDICINE_TIME = "PresMedicineSelectTime"
            const val ACTION_REPLACE_SIMILAR_HERB = "PresReplaceSimilarHerb"
            const val ACTION_REPLACE_HERB_FULL_PHARMACY = "PresReplaceHerbFullPharmacy"
            const val ACTION_SAVE_DRAFT = "PresSaveDraft"
            const val ACTION_PRESCRIPTION_SAVE_MEDICAL_CASE = "PresOnlineSaveMedicalCase"
            const val ACTION_PRESCRIPTION_WECHAT_SAVE_MEDICAL_CASE = "PresWechatSaveMedicalCase"
            const val ACTION_PRESCRIPTION_AGAIN_SAVE_MEDICAL_CASE = "PresAgainSaveMedicalCase"

            /**
             * These names begin with PatientMedicalCase instead of Pres, so the same action type
             * also carries medical case events.
             */
            const val ACTION_PATIENT_COMPARE_EFFECT_START = "PatientMedicalCaseStartCompareTreatmentEffect"
            const val ACTION_PATIENT_DETAIL_COMPARE_EFFECT = "PatientMedicalCaseCompareTreatmentEffect"
            const val ACTION_PATIENT_DETAIL_AGAIN_DIAGNOSE = "PatientMedicalCaseRecordAgainDiagnose"
        }
    }
}
