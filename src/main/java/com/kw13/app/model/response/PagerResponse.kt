/*
 * Paging metadata plus one page of data; the numbers default to 0, while data, per_page and the
 * URLs stay null until set.
 */
package com.kw13.app.model.response

/**
 * 分页数据
 */
class PagerResponse<T> {
    var current_page: Int = 0
    var data: List<T>? = null
    var from: Int = 0
    var last_page: Int = 0
    var next_page_url: String? = null
    var path: String? = null
    var per_page: String? = null
    var prev_page_url: String? = null
    var to: Int = 0
    var total: Int = 0
}
