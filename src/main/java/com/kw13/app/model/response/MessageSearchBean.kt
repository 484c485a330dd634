/*
 * Paged search result with a total count, current and last page numbers, and the matching message
 * entries.
 */
package com.kw13.app.model.response

data class MessageSearchBean(
        val total: Int,
        val currentPage: Int,
        val lastPage: Int,
        val list: List<GetRecentMessage.PatientsBean.SimpleMessageBean>)
