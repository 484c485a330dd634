/*
 * Holds one address-recognition result as a Serializable data class. It has nullable province,
 * city and zone names, each paired with an integer id, plus the street address, name and phone. An
 * optional nested Extend holds finer-grained detail.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.Address
import java.io.Serializable

/**
 * 地址识别
 */
data class AddressRecognitionBean constructor(
    var province_id: Int?,
    var province: String?,
    var city_id: Int?,
    var city: String?,
    var zone_id: Int?,
    var zone: String?,
    var address: String?,
    var name: String?,
    var phone: String?,
    var extends: Extend?
) : Serializable {

    fun toAddress(): Address {
        val address = Address()

        return address
    }

    /**
     * Unlike the outer fields, every Extend field is non-null and every region code is a String,
     * so a twelve-digit code such as town_code stays as text.
     */
    data class Extend constructor(
        /**
         * province : 北京市
         * province_code : 110000
         * city : 北京市
         * city_code : 110100
         * county : 丰台区
         * county_code : 110106
         * town : 马家堡街道
         * town_code : 110106005000
         * person : 收货人
         */
        var text: String,
        var province: String,
        var province_code: String,
        var city: String,
        var city_code: String,
        var county: String,
        var county_code: String,
        var town: String,
        var town_code: String,
        var log_id: String,
        var phonenum: String,
        var detail: String,
        var person: String
    ) : Serializable
}
