package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

class Address : Cloneable, Parcelable {

    /**
     * A companion object named CREATOR becomes the static CREATOR field that Parcelable requires.
     */
    companion object CREATOR : Parcelable.Creator<Address> {
        override fun createFromParcel(parcel: Parcel): Address {
            return Address(parcel)
        }

        override fun newArray(size: Int): Array<Address?> {
            return arrayOfNulls(size)
        }
    }

    var provinceBean: Province? = null
    var cityBean: City? = null
    var zoneBean: Zone? = null
    var name: String? = null
    var phone: String? = null
    var addressDetail: String? = null
    var phoneShow: String? = null

    constructor()

    /**
     * Object.clone is shallow. The clone shares the same Province, City and Zone instances with
     * the original.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Fields are read in the same order writeToParcel writes them. Each nested bean is loaded with
     * its own class loader.
     */
    constructor(parcel: Parcel) : this() {
        provinceBean = parcel.readParcelable(Province::class.java.classLoader)
        cityBean = parcel.readParcelable(City::class.java.classLoader)
        zoneBean = parcel.readParcelable(Zone::class.java.classLoader)
        name = parcel.readString()
        phone = parcel.readString()
        addressDetail = parcel.readString()
        phoneShow = parcel.readString()
    }

    /**
     * These return null while the matching bean is unset.
     */
    fun getProvinceId(): Int? {
        return provinceBean?.id
    }

    fun getCityId(): Int? {
        return cityBean?.id
    }

    fun getZoneId(): Int? {
        return zoneBean?.id
    }

    fun getProvince(): String? {
        return provinceBean?.name
    }

    fun getCity(): String? {
        return cityBean?.name
    }

    fun getZone(): String? {
        return zoneBean?.name
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(provinceBean, flags)
        parcel.writeParcelable(cityBean, flags)
        parcel.writeParcelable(zoneBean, flags)
        parcel.writeString(name)
        parcel.writeString(phone)
        parcel.writeString(addressDetail)
        parcel.writeString(phoneShow)
    }

    override fun describeContents(): Int {
        return 0
    }

}
