/*
 * Single-choice list of interrogation types, with the chosen index held in checkedPosition.
 * refresh() resets it to the first row. A choice comes from a row click or from a row's compound
 * button turning on, and both paths go to checked(), which redraws the old and the new row.
 * getItemChecked() returns the list entry at that index. The chosen row is drawn disabled so it
 * cannot be switched off by tapping it.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationTemplateBinding
import com.kw13.app.model.response.InterrogationType

class InterrogationTemplateAdapter : BaseAdapter<InterrogationTemplateAdapter.InterrogationViewHolder, InterrogationType>() {

    /**
     * Unlike the select adapter, refresh() never looks at any default flag here, so the first row
     * is always chosen after a refresh.
     */
    private var checkedPosition = 0

    init {
        setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    private fun checked(position: Int) {
        if (position == checkedPosition) return
        val oldChecked = checkedPosition
        checkedPosition = position
        if (oldChecked >= 0) notifyItemChanged(oldChecked)
        notifyItemChanged(position)
    }

    fun getItemChecked(): InterrogationType {
        return list[checkedPosition]
    }

    override fun refresh(list: List<InterrogationType>?) {
        checkedPosition = 0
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
         * Only a button turning on counts. The position comes from the tag set in onBind, so a
         * recycled view reports the row it shows now. If the chosen row's own button fires,
         * checked() returns early because the tag equals checkedPosition.
         */
        private val checkedListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                buttonView.tag?.let { checked(it as Int) }
            }
        }
        private val binding = ItemInterrogationTemplateBinding.bind(view)

        init {
            binding.lifecycleOwner = lifecycleOwner
            binding.edit.setOnCheckedChangeListener(checkedListener)
        }

        fun onBind(position: Int, data: InterrogationType) {
            // Set before the binding runs, so any checked-change raised during binding reads this
            // row's position and not the position of the row the view showed before.
            binding.edit.tag = position
            val isChecked = checkedPosition == position
            binding.type = data
            binding.checked = isChecked
            binding.executePendingBindings()
            // Both branches are needed because holders are reused: a view disabled while it showed
            // the chosen row must be enabled again when it shows another row.
            if (isChecked) {
                binding.root.isEnabled = false
                binding.edit.isEnabled = false
            } else {
                binding.root.isEnabled = true
                binding.edit.isEnabled = true
            }
        }
    }
}
