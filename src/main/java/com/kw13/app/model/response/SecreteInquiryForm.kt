/*
 * Carries a key and an is_check flag across Android Parcels.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable

data class SecreteInquiryForm(val key: String,val is_check: Int): Parcelable {
    /**
     * Reads the string, then the int, in the same order writeToParcel writes them, and changing
     * only one side mismatches the fields. The !! throws if the key reads back as null.
     */
    constructor(parcel: Parcel) : this(parcel.readString()!!, parcel.readInt()) {
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(key)
        dest.writeInt(is_check)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Rebuilds instances through the Parcel constructor.
     */
    companion object CREATOR : Parcelable.Creator<SecreteInquiryForm> {
        override fun createFromParcel(parcel: Parcel): SecreteInquiryForm {
            return SecreteInquiryForm(parcel)
        }

        override fun newArray(size: Int): Array<SecreteInquiryForm?> {
            return arrayOfNulls(size)
        }
    }
}
