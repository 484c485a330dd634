/*
 * Notice record with an id, a title, and creation and start times kept as strings.
 */
package com.kw13.app.model.response

data class NoticeBean(
        val id: Int,
        val title: String,
        val created_at: String,
        val start_time: String)
