/*
 * Drives the 成药 section of the prescription editing screen and keeps its MedicineBean items in the
 * MedicineData held by medicineData. It follows the same order as the 养生方 section: init takes
 * MedicineData from the bundle key "slicesVOs" or creates an empty one, then initView binds the
 * views and the adapter. Edits go through AddMedicinesDecorator and come back in onActivityResult,
 * which replaces medicineData. Templates append from template.medicines. Every path ends in
 * updateView, which copies the list, refreshes the adapter and toggles the add button, modify link
 * and list.
 */
package com.kw13.app.decorators.prescription.edit

import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.AddMedicinesDecorator
import com.kw13.app.decorators.prescription.online.MedicineData
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.MedicineBean
import com.kw13.lib.base.BusinessActivity

/**
 * 编辑成药
 */
class EditMedicinesDelg : BaseEditDelegate<MedicineBean>() {
    /**
     * Set by init and replaced as a whole when an edit result arrives. The medicines property
     * reads and writes its list directly.
     */
    lateinit var medicineData: MedicineData
    /**
     * Assigned only in initView, so view-touching methods must not run before it.
     */
    lateinit var container: ViewGroup

    override var medicines: MutableList<MedicineBean>
        get() = medicineData.medicines
        set(value) {
            medicineData.medicines = value
        }

    override fun gotoEdit() {
        // EDIT_MEDICINE must match the request code checked in onActivityResult, or the picker's
        // result is dropped.
        AddMedicinesDecorator.start(ctx, medicineData, true, DoctorConstants.RequestCode.EDIT_MEDICINE)
    }

    override fun init(ctx: BusinessActivity, bundle: Bundle?) {
        super.init(ctx, bundle)
        // A null bundle or a missing "slicesVOs" entry yields null, which the overload replaces
        // with an empty MedicineData.
        init(ctx, bundle?.getParcelable<MedicineData>("slicesVOs"))
    }

    override fun initView(view: View) {
        container = view.findViewById(R.id.layout_medicine)
        container.findViewById<TextView>(R.id.title_show).text = "成药"
        container.findViewById<TextView>(R.id.title_show).setCompoundDrawablesWithIntrinsicBounds(ctx.getDrawable(R.drawable.icon_cy),null,null,null)
        container.findViewById<TextView>(R.id.btn_edit_medicine).text="添加成药"
        container.findViewById<TextView>(R.id.btn_edit_medicine).setOnClickListener { gotoEdit() }
        container.findViewById<TextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }
        adapter = MyAdapter(ctx)
        // The adapter holds a copy, so it shows changes to medicines only after updateView runs.
        adapter.setData(ArrayList(medicines))
        container.findViewById<WholeShowRV>(R.id.rv_medicines).adapter = adapter
        updateView(medicines)
    }

    override fun loadTemplate(template: LoadPTemplates) {
        // A null template.medicines counts as empty. The filtered items are appended to the
        // existing ones.
        val filter = filterTemplateMedicine(medicines, template.medicines ?: listOf())
        medicines.addAll(filter)
        // This passes the live list, which is safe because updateView stores a new copy rather
        // than keeping this reference.
        updateView(medicines)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.EDIT_MEDICINE && resultCode == RESULT_OK && data != null) {
            // If the result has no "data" extra, this returns early and leaves the previous
            // MedicineData and the view as they were.
            medicineData = data.getParcelableExtra<MedicineData>("data") ?: return
            updateView(medicineData.medicines)
        }
    }

    override fun getToastList(): ArrayList<Toast> {
        return arrayListOf()
    }



    fun showModifyView(isShow: Boolean){
        if (isShow)  {
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.VISIBLE
        }else if (!isShow){
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.GONE
        }

    }

    fun init(ctx: BusinessActivity, temp: MedicineData?) {
        this.ctx = ctx
        this.medicineData = (temp ?: MedicineData())
    }


    inner class MyAdapter(ctx: Context) :
            UniversalRVAdapter<MedicineBean>(ctx, R.layout.item_edit_medicines_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: MedicineBean, position: Int) {
            holder.setText(R.id.subtitle_show, item.name)
            // For example, value 3 with unit "bottle" shows "×3 bottle", followed by
            // PrescribeHelper.lackTag when isLack is true.
            holder.setHtmlText(R.id.number_show, "×${item.value} ${item.unit}${if (item.isLack) PrescribeHelper.lackTag else ""}")
            val text = item.usage
            val textView = holder.getView<TextView>(R.id.tvUsage)
            // The usage line shows only when isY() holds for medicine_usage_must, the usage text
            // is available and usageErrors is not. Visibility is set on every bind, so a recycled
            // holder does not keep the previous row's state.
            setVisible(textView, item.medicine_usage_must.isY() && CheckUtils.isAvailable(text) && !CheckUtils.isAvailable(item.usageErrors))
            // The text is set even when the view is hidden.
            textView.text = text
        }
    }

    fun updateView(list: List<MedicineBean>?) {
        // This reads medicines before list is stored. All callers here have already updated
        // medicineData, so both match.
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit_medicine), false)
        } else {
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit_medicine), true)
        }

        // A null list becomes an empty one. The copy is written back into medicineData.medicines.
        medicines = list?.toMutableList() ?: arrayListOf()
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()

        // The list view is hidden whenever there are no items.
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), medicines.isNotEmpty())
    }
}
