/*
 * Wraps a total value kept as a string with a list of Consilia, parcelled by writing the total
 * first and then each record through the Consilia CREATOR.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue

data class ConsiliaDataResponse(
        val total: String,
        val list: List<Consilia>
) : Parcelable {
    /**
     * The Consilia companion serves as the creator for each list element, and a null list is
     * replaced by an empty one.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString().safeValue(),
            parcel.createTypedArrayList(Consilia).orEmpty()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(total)
        parcel.writeTypedList(list)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConsiliaDataResponse> {
        override fun createFromParcel(parcel: Parcel): ConsiliaDataResponse {
            return ConsiliaDataResponse(parcel)
        }

        override fun newArray(size: Int): Array<ConsiliaDataResponse?> {
            return arrayOfNulls(size)
        }
    }

}
