/*
 * Holds the editable symptom and diagnosis text; either field may be null.
 */
package com.kw13.app.decorators.prescription.online.delegate

data class DiagnosisData(
	var symptom: String?,
	var diagnosis: String?
)
