/*
 * Base for herb-search result adapters on the item_herb_search layout, holding the current search
 * key and an optional callback for adding an item.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.R

abstract  class BaseHerbsSearchAdapter<T>(context: Context) : UniversalRVAdapter<T>(context, R.layout.item_herb_search) {
    var searchKey : String? = null
    var addHerbListener : ((T) -> Unit )? = null

    fun updateSearchKey(searchKey: String?){
        this.searchKey = searchKey
    }
}
