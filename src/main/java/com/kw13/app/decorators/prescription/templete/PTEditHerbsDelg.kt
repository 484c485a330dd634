/*
 * Edits the herbal part of a prescription template. It holds a HerbsPageData, shows its herbs as a
 * two-column grid of tags, and sends editing to HerbsTemplateSelectionDecorator. One of the two
 * init overloads must run first to set ctx and herbsData. initView then wires the buttons, builds
 * the adapter and draws the list. Edits come back through onActivityResult, which swaps in the
 * returned HerbsPageData and redraws through updateView. The medicines property reads and writes
 * straight through to herbsData, so the base delegate and this class share one list.
 */
package com.kw13.app.decorators.prescription.templete

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.choose.HerbsTemplateSelectionDecorator
import com.kw13.app.decorators.prescription.edit.BaseEditDelegate
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.StringConverter

/**
 * Description：中药模版编辑
 */
class PTEditHerbsDelg : BaseEditDelegate<HerbsBean>() {
    lateinit var herbsData: HerbsPageData
    lateinit var container: ViewGroup
    /**
     * Delegates to herbsData instead of keeping its own list, so replacing herbsData in
     * onActivityResult also changes what medicines returns.
     */
    override var medicines: MutableList<HerbsBean>
        get() = herbsData.medicines
        set(value) {
            herbsData.medicines = value
        }

    override fun loadTemplate(template: LoadPTemplates) {

    }

    override fun gotoEdit() {
        // The request code EDIT_HERBS must match the one checked in onActivityResult, or the edited
        // herbs are dropped.
        HerbsTemplateSelectionDecorator.startForResult(ctx, herbsData, DoctorConstants.RequestCode.EDIT_HERBS)
    }

    override fun init(ctx: BusinessActivity, bundle: Bundle?) {
        this.ctx = ctx
        // Reads the parcelable stored under "herbs", the same key that onActivityResult reads. A
        // null bundle or a missing entry starts from an empty HerbsPageData.
        herbsData = bundle?.getParcelable<HerbsPageData>("herbs") ?: HerbsPageData()
    }

    /**
     * Must run after init, because updateView reads herbsData. setupRecyclerView has to come
     * before updateView, since updateView fills the adapter created there.
     */
    override fun initView(view: View) {
        container = view.findViewById(R.id.layout_herbs)
        // The empty-state edit button and the modify link both open the same editor with the same
        // request code.
        container.findViewById<TextView>(R.id.btn_edit).setOnClickListener { gotoEdit() }
        container.findViewById<TextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }
        setupRecyclerView(container.findViewById<WholeShowRV>(R.id.rv_medicines))
        updateView(herbsData)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only an OK result for EDIT_HERBS that carries "herbs" replaces the data; a cancel or
        // missing extra keeps the current list.
        if (requestCode == DoctorConstants.RequestCode.EDIT_HERBS && resultCode == Activity.RESULT_OK && data != null) {
            (data.getParcelableExtra<HerbsPageData>("herbs"))?.let {
                herbsData = it
                updateView(herbsData)
            }
        }
    }

    /**
     * Shows or hides the rl_edit_and_modify row. container must already be set by initView, or the
     * lateinit access throws.
     */
    fun showModifyView(isShow:Boolean) {
        if (isShow) {
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.VISIBLE
        } else if (!isShow){
            container.findViewById<RelativeLayout>(R.id.rl_edit_and_modify).visibility = View.GONE
        }
    }

    fun updateView(data: HerbsPageData) {
        // The modify link shows and the edit button hides when CheckUtils.isAvailable accepts the
        // current list; otherwise it is the reverse.
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), false)
        }else{
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), true)
        }
        // The grid is hidden for an empty list, but the adapter still receives that empty list, so
        // stale tags are not left behind.
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), data.medicines.isNotEmpty())

        adapter.setData(data.medicines)
        adapter.notifyDataSetChanged()
    }

    override fun getToastList(): ArrayList<Toast> {
        return arrayListOf()
    }

    /**
     * Builds the adapter that updateView later fills, and lays the tags out in two columns. For
     * example, five herbs take three rows, and the last row holds one tag.
     */
    private fun setupRecyclerView(view: RecyclerView) {
        adapter = createAdapter(view.context as BusinessActivity)
        view.adapter = adapter
        container.findViewById<WholeShowRV>(R.id.rv_medicines).layoutManager = GridLayoutManager(container.context, 2)
    }

    private fun createAdapter(activity: BusinessActivity): UniversalRVAdapter<HerbsBean> {
        return MyAdapter(activity)
    }

    /**
     * Overload for callers that already hold a HerbsPageData instead of a Bundle. As in the Bundle
     * version, null falls back to an empty HerbsPageData.
     */
    fun init(ctx: BusinessActivity, param: HerbsPageData?) {
        this.ctx = ctx
        this.herbsData = param ?: HerbsPageData()
    }

    override fun check(): Boolean {
        when {
            herbsData.medicines.isEmpty() -> {
                return true
            }
            herbsData.medicines.isNotEmpty() -> {
                return true
            }
            else -> {
                ToastUtils.show("请选择药材")
            }
        }
        return false
    }

    inner class MyAdapter(ctx: Context) : UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
            holder.itemView.findViewById<TextView>(R.id.txspecial).visibility = View.GONE
            // The label is the bold name, a space, the weight passed through formatNoZero, and the
            // unit. It then goes through StringConverter.formatGToEN and is set as HTML so the
            // bold markup renders.
            val s = StringUtils.changeBold(item.name)+ " " + formatNoZero(item.weightf)+item.unit
            // The special-processing note shows only when isY accepts isspecial and
            // special_manufacture has text. The else branch hides and clears the note because a
            // reused holder may still show the previous item's note.
            if (isY(item.isspecial) && item.special_manufacture.isNotNullOrEmpty()){
                holder.itemView.findViewById<TextView>(R.id.txspecial).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(R.id.txspecial).text = item.special_manufacture
            }else{
                holder.itemView.findViewById<TextView>(R.id.txspecial).visibility = View.GONE
                holder.itemView.findViewById<TextView>(R.id.txspecial).text = ""
            }
            holder.setHtmlText(R.id.tv_medi, StringConverter.formatGToEN(s))
        }
    }
}
