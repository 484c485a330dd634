package com.kw13.app.decorators.schedule

import com.kw13.app.model.response.VideoListResponse

import java.io.Serializable

/**
 * 未读数量
 */
data class VideoUnReadCount(val countData: List<VideoListResponse.State>) : Serializable
