/*
 * A single-select list of message type tabs. The constructor picks the starting row by matching
 * selectType against each Type's code and registers a click handler that moves the selection.
 * checked redraws only the old and new rows and reports the new index to itemSelectListener.
 * refresh resets the selection to the first row before passing the new list to the base class.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemMessageTypeBinding
import com.kw13.app.listener.OnItemSelectListener

class MessageTypeAdapter(list: List<MessageTypeAdapter.Type>, selectType: String) :
    BaseAdapter<MessageTypeAdapter.TypeViewHolder, MessageTypeAdapter.Type>(list) {
    private var selectedPosition = 0
    var itemSelectListener: OnItemSelectListener? = null

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })

        // When several types share the code, the last match wins because the loop keeps
        // overwriting; when nothing matches, the selection stays 0.
        list.forEachIndexed { index, type ->
            if (type.type == selectType) {
                selectedPosition = index
            }
        }
    }

    private fun isSelected(position: Int): Boolean {
        return selectedPosition == position
    }

    private fun checked(position: Int) {
        // Tapping the row that is already selected does nothing, so the listener fires only on a
        // real change. For example, with selection 0, tapping row 2 redraws rows 0 and 2 and
        // reports 2.
        if (position != selectedPosition) {
            val oldPosition: Int = selectedPosition
            selectedPosition = position
            if (oldPosition >= 0) {
                notifyItemChanged(oldPosition)
            }
            notifyItemChanged(selectedPosition)
            if (itemSelectListener != null) {
                itemSelectListener!!.onItemSelect(selectedPosition)
            }
        }
    }

    override fun refresh(list: List<Type>?) {
        // The reset comes before super.refresh so that any rebinding caused by the refresh already
        // sees the first row as selected.
        selectedPosition = 0
        super.refresh(list)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): TypeViewHolder {
        val view = inflater.inflate(R.layout.item_message_type, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int, data: Type) {
        holder.onBind(position, data, isSelected(position))
    }

    class TypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding: ItemMessageTypeBinding = ItemMessageTypeBinding.bind(view)
        fun onBind(position: Int, data: Type, checked: Boolean) {
            binding.text = data.name
            binding.checked = checked
            binding.showTip = data.showTip
            binding.executePendingBindings()
        }
    }

    class Type(val type: String, val name: String) {
        /**
         * showTip is set from outside after construction and is read on every bind, so a change
         * shows on the row's next redraw.
         */
        var showTip = false

        companion object {
            const val ALL = "All"
            const val PEND_PAY = "PendPay"
            const val PEND_PRESCRIPTION = "PendPres"
            const val PEND_REPLY = "PendReply"
            const val PEND_FOLLOW_UP = "PendFollowUp"
        }
    }
}
