/*
 * Carries one manufacturer's dosage defaults, usageIn and usageOut, plus a detail list, and passes
 * them between Android components as a Parcelable. Each parcel constructor reads fields in exactly
 * the order writeToParcel writes them, so any added or reordered field must change both sides
 * together. getDefaultData picks one of the two defaults by a flag.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable

class UsagesInfo() : Parcelable {
    var manufacture_id: Int = 0
    var type: String? = null
    var usageIn: DefaultData? = null
    var usageOut: DefaultData? = null

    var detail: List<DefaultData>? = null

    /**
     * Nested values are read with DefaultData's class loader to match writeParcelable.
     * createTypedArrayList pairs with writeTypedList, so a null detail list comes back null.
     */
    constructor(parcel: Parcel) : this() {
        manufacture_id = parcel.readInt()
        type = parcel.readString()
        usageIn = parcel.readParcelable(DefaultData::class.java.classLoader)
        usageOut = parcel.readParcelable(DefaultData::class.java.classLoader)
        detail = parcel.createTypedArrayList(DefaultData.CREATOR)
    }

    /**
     * true returns usageIn and false returns usageOut; either may be null if it was never set or
     * was parceled as null.
     */
    fun getDefaultData(isIn: Boolean): DefaultData?{
        return if (isIn) usageIn else usageOut
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(manufacture_id)
        parcel.writeString(type)
        parcel.writeParcelable(usageIn, flags)
        parcel.writeParcelable(usageOut, flags)
        parcel.writeTypedList(detail)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field that this named companion
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<UsagesInfo> {
        override fun createFromParcel(parcel: Parcel): UsagesInfo {
            return UsagesInfo(parcel)
        }

        override fun newArray(size: Int): Array<UsagesInfo?> {
            return arrayOfNulls(size)
        }
    }

    class DefaultData(): Parcelable {
        var dose: Int = 0
        var daily_dose: Int = 0
        var dose_times: Int = 0
        var interval_day: Int = 0
        var daily_times: Int = 0
        var everytimes_usage: Int = 0
        var usage_unit: String? = null
        var usages: String? = null

        /**
         * Reads eight values, six ints and then two strings, in the same order writeToParcel below
         * writes them.
         */
        constructor(parcel: Parcel) : this() {
            dose = parcel.readInt()
            daily_dose = parcel.readInt()
            dose_times = parcel.readInt()
            interval_day = parcel.readInt()
            daily_times = parcel.readInt()
            everytimes_usage = parcel.readInt()
            usage_unit = parcel.readString()
            usages = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeInt(dose)
            parcel.writeInt(daily_dose)
            parcel.writeInt(dose_times)
            parcel.writeInt(interval_day)
            parcel.writeInt(daily_times)
            parcel.writeInt(everytimes_usage)
            parcel.writeString(usage_unit)
            parcel.writeString(usages)
        }

        override fun describeContents(): Int {
            return 0
        }

        companion object CREATOR : Parcelable.Creator<DefaultData> {
            override fun createFromParcel(parcel: Parcel): DefaultData {
                return DefaultData(parcel)
            }

            override fun newArray(size: Int): Array<DefaultData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
