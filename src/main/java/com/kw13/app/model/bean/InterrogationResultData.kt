package com.kw13.app.model.bean

/**
 * The draft of a finished video interrogation, kept in preferences: the video record and the
 * patient's account, whether a prescription was written, and the support form saved so far.
 */
data class InterrogationResultData(
        var videoId: Int,
        var accountId: String
) {
    var subPrescription: Boolean = false
    var saveSupportData: SupportCacheData? = null

    /**
     * The support form as the Java service takes it when the interrogation ends.
     */
    data class SupportData(
            var patient: PatientBean?,
            var symptom: String?,
            var diagnosis: String?,
            var support: String?
    )

    /**
     * The support form as saved on the device: the patient and the diagnosis fields.
     */
    data class SupportCacheData(
            var patientData: PatientBean?,
            var symptom: String?,
            var diagnosis: String?,
            var support: String?
    ) {
        fun toDiagnosis() = InterrogationDiagnosis(symptom, diagnosis, support)

        fun toSupportData() = SupportData(patientData, symptom, diagnosis, support)
    }
}
