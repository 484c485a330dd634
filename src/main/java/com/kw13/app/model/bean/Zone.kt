package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

/**
 * The JSON keys are the short forms n, id and pid; cid (key pid) holds the city id, as the Address fill
 * functions set it.
 */
data class Zone(
        @SerializedName("n")
        var name: String?,
        @SerializedName("id")
        var id: Int,
        @SerializedName("pid")
        var cid: Int
) : Parcelable{

    /**
     * Reads must follow the order in writeToParcel: name, id, cid.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readInt()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeInt(id)
        parcel.writeInt(cid)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Zone> {
        override fun createFromParcel(parcel: Parcel): Zone {
            return Zone(parcel)
        }

        override fun newArray(size: Int): Array<Zone?> {
            return arrayOfNulls(size)
        }
    }
}
