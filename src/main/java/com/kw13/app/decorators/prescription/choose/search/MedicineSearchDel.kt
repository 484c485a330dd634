/*
 * Gives the shared search delegate one MedicineSearchModel, built once from the decorator, usage
 * flag and selection callback, and returns that same model on every call.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.kw13.app.model.bean.MedicineBean
import com.kw13.lib.base.BaseDecorator

class MedicineSearchDel(decorator: BaseDecorator, requestUsage: Boolean, onItemSelect: (MedicineBean) -> Unit) :
        SearchMedicineDel(decorator) {

    private val medicineSearchModel: SearchModel<MedicineBean> =
            MedicineSearchModel(decorator, requestUsage, onItemSelect)

    override fun getMSearchModel(): SearchModel<MedicineBean> {
        return medicineSearchModel
    }
}
