/*
 * Connects SearchMedicineDel to a CpmSearchModel, built once at construction from the decorator
 * and item callback, and returns it as the search model.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.kw13.app.model.bean.CpmBean
import com.kw13.lib.base.BaseDecorator

class CpmSearchDel(decorator: BaseDecorator, onItemSelect: (CpmBean) -> Unit) : SearchMedicineDel(decorator) {
    val searchModel: SearchModel<CpmBean> = CpmSearchModel(decorator, onItemSelect)
    override fun getMSearchModel(): SearchModel<CpmBean> {
        return searchModel
    }
}
