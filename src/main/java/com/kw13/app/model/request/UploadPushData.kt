/*
 * Wraps a list of Data entries, each holding four non-null strings about a received push.
 */
package com.kw13.app.model.request

data class UploadPushData(
    val push_data: List<Data>
) {
    data class Data(
        val message_sn: String,
        val receive_equipment: String, 
        val receive_time: String,
        val push_channel: String 
    )
}
