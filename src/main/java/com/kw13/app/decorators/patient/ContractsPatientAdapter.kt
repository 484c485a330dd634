/*
 * Adds one footer row after the patient rows of the parent adapter, and that row shows a stored
 * patient count. showPatientCount turns the footer on or off and rebuilds the list. While the
 * footer is on, the item count, view type, view creation and binding all send the last position to
 * the footer.
 */
package com.kw13.app.decorators.patient

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.view.weight.BaseRecyclerAdapter

class ContractsPatientAdapter: PatientAdapter() {
    private var showFooter: Boolean = false
    private val patientViewType = 0
    private val footerViewType = 1
    private var patientCount = 0

    override fun getItemCount(): Int {
        if (showFooter)
            return super.getItemCount() + 1
        return super.getItemCount()
    }

    override fun getItemViewType(position: Int): Int {
        // itemCount already includes the footer. With five patients, position 5 is the footer and
        // positions 0 to 4 go to the parent adapter.
        if (showFooter && position == itemCount - 1)
            return footerViewType
        return patientViewType
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        if (viewType == footerViewType)
            return createFooterView(parent)
        return super.getView(parent, viewType)
    }

    fun showPatientCount(show: Boolean) {
        showFooter = show
        notifyDataSetChanged()
    }

    /**
     * This only stores the count. The footer text picks it up the next time that row is bound, for
     * example after showPatientCount rebuilds the list.
     */
    fun updatePatientCount(count: Int) {
        patientCount = count
    }

    override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        if (getItemViewType(position) == footerViewType)
            bindFooterText(holder)
        else
            super.onBindViewHolder(holder, position)
    }

    private fun bindFooterText(holder: BaseRecyclerAdapter.ViewHolder) {
        // The cast requires the root view of item_contracts_footer to be a TextView.
        val view = holder.itemView
        (view as TextView).text = "共${patientCount}位患者"
    }

    private fun createFooterView(parent: ViewGroup): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_contracts_footer, parent, false)
        return view
    }

}
