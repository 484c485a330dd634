/*
 * Filters an in-memory herb list by a query and opens an edit dialog for a tapped result. search
 * checks the current value of allMedicines against the query and returns the matches to the
 * callback at once. The adapter from createAdapter shows a dialog on item click and forwards the
 * bean confirmed there to onItemSelect, with the dialog hooks bracketing each dialog.
 */
package com.kw13.app.decorators.prescription.choose.search

import androidx.lifecycle.LiveData
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.kw13.app.decorators.prescription.choose.MedicineEditDialogFragment2
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.base.BaseDecorator

class PTHerbSearchModel(
        decorator: BaseDecorator,
        private val pageData: HerbsPageData,
        private val allMedicines: LiveData<List<HerbsBean>>,
        private val onItemSelect: (HerbsBean) -> Unit
) : SearchModel<Any>(decorator) {

    private var searchAdapter: HerbsSearchAdapter? = null

    override fun createAdapter(): UniversalRVAdapter<Any> {
        // A click casts the item to HerbsBean, calls dialogOnShow, ties dismissal to
        // dialogOnDismiss and passes the confirmed bean on; the adapter is kept so search can push
        // its key.
        return HerbsSearchAdapter(activity) { item: Any ->
            val dialog = MedicineEditDialogFragment2.newInstance<HerbsBean>()
            dialog.hideSoftInput = false
            dialogOnShow()
            dialog.setOnDismissListener<com.kw13.lib.base.BaseDialogFragment> { dialogOnDismiss() }
            dialog.show(activity.supportFragmentManager, item as HerbsBean, true) { herbsBean ->
                onItemSelect(herbsBean)
            }
        }.also { this.searchAdapter = it }
    }

    // Beans without a name never match; otherwise name, alias format, pinyin or alias may contain the key
    private fun matchesQuery(bean: HerbsBean, s: String): Boolean {
        val name = bean.name ?: return false
        // Matching ignores case, so the key "gan" matches pinyin "GanCao".
        return listOf(name, bean.alias_format, bean.pinyin, bean.alias)
                .any { field -> field?.contains(s, ignoreCase = true) == true }
    }

    override fun search(query: String, callback: (List<Any>) -> Unit) {
        searchAdapter?.updateSearchKey(query)
        callback(allMedicines.value.safe().filter { map -> matchesQuery(map, query.toLowerCase()) })
    }

    var dialogOnShow: () -> Unit = {}
    var dialogOnDismiss: () -> Unit = {}
}
