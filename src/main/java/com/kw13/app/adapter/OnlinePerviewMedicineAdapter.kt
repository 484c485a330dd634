/*
 * A read-only preview of MedicineBean entries, using the same item_edit_medicines_tag layout as
 * the CPM preview, with a name line and a quantity line per row. The views are found by id on each
 * bind.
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
import com.kw13.app.model.bean.MedicineBean

class OnlinePerviewMedicineAdapter(list: List<MedicineBean>) :
    BaseAdapter<OnlinePerviewMedicineAdapter.MedicineViewHolder, MedicineBean>(
        list
    ) {

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup,
        viewType: Int
    ): MedicineViewHolder {
        val view = inflater.inflate(R.layout.item_edit_medicines_tag, parent, false)
        return MedicineViewHolder(view)
    }

    override fun onBindViewHolder(holder: MedicineViewHolder, position: Int, data: MedicineBean) {
        holder.onBind(position, data)
    }


    class MedicineViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView = view

        fun onBind(position: Int, data: MedicineBean) {
            // isLack is checked before pharmacyLack, so an item with both flags shows only
            // lackTag_new, and an item with neither flag gets no prefix.
            var lackStr = if(data.isLack){
                PrescribeHelper.lackTag_new
            }else if(data.pharmacyLack){
                PrescribeHelper.pharmacyLackTag_new
            }else{
                ""
            }
            rootView.findViewById<TextView>(R.id.name_show).text = (lackStr + data.name)
            // The quantity reads "×", the value formatted by StringUtils.getFormatFloat, a space,
            // and unit; unlike the CPM preview, it uses unit rather than compatUnit.
            rootView.findViewById<TextView>(R.id.number_show).text = ("×" + StringUtils.getFormatFloat(data.value) + " " + (data.unit))
        }

    }
}
