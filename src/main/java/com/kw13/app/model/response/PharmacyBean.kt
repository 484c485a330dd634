/*
 * Describes one pharmacy option with its prices, service flags, missing or substitute herbs and
 * the patient's location, and passes between Android components as a Parcelable. The parcel
 * constructor and writeToParcel are a pair that must read and write the same fields in the same
 * order, and CREATOR rebuilds instances through that constructor. Helper methods turn the missing
 * and replacement herb lists into ids or display text, and compare the patient's province with the
 * pharmacy's.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.ListUtils
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.HerbsBean

class PharmacyBean() : Parcelable {
    /**
     * Map values may themselves be null; this field is not written to the parcel, so a parcelled
     * copy has it null.
     */
    var replaceMap: Map<String, List<HerbsBean>?>? = null
    /**
     * 营收系数
     */
    var national_rate: Float = 0F
    var province_id = 0
    var city_id = 0
    /**
     * -1 means no patient province is set; sameArea treats any value of 0 or below as matching
     * every pharmacy.
     */
    var patientProvinceId: Int = -1
    var patientCityId: Int = -1
    val MunicipalityIDs = intArrayOf(37, 38, 50, 63)

    var is_top: Boolean = false
    var isSetTopping: Boolean = false
    /**
     * Defaults to 1F, unlike national_rate, which starts at 0.
     */
    var recommend_market_factor = 1F
    var id: Int = 0
    var name: String? = null
    var is_default: String? = null
    /**
     * 处方药缺失集合
     */
    var lack_info: ArrayList<LackInfo>? = null
    /**
     * 处方药替换集合
     */
    var replace_info: ArrayList<LackInfo>? = null
    /**
     * 批发开药价格
     */
    var price: String? = null
    /**
     * 自有饮片
     */
    var manu_price: String? = null
    /**
     * 配方颗粒
     */
    var per_price: String? = null
    /**
     * 之前选中的中药
     */
    var selected_herbs: List<HerbsBean>? = null
    /**
     * 自产配方颗粒说明
     */
    var manufacture_explain: String? = null
    /**
     * 最小处方贴
     */
    var minimal_weight: String? = null
    /**
     * 连锁药房logo
     */
    var logo_image: String? = null
    /**
     * 连锁药房是否启用
     */
    var enabled: Boolean = false
    /**
     * 是否介绍
     */
    var is_have_introduced: Boolean = false
    /**
     * 是否配送
     */
    var can_delivery: Boolean = false
    /**
     * 是否代煎
     */
    var allow_sj: Boolean = false
    /**
     * 最低剂数
     */
    var min_dose: String? = null
    /**
     * 是否支持保密开方
     */
    var is_can_pres_secret: String? = null
    /**
     * 超出限制的详细信息
     */
    var out_of_range_tips: String? = null

    /**
     * 缺少id集合
     */
    fun getLackIds(): ArrayList<Int> {
        // When CheckUtils.isAvailable accepts lack_info, the id of each LackInfo is copied into a
        // new ArrayList; otherwise a fresh empty list is returned, so the caller always owns the
        // result.
        return if (CheckUtils.isAvailable(lack_info))
            ArrayList((ListUtils.transformEach(lack_info) { it.id }))
        else ArrayList()
    }
    fun getLackInfoShow(): String {
        // For herbs named A and B this gives "药房缺少：A、B"; an empty list gives only the prefix, and
        // a null lack_info leaves lackName null before safeValue().
        val lackName = lack_info?.joinToString(prefix = "药房缺少：", separator = "、") {
            safe(it.name)
        }
        return lackName.safeValue()
    }
    /**
     * 替换：特殊显示
     */
    fun getRelativeShow(): String {
        // Same pattern as getLackInfoShow, with a different prefix and built from replace_info.
        val replaceName = replace_info?.joinToString(prefix = "替换药材：", separator = "、") {
            safe(it.name)
        }
        return replaceName.safeValue()
    }

    fun sameArea(): Boolean {
        // With patientProvinceId -1 the result is true; with 5 against province_id 5 it is true;
        // with 5 against 7 it is false.
        return (patientProvinceId <= 0) || (patientProvinceId == province_id)
    }

    /**
     * Reads must follow writeToParcel's order exactly, or every later field gets a shifted value;
     * fields not read here keep their defaults.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        is_default = parcel.readString()
        price = parcel.readString()
        manu_price = parcel.readString()
        per_price = parcel.readString()
        selected_herbs = parcel.createTypedArrayList(HerbsBean.CREATOR)
        manufacture_explain = parcel.readString()
        minimal_weight = parcel.readString()
        logo_image = parcel.readString()
        // Booleans travel as bytes, with any nonzero byte read as true.
        enabled = parcel.readByte() != 0.toByte()
        is_have_introduced = parcel.readByte() != 0.toByte()
        can_delivery = parcel.readByte() != 0.toByte()
        allow_sj = parcel.readByte() != 0.toByte()
        min_dose = parcel.readString()
        is_can_pres_secret = parcel.readString()
        recommend_market_factor = parcel.readFloat()
        national_rate = parcel.readFloat()
        province_id = parcel.readInt()
        city_id = parcel.readInt()
        patientProvinceId = parcel.readInt()
        patientCityId = parcel.readInt()
    }

    /**
     * Writes only these fields, in the order the parcel constructor reads them; adding a field
     * means adding it at the same position in both methods.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(is_default)
        parcel.writeString(price)
        parcel.writeString(manu_price)
        parcel.writeString(per_price)
        parcel.writeTypedList(selected_herbs)
        parcel.writeString(manufacture_explain)
        parcel.writeString(minimal_weight)
        parcel.writeString(logo_image)
        parcel.writeByte(if (enabled) 1 else 0)
        parcel.writeByte(if (is_have_introduced) 1 else 0)
        parcel.writeByte(if (can_delivery) 1 else 0)
        parcel.writeByte(if (allow_sj) 1 else 0)
        parcel.writeString(min_dose)
        parcel.writeString(is_can_pres_secret)
        parcel.writeFloat(recommend_market_factor)
        parcel.writeFloat(national_rate)
        parcel.writeInt(province_id)
        parcel.writeInt(city_id)
        parcel.writeInt(patientProvinceId)
        parcel.writeInt(patientCityId)
    }

    /**
     * 0 means the parcel carries no special objects such as file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun toString(): String {
        return "PharmacyBean(id=$id, name=$name, is_default=$is_default, lack_info=$lack_info, replace_info=$replace_info, price=$price, manu_price=$manu_price, per_price=$per_price, selected_herbs=$selected_herbs, manufacture_explain=$manufacture_explain, minimal_weight=$minimal_weight, logo_image=$logo_image, enabled=$enabled, is_have_introduced=$is_have_introduced, can_delivery=$can_delivery, allow_sj=$allow_sj, min_dose=$min_dose, is_can_pres_secret=$is_can_pres_secret, replaceMap=$replaceMap, national_rate=$national_rate, province_id=$province_id, city_id=$city_id, patientProvinceId=$patientProvinceId, patientCityId=$patientCityId, MunicipalityIDs=${MunicipalityIDs.contentToString()}, recommend_market_factor=$recommend_market_factor)"
    }

    /**
     * Android looks up this CREATOR to rebuild instances; createFromParcel delegates to the parcel
     * constructor.
     */
    companion object CREATOR : Parcelable.Creator<PharmacyBean> {
        override fun createFromParcel(parcel: Parcel): PharmacyBean {
            return PharmacyBean(parcel)
        }

        override fun newArray(size: Int): Array<PharmacyBean?> {
            return arrayOfNulls(size)
        }
    }

}
