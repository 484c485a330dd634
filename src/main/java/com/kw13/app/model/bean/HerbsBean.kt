/*
 * Models one herb line of a prescription: weights, prices and package data arrive as strings and
 * are turned into float weights, package counts and a line price. Assigning `value` stores the
 * original weight, derives the dispensed `weight` (scaled by `PrescriptionBean.national_rate` for
 * national-standard items) and recomputes `pack_num` from `pack_size`; `setPackNum` works back
 * from a package count through the same setter. `convertTo`/`convertFrom` map to and from
 * `MedicineVO`, and `form` builds a bean from `GetHerb`. Parcel writing and reading must keep the
 * same field order, and the extension functions at the end answer unit, repack and over-weight
 * checks.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.zenlenix.app.DLog
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.formatRoundHalfUpThree
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.IMedicine
import com.kw13.app.model.MedicineVO
import com.kw13.lib.model.GetHerb
import java.io.Serializable
import java.math.BigDecimal
import java.math.RoundingMode

class HerbsBean() : IMedicine(), I18Fan19Wei, Parcelable, Serializable {
    override var id = 0
    var pinyin: String? = null
    var abbr_pinyin: String? = null
    override var name: String? = null
    var alias_format: String? = null
    var is_poison: String? = null
    // 有毒标志
    var is_poison_new: String? = null
        set(value) {
            field = value
            is_poison = value
        }
    var alias: String? = null
    var weight: String? = null
    var origin_weight: String? = null
    var origin_weightf: Float = 0f
        get() = SafeValueUtils.toFloat(origin_weight)
        internal set
    var weightf: Float = 0f
        get() = SafeValueUtils.toFloat(weight)
        internal set
    var price: String? = null
    var cost: String? = null
    var place_no: String? = null
    var unit: String? = null
    var special_manufacture // 炮制方法名
            : String? = null
    var isspecial // 是否特殊炮制
            : String? = null
    var pharmacy_herb_id // 药品ID（饮片）
            : Int = 0
    // 包装
    var pack_unit: String? = null
    /**
     * Any value of zero or below reads back as 1, so callers can divide by `pack_size` without a
     * zero check.
     */
    var pack_size = 1f
        get() {
            if (field > 0) {
                return field
            }
            return 1.0f
        }
    var pack_num = 0f
        get() {
            if (field > 0) {
                return field
            }
            if (pack_size > 0) {
                val dWeight = BigDecimal(weightf.toString())
                val dPack_size = BigDecimal(pack_size.toString())
                return dWeight.divide(dPack_size, 2, RoundingMode.CEILING).toFloat()
            }
            return 0f
        }
        internal set
    var isSupportCurMakeMethod: Boolean = true

    var is_weight_consistent
            : String? = null

    var selectManuFacture: String? = null
        get() {
            // The special processing method takes precedence over a stored choice only when it is
            // present and `isspecial` is a Y flag.
            if (CheckUtils.isAvailable(special_manufacture) && isspecial.isY()) {
                return special_manufacture
            }
            return field
        }

    var currentUnit: String? = null
    var replaceData: MutableList<HerbsBean>? = null
    var isInputType = false // 是否为输入框
    var existed = false
    var fan19Wei: String? = null
    var htcnt = 0
    var showNoInputTip = false
    var selected = false
    var unitSame = true
    var similarSelected = true
    var keli_standard: String? = null
    var keli_standard_convert: String? = null
    var keli_standard_desc: String? = null
    var keli_standard_convert_desc: String? = null
    var state: String? = null
    var usefulPharmacyCount = 0
    var state_text: String? = null
    var methodName: String? = null;
    val isAvailable: Boolean
        get() = "Available" == state

    val isCountrySign: Boolean
        // 是否为国标
        get() = keli_standard.safeValue().contains("国")
    val isProvinceSign: Boolean
        // 是否为省标
        get() = keli_standard.safeValue().contains("省")

    val selfProvide: Boolean  // 饮片自备
        get() = name.safeValue().contains("（自备）")

    // 缺药、包装个数非整数的判断
    fun hasError(): Boolean {
        // `&&` binds tighter than `||`, so this is a shortage, or a repacked item with a
        // fractional package count.
        return isLack || isRepack() && isPackNumError
    }

    fun canUse(): Boolean {
        return !isLack && isAvailable
    }

    val isConvertWeight: Boolean
        get() = isCountrySign && PrescriptionBean.national_rate > 0

    /***
     * 包装个数是否非整数
     */
    val isPackNumError: Boolean
        get() {

            // For granules the fractional check applies only to repacked items; for other methods,
            // national-standard items under conversion are never flagged.
            if("颗粒".equals(methodName)) return isRepack() && pack_num % 1 != 0f

            return if (isConvertWeight) false else pack_num % 1 != 0f
        }

    constructor(`in`: Parcel) : this() {
        // Reads must follow exactly the order of `writeToParcel`; fields that are not written
        // there, such as `replaceData` and the selection flags, come back with their defaults.
        id = `in`.readInt()
        pinyin = `in`.readString()
        abbr_pinyin = `in`.readString()
        name = `in`.readString()
        alias_format = `in`.readString()
        val poison = `in`.readString()
        // Its setter overwrites is_poison, so is_poison is restored from the parcel afterwards.
        is_poison_new = `in`.readString()
        is_poison = poison
        alias = `in`.readString()
        weight = `in`.readString()
        origin_weight = `in`.readString()
        price = `in`.readString()
        cost = `in`.readString()
        place_no = `in`.readString()
        unit = `in`.readString()
        special_manufacture = `in`.readString()
        isspecial = `in`.readString()
        pharmacy_herb_id = `in`.readInt()
        pack_unit = `in`.readString()
        pack_size = `in`.readFloat()
        pack_num = `in`.readFloat()
        isSupportCurMakeMethod = `in`.readByte().toInt() != 0
        is_weight_consistent = `in`.readString()
        // Stores into the backing field; the getter may still return `special_manufacture` if the
        // special flag is set.
        selectManuFacture = `in`.readString()
        htcnt = `in`.readInt()
        showNoInputTip = `in`.readByte().toInt() != 0
        keli_standard = `in`.readString()
        keli_standard_convert = `in`.readString()
        keli_standard_desc = `in`.readString()
        keli_standard_convert_desc = `in`.readString()
        state = `in`.readString()
        usefulPharmacyCount = `in`.readInt()
        state_text = `in`.readString()
        methodName = `in`.readString()
        // Restored through the overriding setter, which stores the flag in `IMedicine`.
        isLack = `in`.readByte().toInt() != 0
    }

    /**
     * 兼容价显示单位
     */
    override val compatUnit: String
        get() = if (CheckUtils.isAvailable(pack_unit)) pack_unit!! else if (unit == null) "" else unit!!

    val compatValue: Float
        get() {
            // Base unit with pack size 1 means the item is counted by weight; any other case is
            // counted in packages, e.g. weight 12 with pack size 5 gives 2.4.
            if (compatUnit == unit && pack_size == 1f) {
                return weightf
            }
            return pack_num
        }
    val subPrice: Float
        get() {
            // Both factors go through their decimal string forms so the product avoids binary
            // float artifacts, e.g. price "0.5" times 2.4 gives 1.2.
            return BigDecimal(SafeValueUtils.toDouble(price).toString()).multiply(BigDecimal(compatValue.toString())).toFloat()
        }
    val roundPrice: String
        get() = formatRoundHalfUp(SafeValueUtils.toDouble(price))    //保留两位小数
    val threeDecimalPrice: String
        get() = formatRoundHalfUpThree(SafeValueUtils.toDouble(price))    //保留三位小数
    override val herbName: String
        get() = name.safeValue()

    /* convert from medicine VO to herb bean*/
    override fun convertFrom(medicineVO: MedicineVO) {
        DLog.d(HerbsBean::class.java.simpleName, "convertFrom: $medicineVO")
        this.id = medicineVO.id
        this.name = medicineVO.name
        this.alias = medicineVO.alias
        this.pinyin = medicineVO.pinyin
        this.abbr_pinyin = medicineVO.abbr_pinyin
        // Runs the `value` setter, which derives `weight` and `pack_num` from whatever unit and
        // pack size are set at this point; `pack_num` is overwritten at the end of this method.
        this.value = medicineVO.value
        this.unit = medicineVO.unit
        this.special_manufacture = medicineVO.specialSlicesMethodName
        this.isspecial = if (medicineVO.isUseSpecialSlicesMethod) "Y" else "N"
        this.isSupportCurMakeMethod = medicineVO.isSupportCurMakeMethod
        this.pharmacy_herb_id = medicineVO.pharmacy_herb_id
        this.pack_unit = medicineVO.pack_unit
        this.pack_size = medicineVO.pack_size
        this.pack_num = medicineVO.pack_num
    }

    override fun convertTo(): MedicineVO {
        val medicineVO = MedicineVO()
        medicineVO.id = this.id
        medicineVO.name = this.name
        medicineVO.alias = this.alias
        medicineVO.pinyin = this.pinyin
        medicineVO.abbr_pinyin = this.abbr_pinyin
        // A null unit falls back to "g".
        medicineVO.unit = SafeValueUtils.getString(unit, "g")
        medicineVO.origin_weight = this.origin_weightf
        medicineVO.value = this.weightf
        medicineVO.is_poison = "Y" == is_poison
        medicineVO.isUseSpecialSlicesMethod = "Y" == isspecial.orEmpty()
        medicineVO.specialSlicesMethodName = special_manufacture
        medicineVO.pharmacy_herb_id = pharmacy_herb_id
        medicineVO.isSupportCurMakeMethod = isSupportCurMakeMethod
        medicineVO.pack_unit = pack_unit
        medicineVO.pack_size = pack_size
        medicineVO.pack_num = pack_num
        medicineVO.className = HerbsBean::class.java.name
        // The whole bean is serialized as JSON alongside the mapped fields.
        medicineVO.objJson = GsonUtils.get().toJson(this)
        /*  如果以克为单位则可以每次增加5克,若非克为单位则每次增加一个单位即可*/
        if ((medicineVO.getPackedUnit() == "克") || (medicineVO.getPackedUnit() == "g")) {
            medicineVO.limitAdd = 5
        } else {
            medicineVO.limitAdd = 1
        }
        return medicineVO
    }

    /**
     * Only delegates to `IMedicine`, so the flag lives in the parent.
     */
    override var isLack: Boolean
        get() {
            return super.isLack
        }
        set(value){
            super.isLack = value
        }
    /**
     * Reading returns the original weight, not the converted `weight`.
     */
    override var value: Float
        get() = origin_weightf
        set(value) {
            this.origin_weight = value.toString()
            // National-standard items with a positive rate get a scaled weight, e.g. value 10 and
            // rate 1.5 give 15 before `formatNoZero(1)`; otherwise the weight is the value's own
            // string.
            if (isConvertWeight) {
                this.weight = (value * PrescriptionBean.national_rate).formatNoZero(1)
            } else {
                this.weight = value.toString()
            }
            // 如果 当前展示规格为基本规格，包装个数默认为0
            pack_num = if (pack_size == 1f && StringUtils.isEquals(
                    compatUnit,
                    unit
                )
            ) 0f else weightf.toBigDecimal()
                .divide(BigDecimal(pack_size.toString()), 2, RoundingMode.CEILING).toFloat()
        }


    override fun toString(): String {
        // `value` in this text is the original weight.
        return "HerbsBean{" +
                "id=" + id +
                ", pinyin='" + pinyin + '\'' +
                ", abbr_pinyin='" + abbr_pinyin + '\'' +
                ", name='" + name + '\'' +
                ", alias_format='" + alias_format + '\'' +
                ", is_poison='" + is_poison + '\'' +
                ", alias='" + alias + '\'' +
                ", weight='" + weight + '\'' +
                ", origin_weight='" + origin_weight + '\'' +
                ", price='" + price + '\'' +
                ", cost='" + cost + '\'' +
                ", place_no='" + place_no + '\'' +
                ", unit='" + unit + '\'' +
                ", special_manufacture='" + special_manufacture + '\'' +
                ", isspecial='" + isspecial + '\'' +
                ", pack_unit='" + pack_unit + '\'' +
                ", pack_size=" + pack_size +
                ", pack_num=" + pack_num +
                ", isSupportCurMakeMethod=" + isSupportCurMakeMethod +
                ", is_weight_consistent=" + is_weight_consistent +
                ", selectManuFacture=" + selectManuFacture +
                ", value=" + value +
                '}'.toString()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The write order defines the parcel layout that the `Parcel` constructor reads back.
        dest.writeInt(id)
        dest.writeString(pinyin)
        dest.writeString(abbr_pinyin)
        dest.writeString(name)
        dest.writeString(alias_format)
        dest.writeString(is_poison)
        dest.writeString(is_poison_new)
        dest.writeString(alias)
        dest.writeString(weight)
        dest.writeString(origin_weight)
        dest.writeString(price)
        dest.writeString(cost)
        dest.writeString(place_no)
        dest.writeString(unit)
        dest.writeString(special_manufacture)
        dest.writeString(isspecial)
        dest.writeInt(pharmacy_herb_id)
        dest.writeString(pack_unit)
        dest.writeFloat(pack_size)
        dest.writeFloat(pack_num)
        dest.writeByte((if (isSupportCurMakeMethod) 1 else 0).toByte())
        dest.writeString(is_weight_consistent)
        // Writes the getter's result, so a flagged special method is stored as the chosen method.
        dest.writeString(selectManuFacture)
        dest.writeInt(htcnt)
        dest.writeByte((if (showNoInputTip) 1 else 0).toByte())
        dest.writeString(keli_standard)
        dest.writeString(keli_standard_convert)
        dest.writeString(keli_standard_desc)
        dest.writeString(keli_standard_convert_desc)
        dest.writeString(state)
        dest.writeInt(usefulPharmacyCount)
        dest.writeString(state_text)
        dest.writeString(methodName)
        dest.writeByte((if (isLack) 1 else 0).toByte())
    }

    /**
     * Named `CREATOR` so the Android parcel framework can find the factory.
     */
    companion object CREATOR : Parcelable.Creator<HerbsBean> {

        override fun createFromParcel(`in`: Parcel): HerbsBean {
            return HerbsBean(`in`)
        }

        override fun newArray(size: Int): Array<HerbsBean?> {
            return arrayOfNulls(size)
        }

        /**
         * `value` is assigned before the unit, pack size and standard fields, so the derived
         * `weight` and `pack_num` use the defaults at that moment; `pack_num` is then replaced by
         * the source's count.
         */
        fun form(data: GetHerb): HerbsBean {
            val value = HerbsBean()
            value.id = data.id
            value.name = data.name
            value.value = data.weight
            value.unit = data.unit
            value.special_manufacture = data.special_manufacture
            value.pack_size = data.pack_size
            value.pack_unit = data.pack_unit
            value.price = data.price
            value.is_poison = data.is_poison
            value.pack_num = data.pack_num.toFloat()
            value.isspecial = data.isspecial
            value.state = data.state
            value.keli_standard = data.keli_standard
            value.keli_standard_convert = data.keli_standard_convert
            value.keli_standard_convert_desc = data.keli_standard_convert_desc
            return value
        }
    }
}

