/*
 * Provides search for CpmBean items: search fetches matches from the server for a callback, and
 * createAdapter builds the result list, where clicking a row opens an edit dialog whose result
 * goes to onItemSelect.
 */
package com.kw13.app.decorators.prescription.choose.search

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.AddCpmDecorator
import com.kw13.app.decorators.prescription.choose.BaseMedicineAdapter
import com.kw13.app.decorators.prescription.choose.MedicineEditDialogFragment2
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.CpmBean
import com.kw13.lib.base.BaseDecorator

class CpmSearchModel(decorator: BaseDecorator, val onItemSelect: (CpmBean) -> Unit) : SearchModel<CpmBean>(decorator) {

    /**
     * Bumped by each search; e.g. with searches 1 and 2 in flight, response 1 carries seq 1 while
     * this is 2, so it is dropped.
     */
    private var searchSeq = 0

    override fun createAdapter(): UniversalRVAdapter<CpmBean> {
        val activity = decorator.activity
        val adapter: BaseMedicineAdapter<CpmBean> = AddCpmDecorator.MedicineAdapter(activity, R.layout.item_medicine_cpms_search, false)
        adapter.onClick {
            // onItemSelect runs from the dialog's callback with the bean the dialog passes, not
            // directly on the row click.
            MedicineEditDialogFragment2.newInstance<CpmBean>().show(this@CpmSearchModel.activity.supportFragmentManager, it) {
                onItemSelect(it)
            }
        }
        return adapter
    }

    override fun search(query: String, callback: (List<CpmBean>) -> Unit) {
        // The query is lowercased before the request, and a null cpms list reaches the callback as
        // an empty list. Only the response to the latest search reaches the callback.
        val seq = ++searchSeq
        DoctorHttp.api().getCpms(query.toLowerCase()).compose(decorator.netTransformer()).map {
            it.cpms
        }.subscribe(simpleNetAction {
            onSuccess {
                if (seq == searchSeq) {
                    callback(it ?: emptyList())
                }
            }
        })
    }
}
