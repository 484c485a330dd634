/*
 * Lightweight activity summary that uses Activity's status codes. showNext is true only while the
 * activity is ongoing and next_stage_text is non-null and non-empty.
 */
package com.kw13.app.model.bean

import com.kw13.app.extensions.isNotNullOrEmpty

class ActivitySummary {
    var activity_id: Int = 0
    var activity_name: String? = null
    var activity_status: String? = null
    var before_day: Int = 0
    var is_show: Boolean = false
    var unit: String? = null
    var reward: Int = 0
    var next_stage_text: String? = null

    fun isOngoing(): Boolean {
        return activity_status == Activity.STATUS_ONGOING
    }

    fun showNext(): Boolean {
        return isOngoing() && next_stage_text.isNotNullOrEmpty()
    }
}
