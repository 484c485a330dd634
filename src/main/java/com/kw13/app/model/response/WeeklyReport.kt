/*
 * Mutable weekly summary: period bounds and money amounts are nullable strings, while the two
 * counts default to zero when absent.
 */
package com.kw13.app.model.response

class WeeklyReport {
    var begin_time: String? = null
    var end_time: String? = null
    var newpat_count: Int = 0
    var pr_count: Int = 0
    /**
     * 开处方总量
     */
    var pr_total_fee: String? = null
    /**
     * 药费及成本
     */
    var pr_total_herb_price: String? = null
    /**
     * 处方价格总和（医生所得部分）
     */
    var pr_total_price: String? = null
    /**
     * 会诊费等
     */
    var schedule_price: String? = null
    var income: String? = null
    /**
     * 合作费用
     */
    var partner_profit: String? = null
}
