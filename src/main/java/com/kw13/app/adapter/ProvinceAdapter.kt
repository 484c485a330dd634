/*
 * Shows provinces as centered text cells with single selection, marking the chosen cell through
 * the TextView's selected state. A tap goes through the BaseAdapter click listener to checked,
 * which stores the index and redraws every row; onBindViewHolder then compares each position with
 * selectedPosition.
 */
package com.kw13.app.adapter

import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.kw13.app.R
import com.kw13.app.model.bean.Province

class ProvinceAdapter : BaseAdapter<ProvinceAdapter.ProvinceViewHolder, Province>() {

    /**
     * Index of the selected row; -1 means nothing is selected.
     */
    var selectedPosition = -1

    init {
        setOnItemClickListener(object : BaseAdapter.OnItemClickListener {
            override fun onItemClickListener(position: Int, view: View) {
                checked(position)
            }
        })
    }

    fun checked(position: Int) {
        // Tapping the already selected row skips the full redraw.
        if (position == selectedPosition) return
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun getSelectItem(): Province? {
        if (selectedPosition >= 1) {
            return list[selectedPosition]
        }
        return null
    }

    override fun refresh(list: List<Province>?) {
        // A new list drops the old index, which could point at a different province or past the
        // end.
        selectedPosition = -1
        super.refresh(list)
    }


    override fun onBindViewHolder(holder: ProvinceViewHolder, position: Int, data: Province) {
        holder.onBind(position, data, selectedPosition == position)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): ProvinceViewHolder {
        return ProvinceViewHolder(inflater.inflate(R.layout.item_enjoin, parent, false))
    }

    /**
     * Nested rather than inner, so the selection state is passed into onBind instead of being read
     * from the adapter.
     */
    class ProvinceViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val textView: TextView = view as TextView

        init {
            textView.gravity = Gravity.CENTER
        }

        fun onBind(position: Int, data: Province, checked: Boolean) {
            textView.isSelected = checked
            textView.text = data.name
            if (data.name != null) {
                // Names longer than six characters drop from 14sp to 12sp; a seven-character name
                // is drawn at 12sp.
                if (data.name!!.length > 6) {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                } else {
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
                }
            }
        }

    }

}
