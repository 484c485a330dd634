/*
 * Serializable report payload; image defaults to null when omitted, while the other three fields
 * are required.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class VideoReportRequest(val id: String, val reason: String,
                              val content: String,var image:String?=null):Serializable
