/*
 * Observable, parcelable model of one headline item whose like and share state can change in
 * place. The setters for the counters and flags call notifyPropertyChanged so bound views refresh,
 * and showLoveCount and showShareCount are re-notified whenever their source counts change. onLove
 * and onShare change local state, while update copies the counters and flags from another
 * instance. Writing to and reading from a Parcel use one fixed field order.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import androidx.databinding.BaseObservable
import androidx.databinding.Bindable
import com.google.gson.annotations.SerializedName

class Headlines() : BaseObservable(), Parcelable {
    var id: Int = 0    //id
    var title: String? = null    //标题
    var cover: String? = null   //封面图
    var detail_url: String? = null    //详情链接
    var summary: String? = null     //描述
    var share_url: String? = null //分享链接
    var share_desc: String? = null //分享描述

    /**
     * Two ids are notified because showShareCount has no backing field and is only recomputed when
     * listeners are told to read it again.
     */
    @Bindable
    @SerializedName("show_share_num")
    var shareCount: Int = 0 //分享数量
        set(value) {
            field = value
            // data binding ids of shareCount and showShareCount
            notifyPropertyChanged(63)
            notifyPropertyChanged(71)
        }

    @Bindable
    @SerializedName("show_like_num")
    var loveCount: Int = 0  //点赞数量
        set(value) {
            field = value
            // data binding ids of loveCount and showLoveCount
            notifyPropertyChanged(44)
            notifyPropertyChanged(69)
        }

    @SerializedName("is_like")
    @Bindable
    var loved: Int = 0 //是否点赞
        set(value) {
            field = value
            notifyPropertyChanged(46)
        }

    @SerializedName("is_over_reward_limit")
    @Bindable
    var shareLimit: Int = 0 //分享上限 0为可以分享 1为分享达到上限 不再奖励积分
        set(value) {
            field = value
            notifyPropertyChanged(64)
        }

    @SerializedName("is_share")
    @Bindable
    var shared: Int = 0 //是否分享
        set(value) {
            field = value
            notifyPropertyChanged(66)
        }

    /**
     * Counts above 9999 collapse to "1w+", so 10000 shows "1w+" while 9999 shows "9999".
     */
    @get:Bindable
    val showLoveCount: String
        get() = if (loveCount > 9999) "1w+" else loveCount.toString()

    @get:Bindable
    val showShareCount: String
        get() = if (shareCount > 9999) "1w+" else shareCount.toString()

    /**
     * Toggles the like flag. When loved is 1, it becomes 0 and loveCount drops by one. Any other
     * value becomes 1 and loveCount rises by one. Each assignment goes through its setter and
     * fires notifications.
     */
    fun onLove() {
        if (loved == 1) {
            loved = 0
            loveCount--
        } else {
            loved = 1
            loveCount++
        }
    }

    /**
     * Sets shared to 1 and adds one share even if shared was already 1.
     */
    fun onShare() {
        shared = 1
        shareCount++
    }

    /**
     * Copies only the mutable counters and flags from data, so id, title, links and the other text
     * fields keep their current values.
     */
    fun update(data: Headlines) {
        shareLimit = data.shareLimit
        shareCount = data.shareCount
        loveCount = data.loveCount
        loved = data.loved
        shared = data.shared
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The setters run here too, so
     * notifications fire while the object is being unpacked.
     */
    constructor(parcel: Parcel) : this() {
        id = parcel.readInt()
        title = parcel.readString()
        cover = parcel.readString()
        detail_url = parcel.readString()
        summary = parcel.readString()
        share_url = parcel.readString()
        share_desc = parcel.readString()
        shareCount = parcel.readInt()
        loveCount = parcel.readInt()
        loved = parcel.readInt()
        shared = parcel.readInt()
        shareLimit = parcel.readInt()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(title)
        parcel.writeString(cover)
        parcel.writeString(detail_url)
        parcel.writeString(summary)
        parcel.writeString(share_url)
        parcel.writeString(share_desc)
        parcel.writeInt(shareCount)
        parcel.writeInt(loveCount)
        parcel.writeInt(loved)
        parcel.writeInt(shared)
        parcel.writeInt(shareLimit)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Headlines> {
        override fun createFromParcel(parcel: Parcel): Headlines {
            return Headlines(parcel)
        }

        override fun newArray(size: Int): Array<Headlines?> {
            return arrayOfNulls(size)
        }
    }
}
