/*
 * Binds a mixed search list whose rows are single TextViews: HerbsBean rows show the name with
 * matching aliases and the search key highlighted, and PTemplateBean rows show a template name and
 * its herbs. The key set by updateSearchKey is read at bind time, so it must be set before rows
 * bind, while the method from setMethod is read only when a herb row is clicked. Clicks go to
 * onItemClick, except the toast case for one herb under listed methods.
 */
package com.kw13.app.decorators.prescription.choose.search

import android.app.Activity
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PTemplateBean
import com.kw13.app.util.ToastCancelUtil

class HerbsSearchAdapter(activity: Activity, private val onItemClick: (Any) -> Unit) : UniversalRVAdapter<Any>(activity, R.layout.item_search_medicine) {

    var searchKey: String? = null
    private var method: String? = null
    override fun onBindViewHolder(holder: UniversalRVVH, item: Any, position: Int) {
        if (item is HerbsBean) {
            bindHerbsViewHolder(holder, item)
        } else if (item is PTemplateBean) {
            bindPtViewHolder(holder, item)
        }
    }


    fun updateSearchKey(searchKey: String?) {
        this.searchKey = searchKey
    }

    fun setMethod(method: String?) {
        this.method = method
    }
    fun bindHerbsViewHolder(holder: UniversalRVVH, item: HerbsBean) {
        val textViews = holder.convertView as TextView
        val sBuild = StringBuffer()
        item.alias_format?.apply {

            val formats = split(",")

            if (CheckUtils.isAvailable(searchKey)) {
                // Only comma-separated alias entries containing the key, ignoring case, are kept,
                // and of each only the part after its last "|" is shown; e.g. alias_format
                // "foo|A,bar|B,food|C" with key "foo" yields "A、C" once the trailing separator is
                // removed.
                formats.filter {
                    it.contains(searchKey!!, true)
                }.forEach {
                    sBuild.append(it.split("|").last())
                    sBuild.append("、")
                }
                if (sBuild.isNotEmpty()) {
                    sBuild.deleteCharAt(sBuild.length - 1)
                }
            }
        }
        // Matched aliases win; otherwise the whole alias field, else just the name.
        val text = if (CheckUtils.isAvailable(sBuild)) {
            "${safeValue(item.name)}($sBuild)"
        } else {
            if (CheckUtils.isAvailable(item.alias)) {
                "${safeValue(item.name)}(${item.alias})"
            } else {
                safeValue(item.name)
            }
        }
        val spanName = SpannableString(text)

        if (CheckUtils.isAvailable(searchKey)) {
            // Highlighting is case-sensitive, unlike the alias filter, and resumes after each
            // match, so in "aaa" the key "aa" is marked once, from 0 to 2.
            var start = text.indexOf(searchKey!!)

            while (start != -1) {

                // A fresh span per match, since one span object marks only one range.
                val span = ForegroundColorSpan(Color.parseColor("#12926E"))
                spanName.setSpan(span, start, start + searchKey!!.length, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                start = text.indexOf(searchKey!!, start + searchKey!!.length)
            }

        }


        textViews.apply {
            setText(spanName)
            onClick {
                //这些制法下不能直接选生姜，改为提示在医嘱中说明
                if (item.name == "生姜" && !method.isNullOrEmpty() &&
                    "[自煎][打粉][制丸][蜜丸][素丸][浓缩丸][水蜜丸]".contains(this@HerbsSearchAdapter.method!!)
                ) {
                    ToastCancelUtil.addToast(this@HerbsSearchAdapter, method + "如需开生姜，请在医嘱说明即可")
                } else {
                    onItemClick(item)
                }
            }
        }
    }

    private fun bindPtViewHolder(holder: UniversalRVVH, item: PTemplateBean) {
        holder.convertView.apply {
            this as TextView
            val herbsInfo = safe(item.herbs).joinToString("、") {
                "${it.name}${it.compatValue}${it.compatUnit}"
            }
            text = "${item.name}($herbsInfo)"
            onClick {
                onItemClick(item)
            }
        }
    }
}
