/*
 * Bundles the family, union and patient ids, all nullable strings, with an integer video id into a
 * read-only Parcelable.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

class VideoPrescription(val family_id: String?, val union_id: String?, val patient_id: String?, val video_id: Int) : Parcelable {
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(family_id)
        parcel.writeString(union_id)
        parcel.writeString(patient_id)
        parcel.writeInt(video_id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoPrescription> {
        override fun createFromParcel(parcel: Parcel): VideoPrescription {
            return VideoPrescription(parcel)
        }

        override fun newArray(size: Int): Array<VideoPrescription?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * This constructor is used by CREATOR. It reads three strings and then an int, the same order
     * writeToParcel writes them, and hands them to the primary constructor.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        parcel.readInt()) {
    }
}
