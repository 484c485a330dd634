/*
 * Parcelable holder for a video's name and URL, both defaulting to empty strings.
 */
package com.kw13.app.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class VideoData(var name: String = "", var url: String = "") : Parcelable
