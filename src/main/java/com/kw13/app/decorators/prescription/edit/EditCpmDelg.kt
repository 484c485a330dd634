/*
 * Drives the 养生方 section of the prescription editing screen and keeps its CpmBean items in the
 * CpmsData held by cpmsData. The init overloads must run first: they take a CpmsData from the
 * bundle key "cpms", or create an empty one. initView then binds the section's views and adapter.
 * Editing goes out to AddCpmDecorator, and the returned CpmsData replaces the held one in
 * onActivityResult, while loadTemplate appends template items. Each of these paths ends in
 * updateView, which stores a copy of the list, refills the adapter and switches between the add
 * button, the modify link and the list.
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
import com.kw13.app.decorators.prescription.choose.AddCpmDecorator
import com.kw13.app.decorators.prescription.online.CpmsData
import com.kw13.app.model.bean.CpmBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.lib.base.BusinessActivity

/**
 * 编辑养生方
 */
class EditCpmDelg : BaseEditDelegate<CpmBean>() {
    /**
     * Root of the section layout. It is set only in initView, so calling any view-touching method
     * before that throws Kotlin's uninitialized-property error.
     */
    lateinit var container: ViewGroup
    /**
     * Set by init and replaced as a whole on a successful edit result.
     */
    lateinit var cpmsData: CpmsData

    /**
     * Reads and writes pass straight through to cpmsData.medicines, so after cpmsData is swapped
     * this property reads the new object's list.
     */
    override var medicines: MutableList<CpmBean>
        get() = cpmsData.medicines
        set(value) {
            cpmsData.medicines = value
        }

    override fun gotoEdit() {
        // EDIT_CPMS must match the request code checked in onActivityResult, or the edited result
        // is ignored.
        AddCpmDecorator.start(ctx,cpmsData, DoctorConstants.RequestCode.EDIT_CPMS)
    }

    override fun init(ctx: BusinessActivity, bundle: Bundle?) {
        super.init(ctx, bundle)
        // A null bundle or a missing "cpms" entry gives null here, which the overload turns into
        // an empty CpmsData.
        init(ctx, bundle?.getParcelable<CpmsData>("cpms"))

    }

    override fun initView(view: View) {
        container = view.findViewById(R.id.layout_cpms)
        container.findViewById<TextView>(R.id.title_show).text = "养生方"
        container.findViewById<TextView>(R.id.title_show).setCompoundDrawablesWithIntrinsicBounds(ctx.getDrawable(R.drawable.icon_ysf),null,null,null)
        container.findViewById<TextView>(R.id.btn_edit_medicine).text="添加养生方"
        container.findViewById<TextView>(R.id.btn_edit_medicine).setOnClickListener { gotoEdit() }
        container.findViewById<TextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }
        adapter = MyAdapter(ctx)
        // The adapter gets its own ArrayList copy, so later changes to medicines appear only when
        // updateView pushes a new copy.
        adapter.setData(ArrayList(medicines))
        container.findViewById<WholeShowRV>(R.id.rv_medicines).adapter = adapter

        // With no items only the add button shows; otherwise only the modify link shows.
        updateView(medicines)
    }

    override fun loadTemplate(template: LoadPTemplates) {
        // A null products list counts as empty. The filtered result is appended to the current
        // items rather than replacing them.
        val filter = filterTemplateMedicine(medicines, template.products ?: listOf())
        medicines.addAll(filter)
        // medicines already holds the appended items at this point, so updateView's emptiness
        // check sees them.
        updateView(medicines.toList())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.EDIT_CPMS && resultCode == RESULT_OK && data != null) {
            // A missing "data" extra returns early and keeps the previous CpmsData and view. A
            // cancelled or non-OK result never reaches this line.
            cpmsData = data.getParcelableExtra<CpmsData>("data") ?: return
            updateView(cpmsData.medicines)
        }
    }

    override fun getToastList(): ArrayList<Toast> {
        return arrayListOf()
    }



    fun showModifyView(isShow: Boolean){
        // GONE also frees the row's space in the layout, unlike INVISIBLE.
        if (isShow)  {
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.VISIBLE
        }else if (!isShow){
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.GONE
        }

    }

    fun init(ctx: BusinessActivity, temp: CpmsData?) {
        this.ctx = ctx
        this.cpmsData = (temp ?: CpmsData())
    }


    inner class MyAdapter(ctx: Context) :
            UniversalRVAdapter<CpmBean>(ctx, R.layout.item_edit_medicines_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: CpmBean, position: Int) {
            holder.setText(R.id.subtitle_show, item.name)
            holder.setText(R.id.tvUsage, item.usage)
            // For example, value 2 with compatUnit "box" renders as "×2 box", with
            // PrescribeHelper.lackTag appended when isLack is true. The string is set through
            // setHtmlText, not setText.
            holder.setHtmlText(R.id.number_show, "×${item.value} ${item.compatUnit}${if (item.isLack) PrescribeHelper.lackTag else ""}")


        }
    }

    fun updateView(list: List<CpmBean>?) {
        // The button choice reads medicines rather than list. Every caller shown here updates the
        // backing data first, so both hold the same items.
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit_medicine), false)
        } else {
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit_medicine), true)
        }

        // Stores a fresh mutable copy back into cpmsData, so a later addAll never mutates the
        // caller's list. A null list becomes an empty one.
        medicines = list?.toMutableList() ?: arrayListOf()
        adapter.setData(ArrayList(medicines))
        adapter.notifyDataSetChanged()

        // The list view is hidden whenever there are no items.
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), medicines.isNotEmpty())
    }

}
