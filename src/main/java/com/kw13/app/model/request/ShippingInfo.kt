/*
 * Holds a shipping recipient's name, phone, address text and nullable numeric region ids, and lets
 * the object pass between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same ten fields in the same order, because a Parcel is read back in
 * sequence with no field names. CREATOR calls that constructor when the system rebuilds the
 * object.
 */
package com.kw13.app.model.request

import android.os.Parcel
import android.os.Parcelable

class ShippingInfo() : Parcelable {
    var shipping_name: String? = null
    var shipping_phone: String? = null
    var shipping_province_id: Int? = null
    var shipping_city_id: Int? = null
    var shipping_zone_id: Int? = null
    var shipping_address: String? = null
    var shipping_province: String? = null
    var shipping_city: String? = null
    var shipping_zone: String? = null
    /**
     * This field is parcelled like the others but is not included in the toString output.
     */
    var shippingPhoneShow: String? = null


    override fun toString(): String {
        return "ShippingInfo(shipping_name=$shipping_name, shipping_phone=$shipping_phone, shipping_province_id=$shipping_province_id, shipping_city_id=$shipping_city_id, shipping_zone_id=$shipping_zone_id, shipping_address=$shipping_address, shipping_province=$shipping_province, shipping_city=$shipping_city, shipping_zone=$shipping_zone)"
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipping_name)
        parcel.writeString(shipping_phone)
        // writeValue is used instead of writeInt so that a null id survives the round trip. The
        // reader casts back with as? Int, which gives null for a null or non-Int value.
        parcel.writeValue(shipping_province_id)
        parcel.writeValue(shipping_city_id)
        parcel.writeValue(shipping_zone_id)
        parcel.writeString(shipping_address)
        parcel.writeString(shipping_province)
        parcel.writeString(shipping_city)
        parcel.writeString(shipping_zone)
        parcel.writeString(shippingPhoneShow)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This reads the fields in exactly the order they were written. A new field must go in the
     * same position in both methods.
     */
    constructor(parcel: Parcel) : this() {
        shipping_name = parcel.readString()
        shipping_phone = parcel.readString()
        shipping_province_id = parcel.readValue(Int::class.java.classLoader) as? Int
        shipping_city_id = parcel.readValue(Int::class.java.classLoader) as? Int
        shipping_zone_id = parcel.readValue(Int::class.java.classLoader) as? Int
        shipping_address = parcel.readString()
        shipping_province = parcel.readString()
        shipping_city = parcel.readString()
        shipping_zone = parcel.readString()
        shippingPhoneShow = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<ShippingInfo> {
        override fun createFromParcel(parcel: Parcel): ShippingInfo {
            return ShippingInfo(parcel)
        }

        override fun newArray(size: Int): Array<ShippingInfo?> {
            return arrayOfNulls(size)
        }
    }


}
