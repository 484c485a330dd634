/*
 * Carries one prescription record with its patient details, and Gson maps each snake_case JSON key
 * onto its property through SerializedName.
 */
package com.kw13.app.model.response

import com.google.gson.annotations.SerializedName

/**
 * Gson fills properties reflectively, so a key missing from the JSON can leave a non-null String
 * property null despite its Kotlin type.
 */
public data class ServicePrescription(
    val id: Int,
    @SerializedName("patient_id")
    val patientId: Int,
    @SerializedName("patient_name")
    val patientName: String,
    val state: String,
    @SerializedName("patient_sex")
    val patientSex: String,
    @SerializedName("patient_age")
    val patientAge: Int,
    val source: String,
    @SerializedName("patient_birthday")
    val patientBirthday: String,
    @SerializedName("create_time")
    val createTime: String,
    @SerializedName("patient_avatar")
    val patientAvatar: String,
    @SerializedName("state_text")
    val stateText: String
)
