/*
 * Holds one medicine's catalogue, pharmacy, stock and usage data and moves it between three forms:
 * a MedicineVO through convertFrom and convertTo, an Android Parcel through writeToParcel and the
 * Parcel constructor, and a JSON string that convertTo embeds in the VO. Several IMedicine
 * overrides are aliases over plain fields: isLack reads and writes out_of_stock, usageErrors reads
 * and writes usageErrorMsg, and value reads and writes dose. Parcel fields must be read back in
 * the order and with the types they were written, so adding a field means changing both Parcel
 * methods together.
 */
package com.kw13.app.model.bean

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable
import com.zenlenix.utils.GsonUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.model.IMedicine
import com.kw13.app.model.MedicineVO
import java.io.Serializable
import kotlin.math.roundToInt

open class MedicineBean() : IMedicine(), Parcelable, Serializable {
    override var id: Int = 0
    override var name: String? = null
    var selectedPharmacy: MedicinePharmacy? = null
    var usage: String = ""
    var pinyin: String? = null
    var dose: Int = 0
    var unit: String? = null
    var standard: String? = null
    var merchant: String? = null
    var common_name: String? = null
    var price: String? = null
    var factor: String? = null
    var show_detail: String? = null
    var show_direction: String? = null
    var direction: String? = null
    var starnum: Int = 0
    var pharmacy_id: String? = null
    var pharmacy_name: String? = null
    var out_of_stock: Boolean = false
    var pharmacyLack: Boolean = false

    /**
     * Alias over out_of_stock only; pharmacyLack is a separate flag that this property does not
     * read or set.
     */
    override var isLack: Boolean
        get() = out_of_stock
        set(value) {
            this.out_of_stock = value
        }

    var starnum100: String? = null
    var usage_method: String? = null
    var usage_time: String? = null
    var usage_frequency: String? = null
    var usage_dose: String? = null
    var usage_unit: String? = null
    var usage_remarks: String? = null

    var usageErrorMsg: String? = null
    var medicine_usage_must: String? = null


    /**
     * Copies only the listed VO fields, and every other field keeps its current value. value goes
     * through toInt, which drops the fraction, so 2.9 becomes a dose of 2, while the value setter
     * below rounds instead.
     */
    override fun convertFrom(medicineVO: MedicineVO) {
        id = medicineVO.id
        name = medicineVO.name
        starnum = medicineVO.rating
        merchant = medicineVO.enterprise
        price = medicineVO.price
        standard = medicineVO.standard
        pinyin = medicineVO.pinyin
        show_detail = medicineVO.show_detail
        dose = medicineVO.value.toInt()
        unit = medicineVO.unit
        isLack = medicineVO.isLack
    }

    /**
     * Builds a new VO on each call. limitAdd is fixed at 5, unit falls back to a default string
     * through SafeValueUtils.getString, className is the runtime class name, and objJson is this
     * object serialized by GsonUtils.
     */
    override fun convertTo(): MedicineVO {
        val vo = MedicineVO()
        vo.id = id
        vo.name = name
        vo.rating = starnum
        vo.enterprise = merchant
        vo.price = price
        vo.pinyin = pinyin
        vo.standard = standard
        vo.show_detail = show_detail
        vo.limitAdd = 5
        vo.unit = SafeValueUtils.getString(unit, "\u5242")
        vo.value = dose.toFloat()
        vo.className = javaClass.name
        vo.objJson = GsonUtils.get().toJson(this)
        vo.isLack = out_of_stock
        vo.usageStr = usage
        vo.medicineUsageMust = this.medicine_usage_must
        return vo
    }

    /**
     * Uses the same default unit string as convertTo whenever unit fails CheckUtils.isAvailable.
     */
    override val compatUnit: String
        get() = if (CheckUtils.isAvailable(unit)) unit!! else "\u5242"

