/*
 * Holds a search result list stamped with last_utime, where each item is a herb or template entry.
 * toHerbBean turns an item into a HerbsBean.
 */
package com.kw13.app.model.response

import com.kw13.app.model.bean.HerbsBean

public data class THSearchBean (
        public var last_utime: Long,
        public var list: List<THBaseItem>) : java.io.Serializable{

    enum class THBaseItemType{
        HERB,TEMPLATE
    }
    public data class THBaseItem (
            public var id: Int,
            public var name: String,
            public var pinyin: String,
            public var alias: String?,
            public var doctor_id: Int?,
            public var standard_pinyin: String?,
            public var itemType: THBaseItemType = THBaseItemType.HERB) : java.io.Serializable{
        /**
         * Copies only id and name, and always sets unit to the gram character; pinyin, alias and
         * itemType are not carried over.
         */
        public fun toHerbBean():HerbsBean{
            val herbsBean = HerbsBean()
            herbsBean.id = this.id
            herbsBean.name = this.name
            herbsBean.unit = "克"
            return herbsBean
        }
    }
}
