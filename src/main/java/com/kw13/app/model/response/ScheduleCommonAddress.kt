/*
 * Immutable address that pairs each of province, city and zone with its numeric id.
 */
package com.kw13.app.model.response

data class ScheduleCommonAddress(
        val id: Int,
        val province_id: Int,
        val province: String,
        val city_id: Int,
        val city: String,
        val zone: String,
        val zone_id: Int,
        val address: String)
