/*
 * Holds a total count and a list of record images, where each Image keeps a mutable selectedIndex
 * that starts at 0.
 */
package com.kw13.app.model.response

import java.io.Serializable

/**
 * [病历列表 图片]

 */
data class HistoryImgBean(val total: Int,
                          val list: List<Image>) : Serializable {

    data class Image(val id: String,
                     val image: String,
                     val created_at: String,
                     var selectedIndex: Int = 0) : Serializable
}
