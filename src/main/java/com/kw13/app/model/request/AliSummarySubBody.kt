package com.kw13.app.model.request

/**
 * The consultation summary of an Ali Health chat: the patient, the diagnosis and the advice
 * (posted by subAliSummary, read back by getAliSummary).
 */
data class AliSummarySubBody(
        val patient_name: String?,
        val patient_sex: String?,
        val patient_age: String?,
        val advice: String?,
        val diagnose: String?,
        val ctc_id: String?
)
