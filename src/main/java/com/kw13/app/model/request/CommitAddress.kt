/*
 * Serializable address submission holding a contact name, phone and street address, with province,
 * city and zone ids kept as strings.
 */
package com.kw13.app.model.request

import java.io.Serializable

data class CommitAddress (
        var name: String,
        var phone: String,
        var address: String,
        var province_id: String,
        var city_id: String,
        var zone_id: String

):Serializable
