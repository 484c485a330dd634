/*
 * Abstract Parcelable base for a medicine entry, with conversion to and from MedicineVO.
 */
package com.kw13.app.model

import android.os.Parcelable

abstract class IMedicine : Parcelable {

    abstract var id: Int // 药品id
    abstract var name: String? // 药品名称
    abstract var value: Float // 拆分后数量
    abstract val compatUnit: String // 拆分后单位
    open var isLack = false // 是否缺药
    open var usageErrors: String? = null

    abstract fun convertTo(): MedicineVO

    abstract fun convertFrom(medicineVO: MedicineVO)

}
