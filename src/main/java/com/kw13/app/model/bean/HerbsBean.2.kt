package com.kw13.app.model.bean

import com.zenlenix.app.DLog
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils

import java.math.BigDecimal


//是否可替代药品（replaceData不为空时可替换）
fun HerbsBean.canChangeHerb(): Boolean {
    return !(replaceData == null || replaceData!!.isEmpty())
}

//药品单味剂量超过50g(这里的剂量，指单味药的整体剂量（所有的剂量加起来）,而不是单次的服用剂量)
fun HerbsBean.isOverNormalWeight(): Boolean {
    if (isUnitG()) {
        if (CheckUtils.isAvailable(origin_weight)) {
            // Strictly above 50, so exactly 50 g is not flagged.
            if (origin_weightf > 50) return true
        } else {
            //用数量*包装规格算总剂量
            val bpack_num: BigDecimal = BigDecimal(pack_num.toString())
            val bpack_size: BigDecimal = BigDecimal(pack_size.toString())
            if (bpack_num.multiply(bpack_size).toFloat() > 50) return true
        }
    }
    return false
}

//兼容单位与单位不同，或包装规格不为1时，需要换算
fun HerbsBean.isRepack(): Boolean {
    return CheckUtils.isAvailable(compatUnit) && (!StringUtils.isEquals(compatUnit, unit) || pack_size != 1.0f)
}

fun HerbsBean.isSameUnit(): Boolean {
    return (StringUtils.isEquals(compatUnit, unit))
}

//通过药品单位是否有g，来判断是否含有单味药的剂量
fun HerbsBean.isUnitG(): Boolean {
    // Only the exact strings 克 or g match; "G" or "kg" return false.
    return CheckUtils.isAvailable(unit) && (unit == "克" || unit == "g")
}

//通过包数设置最新的数量,并且重新计算单味药总剂量
fun HerbsBean.setPackNum(packnum: Float) {
    DLog.d("HerbsBeanSet","3 setPackNum: " + packnum)
    val bpack_num: BigDecimal = BigDecimal(packnum.toString())
    val bpack_size: BigDecimal = BigDecimal(pack_size.toString())
    // E.g. 3 packs of size 10 give value 30.
    value = bpack_num.multiply(bpack_size).toFloat()
    DLog.d("HerbsBeanSet","4 value: " + value)
}
