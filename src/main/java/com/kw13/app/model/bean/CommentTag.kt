/*
 * Tag that Gson fills by name and id, that moves between components as a Parcelable, and that
 * shows up in dialogs through DialogItem. The Parcel constructor reads id, name, content, classes
 * and isSelect in exactly the order writeToParcel writes them. toMessageTemplate turns a tag list
 * into message templates built from each tag's content and classes.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.kw13.app.extensions.safeValue

class CommentTag() : DialogItem, Parcelable {

    @SerializedName("name")
    var name = ""

    @SerializedName("id")
    var id = 0

    var content = ""

    var classes: String? = null

    var isSelect = false

    constructor(name: String) : this() {
        this.name = name
    }

    constructor(id: Int, name: String) : this() {
        this.name = name
        this.id = id
    }

    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        // Null strings from the parcel fall back to empty, so name and content stay non-null.
        name = parcel.readString() ?: ""
        content = parcel.readString()?:""
        classes = parcel.readString()
        // The flag is stored as one byte, with 1 for true and 0 for false.
        isSelect = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(name)
        parcel.writeString(content)
        parcel.writeString(classes)
        parcel.writeByte(if (isSelect) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<CommentTag> {
        override fun createFromParcel(parcel: Parcel): CommentTag {
            return CommentTag(parcel)
        }

        override fun newArray(size: Int): Array<CommentTag?> {
            return arrayOfNulls(size)
        }

        fun toMessageTemplate(list:List<CommentTag>?):List<MessageTemplate>{
            val newList = mutableListOf<MessageTemplate>()
            // A null list gives an empty result instead of null.
            list?.forEach { newList.add(MessageTemplate(it.content,it.classes)) }
            return newList
        }
    }

    override fun getItemName() = name
    override fun getItemValue() = content.safeValue()
    override fun getItemTip(): String? = null
    override fun isSelected(): Boolean = false

}
