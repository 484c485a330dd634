/*
 * Immutable value holding province_id, city_id and zone_id as Ints plus an address string.
 */
package com.kw13.app.model.request

data class ScheduleSaveCommonAddress(
    val province_id : Int,
    val city_id : Int,
    val zone_id : Int,
    val address : String
)
