/*
 * Searches medicines by lowercased query and lists them with the medicine adapter. Tapping a
 * result opens an edit dialog, and the dialog's result goes to onItemSelect. A sequence counter
 * stops responses from older searches from reaching the callback.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.AddMedicinesDecorator
import com.kw13.app.decorators.prescription.choose.BaseMedicineAdapter
import com.kw13.app.decorators.prescription.choose.MedicineEditDialogF
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.MedicineBean
import com.kw13.lib.base.BaseDecorator

class MedicineSearchModel(decorator: BaseDecorator, private val requestUsage: Boolean,
                          private val onItemSelect: (MedicineBean) -> Unit) : SearchModel<MedicineBean>(decorator) {

    /**
     * Each search raises this number, and a response is delivered only if the number it captured
     * still equals it. For example, if searches 1 and 2 overlap, only the result of search 2 is
     * shown.
     */
    private var searchSeq = 0

    private fun showEditDialog(bean: MedicineBean) {
        // The dialog gets the result of ObjectUtils.deepClone rather than the adapter's own item,
        // and requestUsage is passed to the dialog as well.
        MedicineEditDialogF(requestUsage).show(activity.supportFragmentManager,
                ObjectUtils.deepClone(bean) as MedicineBean, onItemSelect)
    }

    override fun createAdapter(): UniversalRVAdapter<MedicineBean> {
        val adapter: BaseMedicineAdapter<MedicineBean> = AddMedicinesDecorator.MedicineAdapter(activity,
                R.layout.item_medicine_cpms_search, false, requestUsage)
        adapter.onClick {
            showEditDialog(it)
        }
        return adapter
    }

    override fun search(query: String, callback: (items: List<MedicineBean>) -> Unit) {
        // Requests are not cancelled here; only the response to the latest search reaches the callback.
        val seq = ++searchSeq
        DoctorHttp.api().getMedicines(query.toLowerCase())
                .compose(decorator.netTransformer())
                .map {
                    it.getMedicines()
                }.subscribe(simpleNetAction<List<MedicineBean>> {
                    onSuccess {
                        if (seq == searchSeq) {
                            callback.invoke(it)
                        }
                    }
                })
    }
}
