/*
 * A single-method callback that takes a HerbsBean and returns the Boolean from hasLock.
 */
package com.kw13.app.adapter

import com.kw13.app.model.bean.HerbsBean

interface OnItemLackChecker {
    fun hasLock(bean: HerbsBean): Boolean
}
