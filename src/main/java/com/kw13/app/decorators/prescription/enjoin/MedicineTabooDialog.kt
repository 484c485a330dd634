/*
 * Bottom sheet dialog for choosing medicine taboos from a grid of CommentTag entries, with a
 * synthetic "no taboo" entry placed first. The constructor copies the given tags and builds the
 * adapter once. show(list) restores the selection before displaying the dialog. confirm reads the
 * adapter's selection back and reports it to the listener, turning a lone "no taboo" choice into
 * null. The layout reaches close and confirm through the binding's handlers.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator

import com.kw13.app.R
import com.kw13.app.adapter.TabooAdapter
import com.kw13.app.databinding.DialogMedicineTabooBinding
import com.kw13.app.model.bean.CommentTag
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.app.widget.GridItemDecoration

class MedicineTabooDialog(context: Context, data: List<CommentTag>?) :
        BuriedDialog(context, R.style.ActionSheetDialogStyle) {

    private val adapter: TabooAdapter
    var listener: OnSelectListener? = null

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_medicine_taboo, null)
        setContentView(view)

        val binding = DialogMedicineTabooBinding.bind(view)
        binding.handlers = this

        val itemDecoration = GridItemDecoration(context.resources.getDimensionPixelSize(R.dimen.dialog_enjoin_item_divider))
        binding.tabooList.addItemDecoration(itemDecoration)
        val animator = DefaultItemAnimator()
        // Turning off change animations keeps items that rebind on selection changes from
        // cross-fading.
        animator.supportsChangeAnimations = false
        binding.tabooList.itemAnimator = animator

        // The list is copied so that inserting the sentinel never changes the caller's list. Null
        // data yields a list that holds only the sentinel.
        val tabooList = if (data == null) ArrayList<CommentTag>() else ArrayList(data)
        // Leading "no taboo" entry, marked by Integer.MIN_VALUE as its id
        val item = CommentTag()

        item.id = Integer.MIN_VALUE
        item.name = context.getString(R.string.medicine_taboo_empty)
        tabooList.add(0, item)
        adapter = TabooAdapter(tabooList)
        binding.tabooList.adapter = adapter

        // Full width and bottom gravity make the dialog sit as a sheet along the screen's bottom
        // edge.
        window!!.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window!!.attributes.gravity = Gravity.BOTTOM
    }

    fun close(view: View) {
        dismiss()
    }

    fun confirm(view: View) {
        dismiss()
        val selectItems = adapter.getSelectItem()
        // Only the sentinel chosen alone maps to null, meaning no taboo. Any other selection is
        // passed on exactly as the adapter returns it, even one that also holds the sentinel.
        if (selectItems.size == 1 && selectItems[0].id == Integer.MIN_VALUE) {
            listener?.onSelect(null)
        } else {
            listener?.onSelect(selectItems)
        }
    }

    fun show(medicineTabooList: List<CommentTag>?) {
        // A null or empty list clears the selection left from an earlier showing, so each show
        // reflects the caller's current value.
        if (medicineTabooList != null && medicineTabooList.isNotEmpty()) {
            adapter.select(medicineTabooList)
        } else {
            adapter.clearSelect()
        }
        super.show()
    }

    interface OnSelectListener {

        fun onSelect(list: List<CommentTag>?)
    }
}
