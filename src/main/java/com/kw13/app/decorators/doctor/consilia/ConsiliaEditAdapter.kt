/*
 * Shows one editable row per visit, and each row holds two nested lists, history and diagnoses,
 * each served by its own ConsiliaVisitAdapter. Those inner adapters are cached by row position and
 * reused on rebinds, and on every bind they receive the outer inner-callback fields. notifyChange
 * drops both caches so the next bind builds fresh inner adapters. notifyInnerAdapter pushes new
 * data into an inner adapter that is already cached. Typing in a row's effect field is written
 * straight back into its VisitModel by a text watcher that is added on attach and removed on
 * detach.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.net.Uri
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.ConsiliaAdapterInsertItem
import com.kw13.app.model.VisitModel
import com.kw13.app.util.NumberUtils

class ConsiliaEditAdapter(context: Context) : UniversalRVAdapter<VisitModel>(context, R.layout.item_consilia_edit) {

    var onHistoryImgDelete: ((visitPosition: Int, deletePosition: Int) -> Unit)? = null
    var onDiagnosesImgDelete: ((visitPosition: Int, deletePosition: Int) -> Unit)? = null
    var onDelete: ((position: Int) -> Unit)? = null
    var onInnerInputFocusChange: ((view: View, hasFocus: Boolean) -> Unit)? = null
    var onInnerInputDelete: ((view: String?) -> Unit)? = null
    var onInnerImgClick: ((uri: Uri) -> Unit)? = null

    /**
     * Keyed by row position as a string, and entries stay until notifyChange, so a row rebinding
     * at the same position gets the same inner adapter back.
     */
    private val historyAdapters = hashMapOf<String, ConsiliaVisitAdapter>()
    private val diagnosesAdapters = hashMapOf<String, ConsiliaVisitAdapter>()

    /**
     * Keys are positions, so after rows are added or removed old entries would belong to other
     * visits; clearing both maps before the full refresh makes every row get a new inner adapter.
     */
    fun notifyChange() {
        historyAdapters.clear()
        diagnosesAdapters.clear()
        notifyDataSetChanged()
    }

    fun notifyInnerAdapter(key: String, position: Int, value: List<ConsiliaAdapterInsertItem>) {
        // Any key other than "diagnoses" selects the history map.
        val map = if ("diagnoses" == key) diagnosesAdapters else historyAdapters
        val adapter = map[position.toString()]
        // If the row has not been bound since the last notifyChange, nothing is cached and the new
        // list is dropped; the VisitModel itself is not updated here.
        if (adapter != null) {
            adapter.setData(value)
            adapter.notifyDataSetChanged()
        }
    }


    override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        // Set once per holder because the listeners do not depend on the item; a click is reported
        // as a focus gain, so a tap on an already focused field still reaches the host.
        val et = holder.getView(R.id.et_effect) as EditText
        et.setOnFocusChangeListener { v, hasFocus ->
            dispatchInputFocusChange(v, hasFocus)
        }
        et.setOnClickListener { v ->
            dispatchInputClick(v)
        }
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: VisitModel, position: Int) {
        holder.setText(
            R.id.tv_record_name,
            if (position == 0) "初诊" else NumberUtils.numberToChinese(position + 1) + "诊"
        )
        // The first visit gets no delete button, so this row cannot remove it.
        holder.setVisible(R.id.tv_delete, position != 0)
        holder.setText(R.id.tv_effect, if (position == 0) "诊断及处方" else "刻诊")
        holder.setVisible(R.id.lly_history, item.history.isNotNullOrEmpty())
        holder.setText(R.id.tv_date, item.date)
        holder.setOnClickListener(R.id.lly_date) {
            SoftInputUtils.hideSoftInput()
            // The picker callback updates both the label and item.date, so the chosen date
            // survives the row being rebound.
            val pvTime = TimePickerBuilder(mContext) { date, v ->
                val dateStr = DateUtils.getStringByFormat(date, DateUtils.dateFormatYMDWithUnit)
                holder.setText(R.id.tv_date, dateStr)
                item.date = dateStr
            }.build()
            pvTime.show()
        }
        holder.setOnClickListener(R.id.tv_delete) {
            // Passes the position captured when this row was bound.
            dispatchOnDelete(position, it)
        }
        holder.setText(R.id.et_effect, item.effect)
        val rvHistory = holder.getView(R.id.rv_history) as RecyclerView
        rvHistory.isFocusableInTouchMode = false
        rvHistory.layoutManager = LinearLayoutManager(mContext)
        val historyAdapter = getHistoryAdapter(position)
        // With empty history setData is skipped, so a reused cached adapter keeps whatever list it
        // last held.
        if (item.history.isNotNullOrEmpty()) {
            historyAdapter.setData(item.history)
        }
        rvHistory.adapter = historyAdapter
        // Reassigned on every bind so the inner image index is reported together with this row's
        // bound position.
        historyAdapter.onDeleteImg = { pos -> onHistoryImgDelete?.invoke(position, pos) }
        val rvDiagnosis = holder.getView(R.id.rv_diagnosis) as RecyclerView
        rvDiagnosis.isFocusableInTouchMode = false
        rvDiagnosis.layoutManager = LinearLayoutManager(mContext)
        val diagnosesAdapter = getDiagnosesAdapter(position)
        if (item.diagnose.isNotNullOrEmpty()) {
            diagnosesAdapter.setData(item.diagnose)
        }
        rvDiagnosis.adapter = diagnosesAdapter
        diagnosesAdapter.onDeleteImg = { pos -> onDiagnosesImgDelete?.invoke(position, pos) }
    }


    /**
     * Added here, not in bind, because holders are recycled; the watcher is kept in the tag so
     * detach removes this exact instance and a reused EditText never writes into an earlier item.
     */
    override fun onViewAttachedToWindow(holder: UniversalRVVH) {
        super.onViewAttachedToWindow(holder)
        val et = holder.getView(R.id.et_effect) as EditText
        val t = getItem(holder.adapterPosition)!!
        val watcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                t.effect = s.toString().safeValue()
            }
        }
        et.addTextChangedListener(watcher)
        et.tag = watcher
    }

    override fun onViewDetachedFromWindow(holder: UniversalRVVH) {
        super.onViewDetachedFromWindow(holder)
        val et = holder.getView(R.id.et_effect) as EditText
        val watcher = et.tag as TextWatcher?
        watcher?.let {
            et.removeTextChangedListener(it)
        }
    }

    /**
     * Created lazily per position; the callbacks are copied on every call, so a changed outer
     * callback reaches existing inner adapters at their next bind.
     */
    private fun getHistoryAdapter(position: Int): ConsiliaVisitAdapter {
        var adapter = historyAdapters[position.toString()]
        if (adapter == null) {
            adapter = ConsiliaVisitAdapter("history", position)
            historyAdapters[position.toString()] = adapter
        }
        adapter.onInputFocusChange = onInnerInputFocusChange
        adapter.onInputDelete = onInnerInputDelete
        adapter.onImgClick = onInnerImgClick
        return adapter
    }

    private fun getDiagnosesAdapter(position: Int): ConsiliaVisitAdapter {
        var adapter = diagnosesAdapters[position.toString()]
        if (adapter == null) {
            adapter = ConsiliaVisitAdapter("diagnoses", position)
            diagnosesAdapters[position.toString()] = adapter
        }
        adapter.onInputFocusChange = onInnerInputFocusChange
        adapter.onInputDelete = onInnerInputDelete
        adapter.onImgClick = onInnerImgClick
        return adapter
    }

    private fun dispatchInputFocusChange(view: View, hasFocus: Boolean) {
        onInnerInputFocusChange?.invoke(view, hasFocus)
    }

    private fun dispatchInputClick(view: View) {
        // A click counts as gaining focus.
        onInnerInputFocusChange?.invoke(view, true)
    }

    private fun dispatchOnDelete(position: Int, v: View) {
        onDelete?.invoke(position)
    }
}
