/*
 * Contract for a search screen: createAdapter builds the results adapter, and search delivers
 * matches for a query through a callback.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.app.BaseActivity
import com.kw13.lib.base.BaseDecorator

abstract class SearchModel<T>(val decorator: BaseDecorator) {
    val activity: BaseActivity = decorator.activity

    abstract fun createAdapter(): UniversalRVAdapter<T>

    abstract fun search(query: String, callback: (List<T>) -> Unit)
}
