package com.kw13.app.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 视频问诊配置
 */
@Parcelize
data class VideoInquiryConfig(var isOpenCamera: Boolean = true, var isOpenVoice: Boolean = true, var isScreenDefault: Boolean = true) : Parcelable
