/*
 * Binds one row of herb search results and accepts a HerbsBean, a THSearchBean.THBaseItem or any
 * other value. Each type branch fills the same set of display values. A shared pass then
 * highlights the search key in the name and picks an alias to show. It also switches between the
 * already-added look and the price-and-hint look, sets the sign icon, and wires the row click to
 * addHerbListener with the bound item.
 */
package com.kw13.app.decorators.prescription.choose

import android.content.Context
import android.graphics.Color
import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ResourcesHelper
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.THSearchBean

class HerbsDefaultSearchAdapter(context: Context) : BaseHerbsSearchAdapter<Any?>(context) {
    override fun onBindViewHolder(holder: UniversalRVVH?, searchBean: Any?, position: Int) {
        holder?.run {
            searchBean?.run {
                val herbName: String?
                val alis: String?
                val price: String?
                val existed: Boolean
                val hint: String?
                val stateFlag: Int
                val showPrice: Boolean
                // An unusable HerbsBean hides its price and shows a stock hint instead; a usable
                // one shows its price with an empty hint.
                if (this is HerbsBean) {
                    hint = run {
                        if (this.canUse()) {
                            ""
                        } else {
                            // Starts from state_text or a fixed fallback. When some pharmacies
                            // have the herb, it appends a comma, the count and a fixed suffix;
                            // with a count of 0 nothing is appended.
                            var hint = this.state_text.safeValue("无货")
                            if (this.usefulPharmacyCount > 0) {
                                hint += ",".plus(this.usefulPharmacyCount).plus("个药房有")
                            }
                            hint
                        }
                    }
                    // The country sign takes precedence over the province sign, and -1 marks that
                    // no icon is shown.
                    stateFlag = if (this.isCountrySign) {
                        R.drawable.ic_country_sign
                    } else if (this.isProvinceSign) {
                        R.drawable.ic_province_sign
                    } else {
                        -1
                    }

                    herbName = this.name
                    alis = this.alias_format
                    price = this.threeDecimalPrice
                    existed = if (this.existed) true else false
                    showPrice = this.canUse()
                } else if (this is THSearchBean.THBaseItem) {
                    herbName = this.name
                    alis = this.alias
                    price = null
                    existed = false
                    hint = ""
                    stateFlag = -1
                    showPrice = true
                } else {
                    herbName = null
                    alis = null
                    price = null
                    existed = false
                    hint = ""
                    stateFlag = -1
                    showPrice = true
                }

                setText(
                        R.id.tv_herb_name,
                        SpannableString(herbName.safeValue()).apply {
                            // Matching here is case-sensitive, unlike the alias lookup below. The
                            // search resumes after each match, so spans never overlap: name "abab"
                            // with key "ab" colours positions 0–2 and 2–4.
                            if (CheckUtils.isAvailable(searchKey)) {
                                val content = herbName.safeValue()
                                val k = searchKey!!
                                var index = content.indexOf(k)
                                while (index != -1) {
                                    val foregroundColorSpan = ForegroundColorSpan(
                                            Color.parseColor("#12926E"))
                                    setSpan(
                                            foregroundColorSpan,
                                            index,
                                            index + k.length,
                                            Spanned.SPAN_EXCLUSIVE_INCLUSIVE)
                                    index = content.indexOf(k, index + k.length)
                                }
                            }
                        })

                // Alias groups are separated by commas and their variants by pipes. A group with a
                // variant equal to the key, ignoring case, wins over one that merely contains it,
                // and the group's last variant is shown. E.g. alias "a|b,cd|e" with key "c" has no
                // exact match, so the contains match picks "cd|e" and shows "e".
                val aliasToSearchKey = kotlin.run {
                    val buffer = StringBuffer()
                    if (CheckUtils.isAvailable(searchKey) && CheckUtils.isAvailable(searchKey)) {
                        val formatAlias = alis.safeValue()
                                .split(",")
                                .firstOrNull {
                                    it.split("|")
                                            .any {
                                                it.equals(searchKey.safeValue(), true)
                                            }
                                }?.split("|")?.last()

                        val formatAliasContains = alis.safeValue()
                                .split(",")
                                .firstOrNull {
                                    it.split("|")
                                            .any {
                                                it.contains(
                                                        searchKey.safeValue(), true)
                                            }
                                }?.split("|")?.last()
                        if (formatAlias.isNotNullOrEmpty()) {
                            buffer.append(formatAlias)
                        } else if (formatAliasContains.isNotNullOrEmpty()) {
                            buffer.append(formatAliasContains)
                        }
                    }
                    buffer.toString()
                }
                // The alias line's visibility follows whether a matching alias was appended to the
                // buffer.
                setVisible(R.id.tv_herb_alis, CheckUtils.isAvailable(aliasToSearchKey))
                setText(R.id.tv_herb_alis, aliasToSearchKey)

                // An already-added herb greys its name and shows only the existed marker, hiding
                // both price and hint.
                if (existed) {
                    setTextColor(R.id.tv_herb_name, ResourcesHelper.getColor(R.color.text_gray))
                    setVisible(R.id.tv_herb_price, false)
                    setVisible(R.id.tvHerbHint, false)
                    setVisible(R.id.tv_herb_existed, true)
                } else {
                    setTextColor(R.id.tv_herb_name, ResourcesHelper.getColor(R.color.black3))
                    setText(R.id.tv_herb_price, "${price}元")
                    setText(R.id.tvHerbHint, hint.safeValue())
                    // The price shows only when it is available and the branch allowed it;
                    // THBaseItem rows never carry a price.
                    setVisible(
                            R.id.tv_herb_price,
                            CheckUtils.isAvailable(price) && showPrice
                    )
                    setVisible(R.id.tvHerbHint, CheckUtils.isAvailable(hint))
                    setVisible(R.id.tv_herb_existed, false)
                }

                setOnClickListener {
                    addHerbListener?.invoke(searchBean)
                }

                // The image is set only for a real resource; the -1 sentinel just hides the view.
                if (stateFlag != -1) {
                    setImageResource(R.id.ivKunWuSign, stateFlag)
                }
                setVisible(R.id.ivKunWuSign, stateFlag != -1)
            }
        }
    }
}
