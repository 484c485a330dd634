/*
 * Sorts one search hit at a time into eight caller-owned lists. There are four match tiers (exact,
 * alias, substring, other), and each tier is split by whether the herb can be used. The lists are
 * passed in and filled in place, so the caller reads the grouped results from its own references
 * after feeding every hit. invoke only forwards to classifyHerb, so an instance can be passed
 * wherever a two-argument function is expected.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.THSearchBean

internal class SearchLocalFilterData : Function2<THSearchBean.THBaseItem, HerbsBean, Unit> {

    /**
     * Public and mutable; a change affects every classification made after it.
     */
    var keyword: String
    private var exactAvailable: ArrayList<HerbsBean>
    private var exactUnavailable: ArrayList<HerbsBean>
    private var aliasAvailable: ArrayList<HerbsBean>
    private var aliasUnavailable: ArrayList<HerbsBean>
    private var containsAvailable: ArrayList<HerbsBean>
    private var containsUnavailable: ArrayList<HerbsBean>
    private var otherAvailable: ArrayList<HerbsBean>
    private var otherUnavailable: ArrayList<HerbsBean>

    constructor(keyword: String, available: ArrayList<HerbsBean>, unavailable: ArrayList<HerbsBean>, aliasAvailable: ArrayList<HerbsBean>, aliasUnavailable: ArrayList<HerbsBean>, containsAvailable: ArrayList<HerbsBean>, containsUnavailable: ArrayList<HerbsBean>, otherAvailable: ArrayList<HerbsBean>, otherUnavailable: ArrayList<HerbsBean>) {
        this.keyword = keyword
        this.exactAvailable = available
        this.exactUnavailable = unavailable
        this.aliasAvailable = aliasAvailable
        this.aliasUnavailable = aliasUnavailable
        this.containsAvailable = containsAvailable
        this.containsUnavailable = containsUnavailable
        this.otherAvailable = otherAvailable
        this.otherUnavailable = otherUnavailable
    }

    override fun invoke(p1: THSearchBean.THBaseItem, p2: HerbsBean) {
        classifyHerb(p1, p2)
    }

    /**
     * The tiers are tried in order and the first match wins, so a herb lands in exactly one list.
     * Exact: the name equals the keyword ignoring case, or any comma-separated pinyin entry
     * matches after trimming. For example, "HQ, HUANGQI" with keyword "huangqi" matches. Alias:
     * the alias text is split on "," and then "|", and any trimmed token must equal the keyword.
     * Contains: the name or the whole pinyin string includes the keyword. insertData.canUse() then
     * picks the available or unavailable list.
     */
    fun classifyHerb(herb: THSearchBean.THBaseItem, insertData: HerbsBean) {
        // 精确 匹配
        if (safeValue(herb.name).equals(keyword, true) || (safeValue(herb.standard_pinyin).split(',').any { it.trim().toUpperCase() == keyword.toUpperCase() })) {
            when (insertData.canUse()) {
                true -> exactAvailable.add(insertData)
                false -> exactUnavailable.add(insertData)
            }
        } else if ((safeValue(herb.alias).split(",").any { it.split("|").any { it.trim().toUpperCase() == keyword.toUpperCase() } })) {
            when (insertData.canUse()) {
                true -> aliasAvailable.add(insertData)
                false -> aliasUnavailable.add(insertData)
            }
        } else if (safeValue(herb.name).contains(keyword, ignoreCase = true) || safeValue(herb.standard_pinyin).contains(keyword, ignoreCase = true)) {
            when (insertData.canUse()) {
                true -> containsAvailable.add(insertData)
                false -> containsUnavailable.add(insertData)
            }
        } else {
            when (insertData.canUse()) {
                true -> otherAvailable.add(insertData)
                false -> otherUnavailable.add(insertData)
            }
        }
    }

}
