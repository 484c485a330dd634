/*
 * Holds one comparison entry: a name, diagnosis time, curative effect and its typed Diagnosis
 * values.
 */
package com.kw13.app.model.response

data class ConsiliaCompareItem(
        val name: String,
        val diagnosis_time: String,
        val diagnosis: List<Diagnosis>,
        val curative_effect: String
) {
    data class Diagnosis(
            val type: String,
            val value: String,
            val type_id: Int
    )
}
