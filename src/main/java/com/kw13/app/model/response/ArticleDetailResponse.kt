/*
 * Parcelable response carrying one optional article, written and read as a single nested
 * parcelable.
 */
package com.kw13.app.model.response

import android.os.Parcel
import android.os.Parcelable
import com.kw13.app.model.ArticleListBean

data class ArticleDetailResponse(
        val article: ArticleListBean.ArticlesBean.DataBean?
) : Parcelable {
    /**
     * Must read the same single value that writeToParcel writes, in the same order, or
     * unparcelling returns wrong data.
     */
    constructor(parcel: Parcel) : this(
            parcel.readParcelable(ArticleListBean.ArticlesBean::class.java.classLoader)) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(article, flags)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * CREATOR is what Android looks up to rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<ArticleDetailResponse> {
        override fun createFromParcel(parcel: Parcel): ArticleDetailResponse {
            return ArticleDetailResponse(parcel)
        }

        override fun newArray(size: Int): Array<ArticleDetailResponse?> {
            return arrayOfNulls(size)
        }
    }
}
