/*
 * Holds a template of herbs, medicines and products with usage notes, and passes it between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor must stay in step:
 * both handle the same twelve fields in the same order, because a Parcel stores no field names.
 * The platform calls CREATOR to rebuild instances.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

class PTemplateBean() : Parcelable {
    var id = 0
    var name: String? = null
    var comment: String? = null
    var service_comment: String? = null
    var doctor_id = 0
    var doctorName: String? = null
    var herbs: List<HerbsBean>? = null
    var medicines: List<MedicineBean>? = null
    var products: List<CpmBean>? = null
    var usage_medicine_timing: String? = null
    var usage_taboo = listOf<String>()
    var usage_others: String? = null

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(comment)
        parcel.writeString(service_comment)
        parcel.writeInt(doctor_id)
        parcel.writeString(doctorName)
        parcel.writeTypedList(herbs)
        parcel.writeTypedList(medicines)
        parcel.writeTypedList(products)
        parcel.writeString(usage_medicine_timing)
        parcel.writeStringList(usage_taboo)
        parcel.writeString(usage_others)
    }

    /**
     * Reads fields back in exactly the write order; adding or moving a field in only one of the
     * two methods shifts every later read.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        name = parcel.readString()
        comment = parcel.readString()
        service_comment = parcel.readString()
        doctor_id = parcel.readInt()
        doctorName = parcel.readString()
        // createTypedArrayList rebuilds each element through that type's CREATOR; a null list
        // written by writeTypedList reads back as null.
        herbs = parcel.createTypedArrayList(HerbsBean.CREATOR)
        medicines = parcel.createTypedArrayList(MedicineBean.CREATOR)
        products = parcel.createTypedArrayList(CpmBean.CREATOR)
        usage_medicine_timing = parcel.readString()
        // usage_taboo is non-null, so a null list from the parcel falls back to an empty list.
        usage_taboo = parcel.createStringArrayList()?: emptyList()
        usage_others = parcel.readString()
    }

    companion object CREATOR : Parcelable.Creator<PTemplateBean> {
        override fun createFromParcel(parcel: Parcel): PTemplateBean {
            return PTemplateBean(parcel)
        }

        override fun newArray(size: Int): Array<PTemplateBean?> {
            return arrayOfNulls(size)
        }
    }
}
