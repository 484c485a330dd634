/*
 * Runs the herb search on a prescription page. search() sends the lowercased query with the page's
 * method and pharmacy ids and turns the response into a mixed list of single herbs and templates
 * for the callback. In the adapter from createAdapter, a clicked HerbsBean first goes through an
 * edit dialog, and only the confirmed result reaches onItemSelect; any other item reaches it
 * directly.
 */
package com.kw13.app.decorators.prescription.choose.search

import android.content.DialogInterface
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.DoctorHttp
import com.kw13.app.decorators.prescription.choose.MedicineEditDialogFragment2
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.model.response.SearchHerbs
import com.kw13.lib.base.BaseDecorator
import rx.Subscription

class HerbsSearchModel(decorator: BaseDecorator, private val pageData: HerbsPageData,
                       private val onItemSelect: (Any) -> Unit) : SearchModel<Any>(decorator) {

    /**
     * Holds the request in flight so that a newer query can unsubscribe from it; it stays null
     * until the first search.
     */
    var searchSubscription: Subscription? = null

    override fun createAdapter(): UniversalRVAdapter<Any> {
        return HerbsSearchAdapter(activity, { item ->
            if (item is HerbsBean) {
                val dialog = MedicineEditDialogFragment2.newInstance<HerbsBean>()
                dialog.hideSoftInput = false
                dialogOnShow.invoke()
                dialog.setOnDismissListener<com.kw13.lib.base.BaseDialogFragment>(DialogInterface.OnDismissListener {
                    dialogOnDismiss.invoke()
                })
                dialog.show(activity.supportFragmentManager, item, true) {
                    onItemSelect.invoke(it)
                }
            } else {
                onItemSelect.invoke(item)
            }
        })
    }

    /**
     * Both hooks default to no-ops and are read only when an item is clicked, so setting them
     * after the adapter is built still takes effect.
     */
    var dialogOnShow: () -> Unit = {}
    var dialogOnDismiss: () -> Unit = {}

    override fun search(query: String, callback: (items: List<Any>) -> Unit) {
        // Dropping the earlier request first stops a slow earlier response from calling the
        // callback with stale results.
        searchSubscription?.run {
            if (!isUnsubscribed) {
                unsubscribe()
            }
        }
        searchSubscription = DoctorHttp.api().searchHerbV2(query.toLowerCase(),
                pageData.methodId, pageData.pharmacyId).compose(decorator.netTransformer())
                .map {
                    parseHerbs(it)
                }.subscribe(simpleNetAction<List<Any>> {
                    onSuccess {
                        callback.invoke(it)
                    }
                })
    }

    // Single herbs are added as they are; classic templates are wrapped in a PTemplateBean.
    private fun parseHerbs(herbs: SearchHerbs): List<Any> {
        return if (herbs.herbs.isNullOrEmpty()) {
            emptyList()
        } else {
            ArrayList<Any>().apply {
                herbs.herbs.forEach {
                    // A "Herb" entry adds only the first bean of its herbs list, and an entry of
                    // any other type is skipped.
                    if (it.type == "Herb") {
                        add(it.herbs[0])
                    } else if (it.type == "ClassicTpl") {
                        val ptd = PTemplateBean()
                        ptd.id = it.id
                        ptd.name = it.name
                        ptd.herbs = it.herbs
                        add(ptd)
                    }
                }
            }
        }
    }
}
