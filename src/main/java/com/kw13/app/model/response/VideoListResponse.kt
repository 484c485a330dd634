/*
 * Holds the video consultation list reply as immutable data, with entries in list and per-state
 * records in states. Both nested types implement Serializable, so the whole reply serializes as
 * one object, and there is no logic beyond data class members.
 */
package com.kw13.app.model.response

import java.io.Serializable

/**
 * 问诊列表
 *
 */
data class VideoListResponse(
    val list: List<VideoListItem>,
    val states: List<State>
) : Serializable {


    /**
     * One consultation entry, where age, times and countdown stay strings as received, and
     * can_complete and can_call tell whether those actions are allowed for it.
     */
    data class VideoListItem(

        val id: Int, //问诊id
        val patient_id: Int, //患者id
        val patient_name: String,//患者姓名
        val patient_avatar: String,//患者头像
        val patient_age: String,//患者年龄
        val patient_sex: String,//患者性别
        val used_second: Int, //时长
        val start_time: String,//开始时间
        val state: String, //状态
        val pay_time: String, //支付时间
        val updated_at: String,//上次修改时间
        val can_complete: Boolean,//true:可操作完成视频问诊
        val can_call: Boolean,//true:可操作呼叫患者
        val refund_time: String,//退款时间
        val state_text: String,//状态文本
        val countdown: String //倒计时
    ) : Serializable

    /**
     * A state key with its display name and count, and equality compares all three fields.
     */
    data class State(

        val key: String,
        val name: String,
        val count: Int
    ) : Serializable
}
