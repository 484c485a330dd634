/*
 * Holds date, time range, count and timing flag; cycle fields default to null and -1.
 */
package com.kw13.app.model.request

data class FreeClinicCommitData(
        val start_date: String,
        val start_time: String,
        val end_time: String,
        val number: Int,
        val is_timing: String,
        var cycle_type: String? = null,
        var cycle_value: Int = -1
)
