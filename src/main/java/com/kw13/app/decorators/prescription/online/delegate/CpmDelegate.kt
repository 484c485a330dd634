/*
 * Shows the 养生方 items and lets the user edit them in a separate screen. The medicine list, adapter
 * and price come from BaseMedicinesDelegate. init builds the section and an adapter over a copy of
 * that list. update, loadTemplate and an edit result all end in refreshMedicines, which copies the
 * list into the adapter again. saveData writes the items as JSON with their price into the form,
 * then lets the base class add its own fields.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import butterknife.BindView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * Section for the 养生方 items. Editing goes through request code EDIT_CPMS, which onActivityResult
 * must match.
 */
class CpmDelegate(decorator: BaseDecorator) : BaseMedicinesDelegate<CpmsData,CpmBean>(decorator) {
    @BindView(R.id.cpm_show)
    lateinit var cpmShow:TextView


    override var pageData:CpmsData = CpmsData()
    lateinit var container: View

    override fun init(view: View) {
        super.init(view)
        // update and refreshMedicines use this lateinit view, so init must run before any data
        // arrives.
        container = view.findViewById(R.id.cpm_layout)
        val titleTv = container.findViewById<TextView>(R.id.title_show)
        titleTv.text = "养生方"

        container.findViewById<TextView>(R.id.btn_edit_medicine).text = "编辑养生方"
        // A tap opens the edit screen and logs the add_health event.
        container.findViewById<TextView>(R.id.btn_edit_medicine).setOnClickListener {
            gotoEdit()
            KwDataEvent.onEvent("add_health",null)
        }
        adapter = MyAdapter(activity)
        // The adapter gets a copy, so later changes to medicines only show after refreshMedicines
        // copies the list again.
        adapter.setData(ArrayList(medicines))
        val rv:WholeShowRV = container.findViewById(R.id.rv_medicines)
        rv.adapter = adapter

        // The list is hidden while there are no items.
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines),medicines.isNotEmpty())
        initialized = true
    }

    override fun update(data: CpmsData?,extra:Any?) {
        super.update(data,extra)
        // A null data still runs the base update, but pageData and the list stay unchanged.
        data?.let {
            pageData = it
            refreshMedicines()
        }
    }

    private fun refreshMedicines(){
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines),medicines.isNotEmpty())
    }

    private var initialized: Boolean = false
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
       form.cpms = getObjsJson(medicines)
        form.cpmPrice = price
        return super.saveData(form)
    }

    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        // Replace clears the current items and takes the template's products. Otherwise
        // filterTemplateMedicine decides which template products to add to the existing ones.
        var list: List<CpmBean> = if (isReplace){
            medicines.clear()
            template.products        }else{
            filterTemplateMedicine(medicines, template.products ?:  emptyList())
        }
        medicines.addAll(list)
        // Passing pageData back through update redraws the list after the change.
        update(pageData)
    }

    override fun gotoEdit() {
            // The edited CpmsData comes back in onActivityResult as the parcelable extra "data".
            IntentUtils.gotoActivityForResult(activity,"prescribe/online/edit/cpms", DoctorConstants.RequestCode.EDIT_CPMS,pageData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            DoctorConstants.RequestCode.EDIT_CPMS -> {
                if (resultCode == Activity.RESULT_OK) {
                    // Cancelled results and results without a "data" extra change nothing.
                    data?.getParcelableExtra<CpmsData>("data")?.let {
                        // The new data is applied before the price is recalculated; the cast means
                        // the decorator must be an OnlineDecorator or it throws.
                        update(it)
                        (decorator as OnlineDecorator).caculatePrice(true)
                    }

                }
            }
            else ->
            {
            }
        }
    }


    inner class MyAdapter(ctx:Context): UniversalRVAdapter<CpmBean>(ctx, R.layout.item_edit_herbs) {

        override fun onBindViewHolder(holder: UniversalRVVH, t: CpmBean, pos: Int) {
            holder.setText(R.id.name_show,t.name)
            // The amount line is the formatted value and unit, with PrescribeHelper.lackTag
            // appended when the item is lacking, and is set as HTML.
            holder.setHtmlText(R.id.number_show,StringUtils.getFormatFloat(t.value) + t.compatUnit + if (t.isLack) PrescribeHelper.lackTag else "")

        }

    }

    override fun isViewInitComplete(): Boolean {
        return initialized
    }
}
