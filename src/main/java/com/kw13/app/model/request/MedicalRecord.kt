/*
 * Holds one medical record as plain text fields. Gson maps each property to the snake_case JSON
 * key in its annotation. Android's Parcelable support lets the same object travel between screens
 * inside an Intent or Bundle. Every value is kept as a string, including age, date and sex; only
 * the images are a list.
 */
package com.kw13.app.model.request

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class MedicalRecord(
    @SerializedName("case_date")
    var caseDate: String = "",
    @SerializedName("complaint")
    var complaint: String = "",
    @SerializedName("diagnosis")
    var diagnosis: String = "",
    @SerializedName("diagnostic_methods")
    var diagnosticMethods: String? = "",
    @SerializedName("drug_allergy_history")
    var drugAllergyHistory: String = "",
    @SerializedName("images")
    var images :List<String>? = listOf(),
    @SerializedName("medical_history")
    var medicalHistory: String = "",
    @SerializedName("past_medical_history")
    var pastMedicalHistory: String = "",
    @SerializedName("patient_age")
    var patientAge: String = "",

    @SerializedName("patient_month")
    var patientMonth: String? = "",
    @SerializedName("patient_id")
    var patientId: String = "",
    @SerializedName("patient_name")
    var patientName: String = "",
    @SerializedName("patient_sex")
    var patientSex: String = "",
    @SerializedName("send_to_patient")
    var sendToPatient: String = "",
    @SerializedName("treatment_advice")
    var treatmentAdvice: String = "",
    @SerializedName("electronic_signature")
    var electronicSignature: String? = "",
    @SerializedName("doctor_name")
    var doctorName: String = "",
    var id: String = "",
    var detailedDay: String = "",
    @SerializedName("type")
    var type: String = "",
):Parcelable