//是否可替代药品（replaceData不为空时可替换）
fun HerbsBean.canChangeHerb(): Boolean {
    // True only when the replacement list exists and has at least one entry.
    return !(replaceData == null || replaceData!!.isEmpty())
}

//药品单味剂量超过50g(这里的剂量，指单味药的整体剂量（所有的剂量加起来）,而不是单次的服用剂量)
fun HerbsBean.isOverNormalWeight(): Boolean {
    // Only gram-based items are checked; every other unit returns false.
    if (isUnitG()) {
        if (CheckUtils.isAvailable(origin_weight)) {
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
    // An empty `compatUnit` is never a repack; otherwise a different package unit or a pack size
    // other than 1 counts, and a non-positive pack size reads as 1.
    return CheckUtils.isAvailable(compatUnit) && (!StringUtils.isEquals(compatUnit, unit) || pack_size != 1.0f)
}

fun HerbsBean.isSameUnit(): Boolean {
    // The null/empty-string behavior is whatever `StringUtils.isEquals` does; no unit
    // normalization happens here.
    return (StringUtils.isEquals(compatUnit, unit))
}

//通过药品单位是否有g，来判断是否含有单味药的剂量
fun HerbsBean.isUnitG(): Boolean {
    // Only the exact strings "克" and "g" count; other spellings such as "G" do not.
    return CheckUtils.isAvailable(unit) && (unit == "克" || unit == "g")
}

//通过包数设置最新的数量,并且重新计算单味药总剂量
fun HerbsBean.setPackNum(packnum: Float) {
    DLog.d("HerbsBeanSet","3 setPackNum: " + packnum)
    // The multiplication runs on decimals so that, for example, 3 packs of 10 give exactly 30.
    val bpack_num: BigDecimal = BigDecimal(packnum.toString())
    val bpack_size: BigDecimal = BigDecimal(pack_size.toString())
    // Goes through the `value` setter, so `weight` and `pack_num` are recomputed from the new
    // total.
    value = bpack_num.multiply(bpack_size).toFloat()
    DLog.d("HerbsBeanSet","4 value: " + value)
}
