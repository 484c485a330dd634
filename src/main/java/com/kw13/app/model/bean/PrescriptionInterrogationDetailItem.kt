/*
 * Detail row with a text value, an isList flag and optional images.
 */
package com.kw13.app.model.bean

data class PrescriptionInterrogationDetailItem(
        val value: String,
        val isList: Boolean,
        val img: List<String> = emptyList()
)
