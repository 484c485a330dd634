/*
 * Binds a herb search result row in three parts: the name with each match of the search key
 * highlighted, an alias line picked from the pinyin data, and a click that hands the item to
 * addHerbListener.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import java.util.Locale

class HerbsTemplateSearchAdapter(context: Context) : BaseHerbsSearchAdapter<HerbsBean>(context) {

    override fun onBindViewHolder(holder: UniversalRVVH?, item: HerbsBean?, position: Int) {
        // If either the holder or the item is null, the row is left unbound.
        if (holder == null || item == null)
            return
        val value = item.name.safeValue()


        val name = value
        val spannableName = SpannableString(name)
        if (CheckUtils.isAvailable(searchKey)) {
            var start = 0
            val key = searchKey!!
            var index = name.indexOf(key, start)
            // Each pass moves start past the last match, so highlights never overlap. For key "ab"
            // in "ababab", the spans cover 0-2, 2-4 and 4-6.
            while (index != -1) {
                val foregroundColorSpan =
                    ForegroundColorSpan(Color.parseColor("#12926E"))
                spannableName.setSpan(
                    foregroundColorSpan,
                    index,
                    index + key.length,
                    Spannable.SPAN_EXCLUSIVE_INCLUSIVE
                )
                start = index + key.length
                index = name.indexOf(key, start)
            }
        }
        holder.setText(R.id.tv_herb_name, spannableName)

        val stringBuilder = StringBuffer()
        //先显示拼音
        val pinyin = item.alias_format
        // alias_format is read as comma-separated entries whose parts are split by "|". Only the
        // last part of the chosen entry is shown.
        if (pinyin != null && CheckUtils.isAvailable(searchKey)) {
            // An entry with a part that equals the key, ignoring case, wins over one with a part
            // that only contains it. If neither exists, the alias text stays empty.
            val firstPinyin = pinyin.split(",").firstOrNull {
                it.split("|").any { s ->
                    s.uppercase(Locale.getDefault()) == searchKey.safeValue().uppercase(Locale.getDefault())
                }
            }?.split("|")?.last()
            val secondPinyin = pinyin.split(",").firstOrNull {
                it.split("|").any { s ->
                    s.contains(searchKey!!, true)
                }
            }?.split("|")?.last()
            if (firstPinyin.isNotNullOrEmpty()) {
                stringBuilder.append(firstPinyin)
            } else if (secondPinyin.isNotNullOrEmpty()) {
                stringBuilder.append(secondPinyin)
            }
        }
        // The alias view is hidden when nothing was appended.
        holder.setVisible(R.id.tv_herb_alis, CheckUtils.isAvailable(stringBuilder.toString()))
        holder.setText(R.id.tv_herb_alis, stringBuilder.toString())


        holder.setOnClickListener { addHerbListener?.invoke(item) }
    }


}
