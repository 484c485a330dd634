/*
 * Holds video consultation share data: a doctor record, title, mnpg path and id, and qrcode, all
 * Serializable.
 */
package com.kw13.app.model.response

import java.io.Serializable

/**
 * 视频问诊分享实体
 */
data class VideoShareResponse(

    val doctor: Doctor,

    val title: String,

    val mnpg_path: String,

    val mnpg_id: String,

    val qrcode: String
) : Serializable {

    /**
     * Doctor title is separate from the outer share title.
     */
    data class Doctor(

        val id: Int,

        val name: String,

        val avatar: String,

        val hospital: String,

        val department: String,

        val title: String
    ) : Serializable

}
