/*
 * Describes one message on the video consultation channel: msgType picks the event from the
 * constants below, and patientId, videoId and accountId say which patient, call and account it
 * concerns. RequestBuilder fills these for the doctor-side events, and accountId is read from the
 * default MMKV store whenever a Request is made without one.
 */
package com.kw13.app.model.request

import com.tencent.mmkv.MMKV

/**
 * As a data class, equals, hashCode and copy cover all four fields. The accountId default is
 * evaluated at each construction, so it reflects what the "ACCOUNT_Id" key holds at that moment,
 * not a cached value.
 */
data class Request(
        var msgType: String,
        var patientId: String? = null,
        var videoId: Int? = null,
        var accountId: String? = MMKV.defaultMMKV().decodeString("ACCOUNT_Id")
) {
    companion object {
        const val MSG_TYPE_VIDEO_TIME_OUT = "ScheduleTimeout"   // 预约超时
        const val MSG_TYPE_HEARTBEAT = "heartbeat"              // 心跳包

        const val MSG_TYPE_CALL_PATIENT = "patient_call"        // 患者呼叫医生
        const val MSG_TYPE_READY_PATIENT = "patient_ready"      // 患者就位
        const val MSG_TYPE_CANCEL_PATIENT = "patient_cancel"    // 患者取消呼叫
        const val MSG_TYPE_INTO_PATIENT = "patient_into"        // 患者进入聊天
        const val MSG_TYPE_HANGUP_PATIENT = "patient_hangup"    // 患者挂断
        const val MSG_TYPE_REFUSE_PATIENT = "patient_refuse"    // 患者拒绝视频问诊

        const val MSG_TYPE_CALL_DOCTOR = "doctor_call"          // 医生呼叫患者
        const val MSG_TYPE_READY_DOCTOR = "doctor_ready"        // 医生就位
        const val MSG_TYPE_CANCEL_DOCTOR = "doctor_cancel"      // 医生取消呼叫
        const val MSG_TYPE_INTO_DOCTOR = "doctor_into"          // 医生进入聊天
        const val MSG_TYPE_HANGUP_DOCTOR = "doctor_hangup"      // 医生挂断
        const val MSG_TYPE_REFUSE_DOCTOR = "doctor_refuse"      // 医生拒绝视频问诊
        const val MSG_TYPE_TIMEOUT_DOCTOR = "doctor_timeout"    // 聊天超时

        const val MSG_TYPE_DOCTOR_CAMERA_OPEN = "doctor_camera_open"   // 打开医生的摄像头
        const val MSG_TYPE_DOCTOR_CAMERA_CLOSE = "doctor_camera_close" // 关闭医生摄像头

        const val MSG_TYPE_CONTROL_HANGUP = "control_hangup"    // 控制台挂断视频，ws通知app

        const val MSG_TYPE_PATIENT_ENTER_PIC = "patient_enterpic"   // 病人进入图文问诊
        const val MSG_TYPE_PATIENT_EXIT_PIC = "patient_exitpic"     // 病人退出图文问诊
    }
}
