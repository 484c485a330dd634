/*
 * Holds a typed, dated list entry with an id and a name, parcelled as a string, an int and two
 * strings in fixed order.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue

data class ConsiliaCompareListItem(
        val type: String,
        val id: Int,
        val diagnosis_time: String,
        val name: String
) : Parcelable {
    /**
     * Field order here is string, int, string, string, matching writeToParcel; swapping any read
     * would shift every later value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().safeValue(),
            parcel.readInt(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
        parcel.writeInt(id)
        parcel.writeString(diagnosis_time)
        parcel.writeString(name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android can rebuild list items, and arrays of them, from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ConsiliaCompareListItem> {
        override fun createFromParcel(parcel: Parcel): ConsiliaCompareListItem {
            return ConsiliaCompareListItem(parcel)
        }

        override fun newArray(size: Int): Array<ConsiliaCompareListItem?> {
            return arrayOfNulls(size)
        }
    }
}
