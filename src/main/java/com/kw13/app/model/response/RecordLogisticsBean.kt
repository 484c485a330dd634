/*
 * Holds a shipment's express number, company, address, state and tracking entries; the nested
 * entry class is also Serializable, so the list serializes with the record.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class RecordLogisticsBean(
        var id: Int,
        var express_number: String,
        var express_company: String,
        var list: List<Logistics>,
        var address: String,
        var state: String
):Serializable {


    data class Logistics(
            var day: String,
            var time: String,
            var status: String,
            var ftime: String
    ):Serializable//物流数据
}
