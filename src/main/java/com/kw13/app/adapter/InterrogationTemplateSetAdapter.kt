/*
 * Multi-choice list of interrogation types, tracked by adapter position in two sparse arrays.
 * selectedMap holds the chosen rows and defaultMap the rows flagged as default. refresh() rebuilds
 * both from is_default equal to "Y", so default rows start selected. A row click flips an entry
 * through checked(), while the row's compound button writes its new state straight into
 * selectedMap. getSelectItem() walks the positions in order and collects the selected entries, and
 * default rows are drawn disabled.
 */
package com.kw13.app.adapter

import android.util.SparseBooleanArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationTemplateBinding
import com.kw13.app.model.response.InterrogationType

class InterrogationTemplateSetAdapter : BaseAdapter<InterrogationTemplateSetAdapter.InterrogationViewHolder, InterrogationType>() {

    /**
     * A missing key reads as false, so only positions put as true count as selected.
     */
    private val selectedMap = SparseBooleanArray()
    private val defaultMap = SparseBooleanArray()

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    private fun checked(position: Int) {
        // Toggles the entry: an unset position 2 reads false and becomes true, and a second click
        // sets it back to false.
        val checked = selectedMap[position]
        selectedMap.put(position, !checked)
        notifyItemChanged(position)
    }

    fun getSelectItem(): List<InterrogationType> {
        val list = ArrayList<InterrogationType>()
        val size = itemCount
        if (size > 0) {
            for (i in 0 until size) {
                // Positions are checked in ascending order, so the result keeps list order; if
                // itemCount is 0 the result is an empty list.
                if (selectedMap[i]) {
                    list.add(getItemData(i))
                }
            }
        }
        return list
    }

    override fun refresh(list: List<InterrogationType>?) {
        // Both maps are cleared first because they are keyed by position, and marks from the old
        // list would otherwise attach to the new entries at the same index.
        selectedMap.clear()
        defaultMap.clear()
        list?.forEachIndexed { index, t ->
            if (t.is_default == "Y") {
                selectedMap.put(index, true)
                defaultMap.put(index, true)
            }
        }
        super.refresh(list)
    }

    override fun onBindViewHolder(holder: InterrogationViewHolder, position: Int, data: InterrogationType) {
        holder.onBind(position, data)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): InterrogationViewHolder {
        val view = inflater.inflate(R.layout.item_interrogation_template, parent, false)
        return InterrogationViewHolder(view, lifecycleOwner)
    }

    inner class InterrogationViewHolder constructor(view: View, lifecycleOwner: LifecycleOwner?) : RecyclerView.ViewHolder(view) {
        /**
         * Unlike checked(), this listener stores the button's own state instead of flipping it,
         * and it does not notify, because the button already shows that state.
         */
        private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            buttonView.tag?.let {
                val index = it as Int
                selectedMap.put(index, isChecked)
            }
        }
        private val binding = ItemInterrogationTemplateBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
            binding.edit.setOnCheckedChangeListener(checkedListener)
        }

        fun onBind(position: Int, data: InterrogationType) {
            // The tag is set before the binding runs so that the listener writes to this row's
            // position even on a recycled view.
            binding.edit.tag = position
            binding.type = data
            binding.checked = selectedMap[position]
            binding.executePendingBindings()

            //默认项禁止修改选择
            val isDefault = defaultMap[position]
            val enable = !isDefault
            binding.root.isEnabled = enable
            binding.edit.isEnabled = enable
        }
    }
}
