/*
 * Wrapper whose single optional detail holds one weekly report, or null.
 */
package com.kw13.app.model.response

class WeeklyReportResponse {
    val detail: WeeklyReport? = null
}
