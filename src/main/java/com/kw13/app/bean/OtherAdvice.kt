/*
 * An advice text and its type, made Parcelable by @Parcelize.
 */
package com.kw13.app.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OtherAdvice(
        var advice: String = "",
        var type: String = "") : Parcelable
