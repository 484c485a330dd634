/*
 * Pairs a patient id with a list of case image strings for upload.
 */
package com.kw13.app.model.request

data class UploadPatientCaseImg(val patient_id: Int, val case_images: List<String>)
