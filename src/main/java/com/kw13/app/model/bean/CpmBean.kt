/*
 * Holds one medicine record that converts to and from the shared MedicineVO form and can be passed
 * between Android components as a Parcel. The dose is kept as a whole-number string, and the value
 * property parses and rounds it. convertTo also records the class name and a Gson JSON copy of the
 * whole bean on the MedicineVO. The Parcel constructor must read fields in exactly the order
 * writeToParcel writes them.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.model.IMedicine
import com.kw13.app.model.MedicineVO
import java.io.Serializable
import java.util.ArrayList
import kotlin.math.roundToInt

class CpmBean() : IMedicine(),Parcelable, Serializable {
    override var id: Int = 0
    override var name: String? = null
    var ingredient_list = ArrayList<String>()

    var unit:String? = null
    var dose:String? = null
    var show_detail: String? = null
    var pinyin: String? = null
    var standard:String? = null
    var function:String? = null
    var price : String? = null
    var factor = 0F
    var starnum = 0
    var ingredients:String? = null
    var type:String? = null
    var starnum100:String? = null
    var stock_text:String? = null
    var usage:String? = null
    /**
     * Reads fields in the same order as writeToParcel. isLack comes from IMedicine and travels as
     * a byte.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        unit = parcel.readString()
        dose = parcel.readString()
        show_detail = parcel.readString()
        pinyin = parcel.readString()
        standard = parcel.readString()
        function = parcel.readString()
        price = parcel.readString()
        factor = parcel.readFloat()
        starnum = parcel.readInt()
        ingredients = parcel.readString()
        type = parcel.readString()
        isLack = parcel.readByte() != 0.toByte()
        // Fills the existing ingredient_list in place rather than replacing it.
        parcel.readStringList(ingredient_list)
        starnum100 = parcel.readString()
        stock_text = parcel.readString()
        usage = parcel.readString()

    }

    override fun convertFrom(medicineVO: MedicineVO) {
        this.id = medicineVO.id
        this.name = medicineVO.name
        // Truncates toward zero, so a value of 2.7 is stored as "2", while the value setter would
        // round it to "3".
        this.dose = medicineVO.value.toInt().toString()
        this.unit = medicineVO.unit
        this.show_detail = medicineVO.show_detail
        this.pinyin = medicineVO.pinyin
        this.standard = medicineVO.standard
        this.function = medicineVO.function
        this.price = medicineVO.price
        this.factor = medicineVO.factor
        this.starnum = medicineVO.starnum
        this.ingredients = medicineVO.ingredients
        // Copies into a new list, so later changes to the MedicineVO list do not reach this bean.
        this.ingredient_list = ArrayList(medicineVO.ingredient_list)
        this.type = medicineVO.method
        this.stock_text = medicineVO.stock_text
    }

    override fun convertTo(): MedicineVO {
        val medicineVO = MedicineVO()
        medicineVO.id = this.id
        medicineVO.name = this.name
        medicineVO.show_detail = this.show_detail
        // Uses 剂 as the fallback unit.
        medicineVO.unit = com.zenlenix.utils.SafeValueUtils.getString(this.unit,"剂")
        // Parses the dose string as an integer with 0 as the fallback, so "3" becomes 3.0.
        medicineVO.value = com.zenlenix.utils.SafeValueUtils.toInt(this.dose,0).toFloat()
        medicineVO.pinyin = this.pinyin
        medicineVO.standard = this.standard
        medicineVO.function = this.function
        medicineVO.price = this.price
        medicineVO.factor = this.factor
        medicineVO.starnum = this.starnum
        medicineVO.ingredients = this.ingredients
        medicineVO.ingredient_list = this.ingredient_list
        medicineVO.method = this.type
        medicineVO.className = CpmBean::class.java.name
        // Serialises this bean's fields at the moment of conversion.
        medicineVO.objJson = GsonUtils.get().toJson(this)
        medicineVO.stock_text = this.stock_text
        medicineVO.stock_text = this.stock_text
        medicineVO.usageStr = usage
        return medicineVO
    }

    /**
     * Returns unit when CheckUtils accepts it, otherwise 剂.
     */
    override val compatUnit: String
        get() = if (CheckUtils.isAvailable(unit)) { unit!! }
        else "剂"
    /**
     * Parses price to a Double and formats it with half-up rounding.
     */
    fun getRoundPrice():String {
        return SafeValueUtils.toDouble(price).formatRoundHalfUp()
    }

    /**
     * The getter reads the dose string as a Float. The setter stores the nearest whole number, so
     * 2.6 is saved as "3".
     */
    override var value: Float
        get() = com.zenlenix.utils.SafeValueUtils.toFloat(dose)
        set(value) {
        dose = value.roundToInt().toString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(unit)
        parcel.writeString(dose)
        parcel.writeString(show_detail)
        parcel.writeString(pinyin)
        parcel.writeString(standard)
        parcel.writeString(function)
        parcel.writeString(price)
        parcel.writeFloat(factor)
        parcel.writeInt(starnum)
        parcel.writeString(ingredients)
        parcel.writeString(type)
        // The boolean is written as 1 or 0, and the Parcel constructor treats any nonzero byte as
        // true.
        parcel.writeByte(if (isLack) 1 else 0)
        parcel.writeStringList(ingredient_list)
        parcel.writeString(starnum100)
        parcel.writeString(stock_text)
        parcel.writeString(usage)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks up a Parcelable's creator through the static field named CREATOR, so this
     * companion object must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<CpmBean> {
        override fun createFromParcel(parcel: Parcel): CpmBean {
            return CpmBean(parcel)
        }

        override fun newArray(size: Int): Array<CpmBean?> {
            return arrayOfNulls(size)
        }
    }

}
