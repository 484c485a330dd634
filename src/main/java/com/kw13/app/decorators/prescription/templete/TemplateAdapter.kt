/*
 * Lists prescription templates. Each row shows the template name and up to three ingredient groups
 * (herbs, medicines and products), each joined into one line of text. In check mode each row also
 * has a checkbox whose state is kept in checkList and matched by template id. Non-default template
 * lists also show an edit area. Listeners are attached once per holder in onCreateViewHolder and
 * look up their item through holder.getItem when they fire. They pass that item to the
 * onShowDetail and onEdit callbacks, and they call onCheckChange after each checkbox change.
 */
package com.kw13.app.decorators.prescription.templete

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.RelativeLayout

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.removeElementIf
import com.kw13.app.model.bean.PTemplateBean

/**
 * description: 模板通用适配器
 */
class TemplateAdapter(activity: Context, private val isCheckMode: Boolean = false, private val onShowDetail: ((PTemplateBean) -> Unit)? = null, private val isDefaultTemplate: Boolean = true, private val onEdit: ((PTemplateBean) -> Unit)? = null)
    : UniversalRVAdapter<PTemplateBean>(activity, R.layout.item_templete) {
    //勾选了的item
    val checkList: MutableSet<PTemplateBean> = mutableSetOf()
    /**
     * Called after every checkbox change, once checkList is already updated, so the listener can
     * read the new selection.
     */
    var onCheckChange: (() -> Unit)? = null

    override fun onCreateViewHolder(holder: UniversalRVVH, viewType: Int) {
        // Listeners are attached here so each holder gets a single set. Because the item is looked
        // up only when an event fires, they stay correct after the holder is reused for another
        // row.
        val checkbox = holder.getView(com.zenlenix.R.id.checkbox) as CheckBox
        holder.setOnClickListener { onItemClick(holder, this, checkbox, it) }
        checkbox.setOnCheckedChangeListener { buttonView, isChecked -> onCheckedChanged(holder, this, buttonView, isChecked) }

        val edit = holder.getView(R.id.rly_edit) as RelativeLayout
        edit.setOnClickListener { onEditClick(holder, this, it) }

        // The checkbox depends only on isCheckMode. The edit area needs both check mode and a
        // non-default template list.
        ViewUtils.setVisible(checkbox, isCheckMode)
        ViewUtils.setVisible(edit, isCheckMode && !isDefaultTemplate)
    }

    /**
     * The checked state is rebuilt from checkList by id on every bind, because holders are reused.
     * A different instance with the same id still shows as checked.
     */
    override fun onBindViewHolder(holder: UniversalRVVH, item: PTemplateBean, position: Int) {
        (holder.getView(com.zenlenix.R.id.checkbox) as CheckBox).isChecked = checkList.any { it.id == item.id }

        holder.setText(R.id.model, item.name)

        // Each ingredient becomes name, amount and unit with no spaces, and ingredients are joined
        // by 、. For example, A with 10 g and B with 5 g give A10g、B5g. A null list gives an empty
        // string.
        val chinsesStr = item.herbs?.joinToString(separator = "、") { "" + it.name + it.weight + it.compatUnit } ?: ""
        holder.setText(R.id.tv_herbs_content, chinsesStr)

        val medicinesStr = item.medicines?.joinToString(separator = "、") { "" + it.name + it.dose + it.compatUnit } ?: ""
        holder.setText(R.id.tv_chinese_content, medicinesStr)

        val cpmStr = item.products?.joinToString(separator = "、") { "" + it.name + it.dose + it.compatUnit } ?: ""
        holder.setText(R.id.tv_cmps_content, cpmStr)

        // Each group is hidden when its list is null or empty.
        holder.setVisible(R.id.herb_group, item.herbs.isNotNullOrEmpty())
        holder.setVisible(R.id.chinese_group, item.medicines.isNotNullOrEmpty())
        holder.setVisible(R.id.cpm_group, item.products.isNotNullOrEmpty())
    }

    companion object {
        /**
         * In check mode a row tap flips the checkbox, which in turn triggers onCheckedChanged.
         * onShowDetail is called in both modes.
         */
        private fun onItemClick(holder: UniversalRVVH, adapter: TemplateAdapter, checkbox: CheckBox, v: View) {
            val item = holder.getItem(adapter)
            if (adapter.isCheckMode) {
                checkbox.isChecked = !checkbox.isChecked
            }
            adapter.onShowDetail?.invoke(item)
        }

        private fun onCheckedChanged(holder: UniversalRVVH, adapter: TemplateAdapter, buttonView: CompoundButton, isChecked: Boolean) {
            val item = holder.getItem(adapter)
            if (isChecked) {
                // The id check keeps checkList free of duplicates when the same template is
                // checked again, for example when a bind restores a checked box.
                if (!adapter.checkList.any { it.id == item.id }) {
                    adapter.checkList.add(item)
                }
            } else {
                // Removal matches by id, so it works even when the stored instance is not the one
                // bound to this row.
                adapter.checkList.removeElementIf { it.id == item.id }
            }
            adapter.onCheckChange?.invoke()
        }

        private fun onEditClick(holder: UniversalRVVH, adapter: TemplateAdapter, v: View) {
            val item = holder.getItem(adapter)
            adapter.onEdit?.invoke(item)
        }
    }
}
