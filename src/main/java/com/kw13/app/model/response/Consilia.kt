/*
 * Holds one consilia record with patient details, content text and an image list, and lets Android
 * pass it between components as a Parcelable. The secondary constructor reads fields in exactly
 * the order writeToParcel writes them, and CREATOR hands each parcel to that constructor.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.extensions.safeValue

data class Consilia(
        val id: Int,
        val title: String,
        val patient_name: String,
        val patient_sex: String,
        val patient_age: String,
        val created_at: String,
        val content: String,
        val images: List<String>,
        val image_type: String
) : Parcelable {
    /**
     * Reads must match the write order field for field; a null image list is replaced by an empty
     * list.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue(),
            parcel.readString().safeValue(),
            parcel.createStringArrayList() ?: emptyList(),
            parcel.readString().safeValue()) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(patient_name)
        parcel.writeString(patient_sex)
        parcel.writeString(patient_age)
        parcel.writeString(created_at)
        parcel.writeString(content)
        // Written as a string list so createStringArrayList can rebuild it on the read side.
        parcel.writeStringList(images)
        parcel.writeString(image_type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery finds it; newArray returns slots that are all
     * null.
     */
    companion object CREATOR : Parcelable.Creator<Consilia> {
        override fun createFromParcel(parcel: Parcel): Consilia {
            return Consilia(parcel)
        }

        override fun newArray(size: Int): Array<Consilia?> {
            return arrayOfNulls(size)
        }
    }
}
