/*
 * Plugs a PTHerbSearchModel into the shared search delegate, built once from the page data, the
 * LiveData of all medicines and the selection callback. updateMethod passes a method name on to
 * the delegate's adapter, which it casts to HerbsSearchAdapter.
 */
package com.kw13.app.decorators.prescription.choose.search

import androidx.lifecycle.LiveData
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.base.BaseDecorator

class PTHerbSearchDel(decorator: BaseDecorator,
                      private val pageData: HerbsPageData,
                      private val allMedicines: LiveData<List<HerbsBean>>,
                      private val onItemSelect: (HerbsBean) -> Unit) : SearchMedicineDel(decorator) {

    private val searchModel: SearchModel<out Any> = createSearchModel()

    private fun createSearchModel(): SearchModel<Any> {
        return PTHerbSearchModel(decorator, pageData, allMedicines, onItemSelect)
    }

    override fun getMSearchModel(): SearchModel<out Any> {
        return searchModel
    }

    fun updateMethod(method: String?) {
        (adapter as HerbsSearchAdapter).setMethod(method)
    }
}
