package com.kw13.app.model.response

/**
 * A diagnosis found by the prescription's diagnosis search.
 */
data class Diagnosis(var id: Int, var name: String)
