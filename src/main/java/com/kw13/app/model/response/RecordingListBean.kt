/*
 * Holds a list of records, each with its order fields and a list of goods, as nested data classes.
 * All three levels implement Serializable because serializing the outer bean writes every nested
 * object too.
 */
package com.kw13.app.model.response

import java.io.Serializable

data class RecordingListBean(
        var list: MutableList<Record>
) : Serializable {
    data class Record(
            var id: Int,
            var order_sn: String,
            var state: String,
            var state_text: String,
            var total_price: Int,
            var goods: MutableList<Good>,
            var is_show_express:Boolean

    ) : Serializable {
        /**
         * Unlike Record, a good's state and state_text may be null, so a good can have no status
         * of its own.
         */
        data class Good(
                var id: Int,
                var goods_id: Int,
                var order_id: Int,
                var goods_title: String,
                var goods_sub_title: String,
                var goods_image: String,
                var attribute_name: String,
                var attribute_type: String,
                var number: Int,
                var price: Int,
                var state: String?,
                var state_text: String?
        ) : Serializable


    }
}
