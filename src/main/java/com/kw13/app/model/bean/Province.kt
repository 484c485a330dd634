/*
 * Province record that can be parsed by Gson and passed as a Parcelable, with a nullable name and
 * an Int id.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * Gson maps the JSON key "n" to name; renaming the property leaves the key unchanged.
 */
data class Province(@SerializedName("n") var name: String?,
                    @SerializedName("id") var id: Int) : Parcelable {
    /**
     * Reads name, then id, in the same order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Province> {
        override fun createFromParcel(parcel: Parcel): Province {
            return Province(parcel)
        }

        override fun newArray(size: Int): Array<Province?> {
            return arrayOfNulls(size)
        }
    }
}
