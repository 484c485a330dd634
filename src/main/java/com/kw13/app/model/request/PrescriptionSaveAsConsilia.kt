/*
 * Holds a prescription and its patient details to be saved as a consilia. Both record ids are vars
 * that default to -1, so they can be set after construction.
 */
package com.kw13.app.model.request

data class PrescriptionSaveAsConsilia(
    val dose: Int,
    val herbs: List<Medicine>,
    val medicines: List<Medicine>,
    val products: List<Medicine>,
    val symptom: String,
    val patient_phone: String,
    val patient_name: String,
    val patient_sex: String,
    val diagnoses: String,
    val patient_age: Int,
    val patient_id :String,
    var medical_id: Int = -1,
    var medical_record_id: Int = -1
) {
    /**
     * Herbs, medicines and products all use this shape: an item id paired with a Float weight.
     */
    data class Medicine(val id: Int, val weight: Float)
}
