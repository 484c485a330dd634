package com.kw13.app.model.bean

/**
 * One line of a medical record preview: type "img" (value is the image) or "text".
 */
data class ConsiliaPreviewInnerItem(var type: String, var value: String)
