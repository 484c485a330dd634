package com.kw13.app.model.request

/**
 * @description:扫描条形码获取信息
 */
data class QrHerbRequest(
        val type: String,
        val pharmacy_id: Int,
        val manufacture_id: Int,
        var ocr_log_id: Int? = null,
        var text: String? = null,
        var image: ByteArray? = null)
