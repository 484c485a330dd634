package com.kw13.app.model.bean

/**
 * 记录预览数据
 */
data class RecordPreviewData(var name: String = "",
                             var desc: String = "",
                             var img: List<String>? = listOf(),
                             var isShowLine: Boolean = false)
