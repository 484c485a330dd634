/*
 * Parcelable pair of a compare type string and an integer id, so each pair can travel inside
 * Android Intents or Bundles.
 */
package com.kw13.app.model.request

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue

data class ConsiliaCompareIds(
        val type: String,
        val id: Int
) : Parcelable {
    /**
     * Reads the fields in the order writeToParcel writes them, and the nullable string from
     * readString goes through safeValue before it fills the non-null type.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().safeValue(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Writes the string first and then the int, which must match the read order in the parcel
        // constructor.
        parcel.writeString(type)
        parcel.writeInt(id)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsiliaCompareIds> {
        override fun createFromParcel(parcel: Parcel): ConsiliaCompareIds {
            return ConsiliaCompareIds(parcel)
        }

        override fun newArray(size: Int): Array<ConsiliaCompareIds?> {
            return arrayOfNulls(size)
        }
    }


}
