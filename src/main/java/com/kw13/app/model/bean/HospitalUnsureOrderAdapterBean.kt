/*
 * Pairs a PrescriptionBean with an item type code so that one adapter list can mix several row
 * kinds; isChild starts false and can be changed later.
 */
package com.kw13.app.model.bean

data class HospitalUnsureOrderAdapterBean constructor(
        val itemType: Int,
        val data: PrescriptionBean,
        var isChild: Boolean = false
) {
    /**
     * The item type codes run from 0 through 7 with no gaps.
     */
    companion object {
        const val ITEM_TYPE_DEFAULT_PRESCRIPTION_INFO: Int = 0//默认处方信息界面
        const val ITEM_TYPE_SHARE_PRESCRIPTION_INFO: Int = 1//共享处方信息界面
        const val ITEM_TYPE_PATIENT_INFO: Int = 2//患者信息
        const val ITEM_TYPE_DEFAULT_MAIN: Int = 3//默认配方界面
        const val ITEM_TYPE_PIC_MAIN: Int = 4//配图
        const val ITEM_TYPE_ADVICE: Int = 5//建议
        const val ITEM_TYPE_OPTIONAL: Int = 6//choose optional drugs添加自选药物后的添加按钮界面
        const val ITEM_TYPE_PRICE: Int = 7//价格
    }
}
