/*
 * Parcelable activity bean that answers display questions from its flags and status code. canShow
 * needs both is_show and is_pop_image. canShowRank needs a met demand and a positive rank.
 * getSliverBeanText abbreviates large counts. The parcel constructor must read fields in exactly
 * the order writeToParcel writes them.
 */
package com.kw13.app.model.bean

import android.os.Parcel
import android.os.Parcelable

class Activity : Parcelable {
    var activity_id: Int = 0
    var activity_name: String? = null
    var popup_image: String? = null
    var banner_image: String? = null
    var background_image: List<String>? = null
    var rank: Int = 0
    var activity_status: String? = null
    var sliver_bean: Int = 0
    var is_show: Boolean = false
    var is_pop_image: Boolean = false
    var is_complete_demand: Boolean = false

    constructor()

    fun canShow(): Boolean {
        return is_show && is_pop_image
    }

    fun canShowRank(): Boolean {
        return is_complete_demand && rank > 0
    }

    fun getSliverBeanText(): String {
        // Integer division drops the last two digits before the float division. For example, 25000
        // gives 250, then 2.5, shown as "2.5万", and 12345 gives 123, then 1.23. Values of 10000 or
        // less print unchanged.
        return if (sliver_bean > 10000) "${sliver_bean / 100 / 100.0f}万" else "$sliver_bean";
    }

    fun isOngoing(): Boolean {
        return activity_status == STATUS_ONGOING
    }

    constructor(parcel: Parcel) : this() {
        activity_id = parcel.readInt()
        activity_name = parcel.readString()
        popup_image = parcel.readString()
        banner_image = parcel.readString()
        background_image = parcel.createStringArrayList()
        rank = parcel.readInt()
        activity_status = parcel.readString()
        sliver_bean = parcel.readInt()
        // Booleans travel as bytes: writeToParcel writes 1 or 0, and any nonzero byte reads back
        // as true.
        is_show = parcel.readByte() != 0.toByte()
        is_pop_image = parcel.readByte() != 0.toByte()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(activity_id)
        parcel.writeString(activity_name)
        parcel.writeString(popup_image)
        parcel.writeString(banner_image)
        parcel.writeStringList(background_image)
        parcel.writeInt(rank)
        parcel.writeString(activity_status)
        parcel.writeInt(sliver_bean)
        parcel.writeByte(if (is_show) 1 else 0)
        parcel.writeByte(if (is_pop_image) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Activity> = object : Parcelable.Creator<Activity> {
            override fun createFromParcel(parcel: Parcel): Activity {
                return Activity(parcel)
            }

            override fun newArray(size: Int): Array<Activity?> {
                return arrayOfNulls(size)
            }
        }

        /**
         * One-letter status codes that isOngoing compares with activity_status, which
         * ActivitySummary also reuses.
         */
        const val STATUS_END: String = "E"
        const val STATUS_NOT_STARTED: String = "N"
        const val STATUS_ONGOING: String = "Y"
    }

}
