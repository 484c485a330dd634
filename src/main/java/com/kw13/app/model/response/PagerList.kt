/*
 * Pairs a nullable item list with separate paging metadata; both stay null until they are
 * assigned.
 */
package com.kw13.app.model.response

class PagerList<T> {
    var list: List<T>? = null
    var pager: PagerResponse<Any>? = null
}
