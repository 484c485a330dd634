/*
 * Serializable response pairing a pay time with a list of time strings and their counts.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class VideoTimeResponse(val pay_time: String, val processing: List<VideoTime>) : Serializable{
    data class VideoTime(val time: String, val count: Int) : Serializable
}
