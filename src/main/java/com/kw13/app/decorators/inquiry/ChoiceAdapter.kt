/*
 * Fills one item_question_choice row per string, setting that row's tv_choice_name text to the
 * string after passing it through safeValue.
 */
package com.kw13.app.decorators.inquiry

import android.content.Context
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.safeValue

class ChoiceAdapter(context: Context) : UniversalRVAdapter<String>(context, R.layout.item_question_choice) {
    override fun onBindViewHolder(holder: UniversalRVVH?, item: String?, position: Int) {
        holder?.setText(R.id.tv_choice_name, item.safeValue())
    }
}
