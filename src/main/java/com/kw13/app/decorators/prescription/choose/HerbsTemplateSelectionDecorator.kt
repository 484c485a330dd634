/*
 * Specializes the shared herb selector for template editing: it turns on single-show and template
 * mode, takes its view model from the activity scope, and wires a template search adapter whose
 * add action leads to handleAddHerbs. After inflation the view model loads all data. Once the view
 * exists, base-list changes refresh the common list and query results refill the search adapter.
 * Selected herbs are deep-cloned before being added. Special-manufacture edits go through a dialog
 * and back into the view model. A failed commit opens input on the first offending row.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.zenlenix.utils.lang.ObjectUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.lib.decorator.utils.IntentUtils
import java.io.Serializable

/**
 * 模板编辑页面下药品选择
 */
class HerbsTemplateSelectionDecorator: BaseHerbSelectorDecorator<HerbTemplateSelectionViewModel>() {

    /**
     * Set only in onViewInflated, so getSearchAdapter and the queryMedicineList observer must not
     * run before that, or access throws UninitializedPropertyAccessException.
     */
    private lateinit var searchAdapter: HerbsTemplateSearchAdapter

    override fun isDefaultSingleShowType(): Boolean {
        return true
    }

    override fun isTemplate(): Boolean {
        return true
    }

    /**
     * Scoped to the activity, so every call during the activity's life returns the same instance,
     * created once through the factory with netLifecycleObserver.
     */
    override fun initViewModel(): HerbTemplateSelectionViewModel {
        return ViewModelProvider(activity,
            HerbTemplateSelectionViewModelFactory(netLifecycleObserver)
        )[HerbTemplateSelectionViewModel::class.java]
    }

    override fun getSearchAdapter(): BaseHerbsSearchAdapter<*> {
        return searchAdapter
    }

    override fun onViewInflated(contentView: View) {
        super.onViewInflated(contentView)
        searchAdapter = HerbsTemplateSearchAdapter(activity)
        // The adapter's add action is routed to postAddHerbs.
        searchAdapter.addHerbListener = ::postAddHerbs
        // Loading starts here, before onViewCreated registers the observers; LiveData still hands
        // its latest value to an observer that subscribes later.
        viewModel.getAllData()
    }

    override fun showSpecial(targetHerb: HerbsBean) {
        // special manufacture stays allowed unless the specification explicitly disables it
        val canSpecialManufacture =
            viewModel.specificationsResponse.value?.specification?.can_special_manufacture != false
        // Options are fetched per herb id and the dialog is built only in the callback. The
        // current manufacture falls back to "无" when unset, and the last list argument is always
        // empty.
        viewModel.getSpecialFunction(targetHerb.id) { herbEditOptions ->
            HerbSpecialChangeDialog(
                targetHerb,
                safeValue(targetHerb.selectManuFacture, "无"),
                herbEditOptions.specialManufactures,
                canSpecialManufacture,
                emptyList()
            ) { pair ->
                val bean = changeHerbSpecialManufacture(pair.first, targetHerb)
                // The first value of the dialog's pair becomes the herb's new manufacture, and the
                // changed bean replaces the entry in the view model.
                viewModel.updateMedicine(bean)
            }.show<com.kw13.lib.base.BaseDialogFragment>(decorated.supportFragmentManager)
        }
    }

    override fun handleAddHerbs(herb: Any) {
        if(herb is HerbsBean) {
            selectedListAdapter.addItemId = herb.id
            // The deep clone goes through Serializable, so later edits to the selected entry do
            // not touch the bean the search list holds.
            viewModel.addMedicine(ObjectUtils.deepClone(herb as Serializable) as HerbsBean)
        }
        // The query is cleared even when the item was not a HerbsBean.
        viewModel.cleanQueryKey()
    }

    override fun handleCommitCheckError() {
        val numErrors = viewModel.getErrorNumMedicine()
        val packErrors = viewModel.getErrorPackMedicine()
        val overErrors = viewModel.getOverWeightNumMedicine()

        // Count errors win over packaging errors, and overweight errors alone open nothing.
        // Example: with no count errors and packaging errors [A, B], A is chosen.
        val find = when {
            numErrors.isNotNullOrEmpty() -> numErrors!![0]
            packErrors.isNotNullOrEmpty() -> packErrors!![0]
            overErrors.isNotNullOrEmpty() -> null
            else -> null
        }
        find?.let {
            // Rows are matched by id; if no row matches, indexOfFirst gives -1 and no input opens.
            val position = selectedListAdapter.datas.indexOfFirst { item -> item.id == it.id }
            if(position != -1) {
                doInput(position)
            }
        }
    }

    companion object {

        /**
         * The page data travels under "obj_arguments", and the result comes back to the caller
         * under requestCode.
         */
        fun startForResult(context: Context, herbsData: HerbsPageData, requestCode: Int) {
            val bundle = Bundle().apply {
                putParcelable("obj_arguments", herbsData)
            }
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/herb/template", requestCode, bundle)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Template mode hides the pharmacy and control rows and shows the title row instead.
        view.findViewById<LinearLayout>(R.id.lly_pharmacy_holder).setVisible(false)
        view.findViewById<LinearLayout>(R.id.lly_control_holder).setVisible(false)
        view.findViewById<TextView>(R.id.tv_title_show).setVisible(true)

        // The emitted value is ignored; any change only triggers a rebuild of the common list.
        viewModel.baseMedicineList.observe(activity) {
            viewModel.updateCommonList()
        }
        // Null emissions are skipped, and elements that are not HerbsBean are dropped before the
        // list reaches the adapter.
        viewModel.queryMedicineList.observe(activity) { herbs ->
            herbs?.let {
                searchAdapter.setData(herbs.filterIsInstance<HerbsBean>())
                searchAdapter.notifyDataSetChanged()
            }
        }
        // The confirm button is restyled as white 12sp text reading "确认" on a dark green rounded
        // background.
        view.findViewById<TextView>(R.id.tv_confirm).setTextColor(Color.WHITE)
        view.findViewById<TextView>(R.id.tv_confirm).text = "确认"
        view.findViewById<TextView>(R.id.tv_confirm).setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        view.findViewById<TextView>(R.id.tv_confirm)
            .setBackgroundResource(R.drawable.bg_circle_corner_green_dark_3dp)

    }

}
