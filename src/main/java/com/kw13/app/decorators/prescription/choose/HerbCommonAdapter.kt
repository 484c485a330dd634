/*
 * Shows each herb as a tag. A click logs a "common_drug" event with the herb's name, then passes
 * the herb to addHerbListener.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.view.View
import android.widget.TextView

import com.kw13.app.R
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.HerbsBean

class HerbCommonAdapter(context: Context) : BaseHerbSelectorDecorator.FlowAdapter<HerbsBean>(context, R.layout.item_new_herbs_tag) {
    var addHerbListener: ((HerbsBean) -> Unit)? = null

    override fun onBindViewHolder(view: View, item: HerbsBean, position: Int) {
        (view as TextView).text = item.name
        view.setOnClickListener {
            val stat = HashMap<String, String>()
            // A null name is logged as an empty string.
            stat["herbName"] = item.name ?: ""
            KwDataEvent.onEvent("common_drug", stat)
            addHerbListener?.invoke(item)
        }
    }

}
