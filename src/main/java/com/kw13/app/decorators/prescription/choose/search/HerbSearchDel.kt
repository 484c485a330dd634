/*
 * Connects SearchMedicineDel to a HerbsSearchModel built once from the decorator, page data and
 * selection callback. updateMethod passes a method string on to the adapter, which it casts to
 * HerbsSearchAdapter.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.lib.base.BaseDecorator

class HerbSearchDel(
        decorator: BaseDecorator,
        val pageData: HerbsPageData,
        val onItemSelect: (Any) -> Unit) : SearchMedicineDel(decorator) {
    val searchModel = createSearchModel()
    override fun getMSearchModel(): SearchModel<out Any> {
        return searchModel
    }

    private fun createSearchModel(): SearchModel<out Any> {
        return HerbsSearchModel(decorator, pageData, onItemSelect)
    }

    fun updateMethod(method: String?) {
        (adapter as HerbsSearchAdapter).setMethod(method)
    }
}