    // Read order must match writeToParcel
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        pinyin = parcel.readString()
        name = parcel.readString()
        dose = parcel.readInt()
        unit = parcel.readString()
        standard = parcel.readString()
        merchant = parcel.readString()
        common_name = parcel.readString()
        price = parcel.readString()
        factor = parcel.readString()
        show_detail = parcel.readString()
        show_direction = parcel.readString()
        direction = parcel.readString()
        starnum = parcel.readInt()
        pharmacy_id = parcel.readString()
        pharmacy_name = parcel.readString()
        // Booleans travel as one byte, written as 1 or 0; on reading, any nonzero byte counts as
        // true.
        out_of_stock = parcel.readByte() != 0.toByte()
        pharmacyLack = parcel.readByte() != 0.toByte()
        starnum100 = parcel.readString()
        usage_method = parcel.readString()
        usage_time = parcel.readString()
        usage_frequency = parcel.readString()
        usage_dose = parcel.readString()
        usage_unit = parcel.readString()
        usage_remarks = parcel.readString()
        usageErrorMsg = parcel.readString()
        medicine_usage_must = parcel.readString()
        // A null string read from the Parcel becomes an empty usage, so the field stays non-null.
        usage = parcel.readString() ?: ""
    }

    /**
     * flags is ignored; each field is written in the same position the Parcel constructor reads it
     * from.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(pinyin)
        parcel.writeString(name)
        parcel.writeInt(dose)
        parcel.writeString(unit)
        parcel.writeString(standard)
        parcel.writeString(merchant)
        parcel.writeString(common_name)
        parcel.writeString(price)
        parcel.writeString(factor)
        parcel.writeString(show_detail)
        parcel.writeString(show_direction)
        parcel.writeString(direction)
        parcel.writeInt(starnum)
        parcel.writeString(pharmacy_id)
        parcel.writeString(pharmacy_name)
        parcel.writeByte(if (out_of_stock) 1 else 0)
        parcel.writeByte(if (pharmacyLack) 1 else 0)
        parcel.writeString(starnum100)
        parcel.writeString(usage_method)
        parcel.writeString(usage_time)
        parcel.writeString(usage_frequency)
        parcel.writeString(usage_dose)
        parcel.writeString(usage_unit)
        parcel.writeString(usage_remarks)
        parcel.writeString(usageErrorMsg)
        parcel.writeString(medicine_usage_must)
        parcel.writeString(usage)
    }

    override fun describeContents(): Int {
        return 0
    }

    val roundPrice: String
        get() = SafeValueUtils.toDouble(price).formatRoundHalfUp()

    /**
     * Parts are joined with a separator placed before each part after the method. If usage_method
     * is missing, the separator before the first part is dropped. It is empty when no part is
     * available.
     */
    val usageStr: String
        get() {
            val builder = StringBuilder()
            if (CheckUtils.isAvailable(usage_method)) {
                builder.append(usage_method)
            }
            if (CheckUtils.isAvailable(usage_time)) {
                builder.append("\uff0c").append(usage_time)
            }
            if (CheckUtils.isAvailable(usage_frequency)) {
                builder.append("\uff0c").append(usage_frequency)
            }
            // Dose and unit are appended together or not at all, so having only one of them adds
            // nothing.
            if (CheckUtils.isAvailable(usage_dose) && CheckUtils.isAvailable(usage_unit)) {
                builder.append("\uff0c").append("\u4e00\u6b21$usage_dose$usage_unit")
            }
            if (CheckUtils.isAvailable(usage_remarks)) {
                builder.append("\uff0c").append(usage_remarks)
            }
            // Example: with usage_method missing and only usage_time set to X, the builder holds
            // the separator followed by X. removePrefix strips that one leading separator and
            // leaves X.
            return builder.toString().removePrefix("\uff0c")
        }


    /**
     * The companion is named CREATOR so the static field holding it has the name that Parcelable
     * lookup expects. createFromParcel delegates to the Parcel constructor.
     */
    @SuppressLint("ParcelCreator")
    companion object CREATOR : Parcelable.Creator<MedicineBean> {
        override fun createFromParcel(parcel: Parcel): MedicineBean {
            return MedicineBean(parcel)
        }

        override fun newArray(size: Int): Array<MedicineBean?> {
            return arrayOfNulls(size)
        }
    }


    override var usageErrors: String?
        get() = this.usageErrorMsg
        set(value) {
            this.usageErrorMsg = value
        }

    /**
     * The setter rounds to the nearest whole dose, so 2.6 stores 3. The getter converts dose back
     * through SafeValueUtils.toFloat.
     */
    override var value: Float
        get() = SafeValueUtils.toFloat(dose)
        set(value) {
        dose = value.roundToInt()
    }


}
