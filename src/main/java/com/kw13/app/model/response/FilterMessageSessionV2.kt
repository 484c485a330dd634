/*
 * Holds top and bottom message lists, an unread total and per-filter tag counts.
 */
package com.kw13.app.model.response

class FilterMessageSessionV2 {

    var bottom_list: MutableList<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null

    var unread_count = 0

    var tags: MutableList<FilterTag>? = null

    var top_list: MutableList<GetRecentMessage.PatientsBean.SimpleMessageBean>? = null

    /**
     * Returns the new_count of the first tag whose key matches, or 0 when tags is null or no tag
     * matches.
     */
    fun getFilterCount(key: String): Int {
        tags?.forEach { 
            if (it.key == key) {
                return it.new_count
            }
        }

        return 0
    }
}
