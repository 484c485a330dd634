/*
 * Immutable data holder pairing an integer patient_id with an image string.
 */
package com.kw13.app.model.request

data class DeletePatientCaseImg(
    val patient_id: Int,
    val image: String,
)
