/*
 * Parcelable model of a type with id, name, count and a mutable selection flag, so instances can
 * travel through Android Parcels.
 */
package com.kw13.app.model

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue

data class ConsiliaType(val id: Int,
                        val name: String,
                        val count: Int,
                        var isSelected: Boolean = false) : Parcelable {
    /**
     * Reads fields in the order writeToParcel writes them; a null name goes through safeValue(),
     * and any nonzero byte means selected.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().safeValue(),
            parcel.readInt(),
            parcel.readByte() != 0.toByte()) {
    }

    /**
     * False only for id 0.
     */
    fun showBtn() = id != 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeInt(count)
        // Stored as one byte, 1 or 0, to match the != 0 check on read.
        parcel.writeByte(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsiliaType> {
        override fun createFromParcel(parcel: Parcel): ConsiliaType {
            return ConsiliaType(parcel)
        }

        override fun newArray(size: Int): Array<ConsiliaType?> {
            return arrayOfNulls(size)
        }
    }
}
