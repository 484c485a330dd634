/*
 * Shows a list of case entries taken from the bundle and lets the user tick at most two of them.
 * The compare button then opens ConsiliaCompareDecorator with their type and id pairs. onPreCreate
 * loads the items, and onViewCreated then builds MyAdapter from them. MyAdapter owns the
 * selection, which startComparison reads back by id to pick the matching entries. After opening
 * the comparison, the screen logs the action to the server.
 */
package com.kw13.app.decorators.doctor.consilia

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.noToastSimpleNetAction
import com.kw13.app.extensions.onClick
import com.kw13.app.model.request.ConsiliaCompareIds
import com.kw13.app.model.request.PrescriptionSaveAction
import com.kw13.app.model.response.ConsiliaCompareListItem
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.itemdecoration.RecyclerDivider

class ConsiliaCompareListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * This is null when the bundle has no list under ARG_DATA_KEY. The adapter then stays empty,
     * so two items can never be selected.
     */
    private var comparisonItems: ArrayList<ConsiliaCompareListItem>? = null
    private lateinit var adapter: MyAdapter

    override fun onPreCreate() {
        super.onPreCreate()
        // This must run before onViewCreated, which reads comparisonItems to fill the adapter.
        comparisonItems = bundleArgs?.getParcelableArrayList(ARG_DATA_KEY)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("诊疗效果对比")
        adapter = MyAdapter(decorated)
        val items = comparisonItems
        if (items != null) {
            adapter.setData(items)
        }
        val recycler = view.findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(decorated)
        recycler.addItemDecoration(
            RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                .setSize(DisplayUtils.dip2px(decorated, 10)).build()
        )
        recycler.adapter = adapter
        view.findViewById<TextView>(R.id.tvCompare).onClick {
            startComparison(adapter.getSelectedIds())
        }
    }

    private fun startComparison(selectedIds: List<Int>) {
        // MyAdapter caps the selection at maxSelection, so passing this check means exactly two
        // ids are chosen.
        if (selectedIds.size < 2) {
            ToastUtils.show("请选择两个诊疗效果进行对比")
        } else {
            comparisonItems?.let {
                val list = ArrayList<ConsiliaCompareListItem>(2)
                // This walks the whole list, so the chosen entries come out in list order, not in
                // the order they were ticked. If two entries share an id, both are taken.
                for (o in it) {
                    if (selectedIds.contains(o.id)) {
                        list.add(o)
                    }
                }
                // Each pair keeps the entry's own type with its id. For example, ticking 7 then 3
                // over items with ids [3, 5, 7] gives pairs for 3 and then 7.
                val ids = list.map { ConsiliaCompareIds(it.type, it.id) }
                val result = ArrayList<ConsiliaCompareIds>()
                result.addAll(ids)
                ConsiliaCompareDecorator.start(decorated, result)
                // The log is sent after navigation starts, so its result never holds up the
                // comparison screen.
                saveCompareAction()
            }
        }
    }

    /**
     * Records the start of a comparison as a Patient action with an empty log id list. Because of
     * the no-toast handler and the empty callbacks, the user sees nothing on success or on
     * failure.
     */
    private fun saveCompareAction() {
        DoctorHttp.api().savePrescriptionActions(
            PrescriptionSaveAction(
                object_name = "Patient",
                actions = listOf(
                    PrescriptionSaveAction.PrescriptionAction(
                        action_name = "PatientMedicalCaseStartCompareTreatmentEffect"
                    )
                ),
                action_log_ids = emptyList()
            )
        ).compose(netTransformer()).subscribe(noToastSimpleNetAction {
            onSuccess {

            }
            onError { }
        })
    }

    class MyAdapter(context: Context) : UniversalRVAdapter<ConsiliaCompareListItem>(context, R.layout.item_consilia_compare) {
        private val maxSelection = 2
        private val selectedIds = ArrayList<Int>()

        @SuppressLint("NotifyDataSetChanged")
        override fun onBindViewHolder(holder: UniversalRVVH, bean: ConsiliaCompareListItem, position: Int) {
            holder.setText(R.id.tvName, bean.name)
            holder.setText(R.id.tvTime, bean.diagnosis_time)
            // The tick state is read from selectedIds by id on every bind, so it stays right when
            // row views are recycled.
            holder.getView<ImageView>(R.id.ivSelection).isSelected = selectedIds.contains(bean.id)
            holder.setOnClickListener(View.OnClickListener {
                if (selectedIds.contains(bean.id)) {
                    selectedIds.remove(bean.id)
                } else if (selectedIds.size < maxSelection) {
                    selectedIds.add(bean.id)
                } else {
                    ToastUtils.show("请选择两个诊疗效果进行对比")
                }
                // Every row is rebound so the tapped row's icon redraws, even though only one id
                // changed.
                notifyDataSetChanged()
            })
        }

        /**
         * Returns the live backing list, not a copy, so later taps also change what the caller
         * holds.
         */
        fun getSelectedIds(): List<Int> {
            return selectedIds
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_consilia_compare_list
    }

    companion object {
        const val ARG_DATA_KEY = "data"

        fun start(context: Context, data: ArrayList<ConsiliaCompareListItem>) {
            // Opens the patient/consilia/compare route with the list stored under ARG_DATA_KEY,
            // the same key that onPreCreate reads.
            IntentUtils.gotoActivity(context, "patient/consilia/compare", bundleOf(ARG_DATA_KEY to data))
        }
    }
}
