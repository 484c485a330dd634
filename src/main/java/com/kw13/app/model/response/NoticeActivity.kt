/*
 * Minimal notice entry that carries only an id and a title.
 */
package com.kw13.app.model.response

data class NoticeActivity(
        val id: Int,
        val title: String)
