/*
 * Holds one material record (pharmacy and manufacture ids, a class key and name, a display name
 * and a sort order) and lets it pass between Android components either as a Parcelable or through
 * Java serialization. writeToParcel and the Parcel constructor must handle the seven fields in the
 * same order, four ints and three strings interleaved, or values land in the wrong fields.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

class SubsidiaryMaterials() : Parcelable, Serializable {
    var id: Int = 0
    var pharmacy_id: Int = 0
    var manufacture_id: Int = 0
    var class_key: String? = null
    var class_name: String? = null
    var name: String? = null
    var sort_order: Int = 0
    override fun toString(): String {
        return "SubsidiaryMaterials(id=$id, pharmacy_id=$pharmacy_id, manufacture_id=$manufacture_id, class_key=$class_key, class_name=$class_name, name=$name, sort_order=$sort_order)"
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeInt(pharmacy_id)
        parcel.writeInt(manufacture_id)
        parcel.writeString(class_key)
        parcel.writeString(class_name)
        parcel.writeString(name)
        parcel.writeInt(sort_order)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SubsidiaryMaterials> {
        override fun createFromParcel(parcel: Parcel): SubsidiaryMaterials {
            return SubsidiaryMaterials(parcel)
        }

        override fun newArray(size: Int): Array<SubsidiaryMaterials?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Reads the fields back in exactly the order writeToParcel wrote them, and any of the three
     * strings may come back null.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        pharmacy_id = parcel.readInt()
        manufacture_id = parcel.readInt()
        class_key = parcel.readString()
        class_name = parcel.readString()
        name = parcel.readString()
        sort_order = parcel.readInt()
    }


}
