/*
 * Holds a message template's id, content and classes and passes them through an Android Parcel.
 * writeToParcel and the Parcel constructor handle the three fields in the same order.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

open class MessageTemplate : Parcelable {

    var id: Int = 0
    var content: String? = null
    var classes: String? = null

    constructor()

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        content = parcel.readString()
        classes = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(content)
        parcel.writeString(classes)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sets only content and classes, and id stays 0.
     */
    constructor(content: String?, classes: String?) : this() {
        this.content = content
        this.classes = classes
    }

    /**
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array of
     * nulls.
     */
    companion object CREATOR : Parcelable.Creator<MessageTemplate> {
        override fun createFromParcel(parcel: Parcel): MessageTemplate {
            return MessageTemplate(parcel)
        }

        override fun newArray(size: Int): Array<MessageTemplate?> {
            return arrayOfNulls(size)
        }
    }
}
