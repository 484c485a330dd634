/*
 * Immutable record: every field is a non-null val set at construction.
 */
package com.kw13.app.model.response

data class ReFundSchedule (  //退款进度item
        val id: Int,
        val type: String,
        val type_name: String,
        val time_text: String,
        val time_label: String
)
