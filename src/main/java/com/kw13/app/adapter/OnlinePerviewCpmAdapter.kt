/*
 * A read-only preview of CpmBean entries, each drawn in item_edit_medicines_tag with a name line
 * and a quantity line. The views are looked up by id on every bind rather than held in the holder.
 */
package com.kw13.app.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.model.bean.CpmBean

class OnlinePerviewCpmAdapter(list: List<CpmBean>) :
    BaseAdapter<OnlinePerviewCpmAdapter.CpmViewHolder, CpmBean>(list) {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup, viewType: Int): CpmViewHolder {
        val view = inflater.inflate(R.layout.item_edit_medicines_tag, parent, false)
        return CpmViewHolder(view)
    }

    override fun onBindViewHolder(holder: CpmViewHolder, position: Int, data: CpmBean) {
        holder.onBind(position, data)
    }


    class CpmViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view

        fun onBind(position: Int, data: CpmBean) {
            // A lacking item gets PrescribeHelper.lackTag_new put in front of its name; any other
            // item shows its name unchanged.
            var lackStr = if(data.isLack) PrescribeHelper.lackTag_new else ""
            rootView.findViewById<TextView>(R.id.name_show).text = (lackStr + data.name)
            // The quantity reads "×", then the value formatted by StringUtils.getFormatFloat, a
            // space, and compatUnit.
            rootView.findViewById<TextView>(R.id.number_show).text = ("×" + StringUtils.getFormatFloat(data.value) + " " + (data.compatUnit))
        }

    }


}
