/*
 * Immutable value pairing a type string with three separate Int lists: ids, group_ids and
 * patient_ids.
 */
package com.kw13.app.model.request

data class SendNoticeMessageRequest(
    val type: String,
    val ids: List<Int> ,
    val group_ids: List<Int>,
     val patient_ids: List<Int>
)
