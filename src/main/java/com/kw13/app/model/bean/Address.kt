/*
 * Parcelable shipping address built from province, city and zone beans, with id and name getters
 * derived from those beans. The fill extensions copy fields from several response types into an
 * existing Address and return it, which allows chaining. The conversion extensions build request
 * or response objects from it. Each City stores its province id and each Zone stores its city id,
 * so the three beans form a chain.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.CommitAddress
import com.kw13.app.model.request.ShippingInfo
import com.kw13.app.model.response.AddressItemBean
import com.kw13.app.model.response.AddressRecognitionBean
import com.kw13.app.model.response.PatientAdress
import com.kw13.app.model.response.ScheduleCommonAddress

class Address : Cloneable, Parcelable {

    /**
     * The companion is named CREATOR, so it serves directly as the Parcelable creator the platform
     * looks up.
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
     * super.clone makes a shallow copy, so the clone shares its Province, City and Zone instances
     * with the original.
     */
    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        return super.clone()
    }

    /**
     * Reads in the same order writeToParcel writes. Each bean is unparceled with its own class's
     * loader.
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
     * These derived values are null whenever the matching bean is unset.
     */
    val provinceId: Int?
        get() = provinceBean?.id

    val cityId: Int?
        get() = cityBean?.id

    val zoneId: Int?
        get() = zoneBean?.id

    val province: String?
        get() = provinceBean?.name

    val city: String?
        get() = cityBean?.name

    val zone: String?
        get() = zoneBean?.name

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

fun Address.fill(info: PatientAdress): Address {
    name = info.name
    phone = info.phone
    provinceBean = Province(info.province, info.province_id)
    cityBean = City(info.city, info.city_id, info.province_id)
    zoneBean = Zone(info.zone, info.zone_id, info.city_id)
    addressDetail = info.address
    return this
}

fun Address.fill(info: AddressItemBean): Address {
    name = info.name
    phone = info.phone
    provinceBean = Province(info.province, info.province_id)
    cityBean = City(info.city, info.city_id, info.province_id)
    zoneBean = Zone(info.zone, info.zone_id, info.city_id)
    addressDetail = info.address
    return this
}

/**
 * Only location fields are replaced. name, phone and phoneShow keep their previous values.
 */
fun Address.fill(info: ScheduleCommonAddress): Address {
    provinceBean = Province(info.province, info.province_id)
    cityBean = City(info.city, info.city_id, info.province_id)
    zoneBean = Zone(info.zone, info.zone_id, info.city_id)
    addressDetail = info.address
    return this
}

fun Address.fill(recognition: AddressRecognitionBean): Address {
    name = recognition.name
    phone = recognition.phone
    // Missing recognition ids become -1 instead of null, both for a bean's own id and for its
    // parent id.
    provinceBean = Province(recognition.province, recognition.province_id ?: -1)
    cityBean = City(recognition.city, recognition.city_id ?: -1, recognition.province_id
            ?: -1)
    zoneBean = Zone(recognition.zone, recognition.zone_id ?: -1, recognition.city_id
            ?: -1)
    addressDetail = recognition.address
    return this
}

/**
 * Unlike toCommitAddress, this copies phoneShow and leaves nullable values as they are.
 */
fun Address.toShippingInfo(): ShippingInfo = ShippingInfo().apply {
    shipping_name = name
    shipping_phone = phone
    shipping_address = addressDetail
    shipping_city_id = cityId
    shipping_province_id = provinceId
    shipping_zone_id = zoneId
    shipping_province = province
    shipping_city = city
    shipping_zone = zone
    shippingPhoneShow = phoneShow
}

/**
 * Every field goes through safeValue, and ids are sent as strings.
 */
fun Address.toCommitAddress() = CommitAddress(
        address = addressDetail.safeValue(),
        name = name.safeValue(),
        phone = phone.safeValue(),
        province_id = provinceId.safeValue().toString(),
        city_id = cityId.safeValue().toString(),
        zone_id = zoneId.safeValue().toString()
)

fun Address.toAddressItemBean(): AddressItemBean = AddressItemBean().apply {
    name = this@toAddressItemBean.name.safeValue()
    phone = this@toAddressItemBean.phone.safeValue()
    address = addressDetail.safeValue()
    province = this@toAddressItemBean.province.safeValue()
    province_id = provinceId.safeValue()
    city = this@toAddressItemBean.city.safeValue()
    city_id = cityId.safeValue()
    zone = this@toAddressItemBean.zone.safeValue()
    zone_id = zoneId.safeValue()
}

/**
 * A null info leaves this address untouched. This is the only fill overload that also copies
 * phoneShow.
 */
fun Address.fill(info: PrescriptionBean.ShippingInfo?): Address {
    if (info == null) {
        return this
    }
    name = info.name
    phone = info.phone
    provinceBean = Province(info.province, info.province_id)
    cityBean = City(info.city, info.city_id, info.province_id)
    zoneBean = Zone(info.zone, info.zone_id, info.city_id)
    addressDetail = info.address
    phoneShow = info.phoneShow
    return this
}
