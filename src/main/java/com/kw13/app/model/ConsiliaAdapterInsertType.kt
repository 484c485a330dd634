package com.kw13.app.model

/**
 * Each value is sent under its own type string by toConsiliaInsertItem.
 */
enum class ConsiliaAdapterInsertType {
    /** 文字 */
    Text,

    /**图片 */
    Img,

    /** 处方*/
    Prescription
}
