package com.kw13.app.model.response

/**
 * The chat sessions of one filter, the unread count and the filter tags with their red-dot counts
 * (merged by RecentMessageObs from the FilterMessageSessionV2 answers).
 */
class FilterMessageSession {
    var list: MutableList<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null
    var unread_count = 0
    var tags: List<FilterTag>? = null

    /**
     * The red-dot count of the tag with this key; 0 when there is none.
     */
    fun getFilterCount(key: String): Int = tags?.firstOrNull { it.key == key }?.new_count ?: 0
}
