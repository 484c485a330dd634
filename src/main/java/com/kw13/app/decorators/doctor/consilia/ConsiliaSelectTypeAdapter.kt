/*
 * Binds each ConsiliaType to a row showing its name, its count, a control button and a selection
 * mark. Row taps and control-button taps are forwarded to two separate optional callbacks.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.view.View

import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.model.ConsiliaType

class ConsiliaSelectTypeAdapter(context: Context) : UniversalRVAdapter<ConsiliaType>(context, R.layout.item_consilia_type) {
    /**
     * Both callbacks are nullable, so a tap does nothing until the caller assigns one.
     */
    var onItemClick:((ConsiliaType) -> Unit)? = null
    var onControlClick:((ConsiliaType) -> Unit)? = null
    private fun dispatchControlClick(type:ConsiliaType,v:View) {
        onControlClick?.invoke(type)
    }
    private fun dispatchItemClick(type:ConsiliaType,v:View) {
        onItemClick?.invoke(type)
    }
    override fun onBindViewHolder(holder: UniversalRVVH, item: ConsiliaType, position: Int) {

        holder.setText(R.id.tv_type_name,item.name)
        holder.setText(R.id.tv_type_count,item.count.toString())
        // The count is hidden when it is zero or less; for example, 0 hides it and 3 shows "3".
        holder.setVisible(R.id.tv_type_count,item.count > 0)
        holder.setVisible(R.id.fly_control,item.showBtn())
        holder.setVisible(R.id.iv_selected,item.isSelected)
        // Listeners are set again on every bind, so each one captures the item currently at that
        // position.
        holder.setOnClickListener(R.id.fly_control) {
            dispatchControlClick(item,it)
        }
        holder.setOnClickListener {
            dispatchItemClick(item,it)
        }
    }
}
