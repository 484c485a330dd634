/*
 * Builds the Request messages the doctor side sends, with one factory per event, each pairing a
 * msgType constant from Request with the ids that event needs. Most events have two overloads:
 * with videoId only, patientId stays null; with both, patientId and videoId are passed by
 * position. accountId is never passed, so every message takes the stored default.
 */
package com.kw13.app.model.request

/**
 * Holds only a companion object, so callers use RequestBuilder.buildX() without an instance, and
 * nothing is kept between calls.
 */
class RequestBuilder {
    companion object {
        // 心跳包
        fun buildHeartBeatRequest(): Request {
            // Only msgType is set and patientId and videoId stay null, so the heartbeat carries
            // just its type and the stored accountId.
            return Request(
                    Request.MSG_TYPE_HEARTBEAT
            )
        }

        // 医生呼叫患者
        fun buildDoctorCallRequest(patientId: String): Request {
            // patientId fills the second constructor slot by position and videoId is left null, so
            // this call names the patient but no video.
            return Request(
                    Request.MSG_TYPE_CALL_DOCTOR,
                    patientId
            )
        }

        // 医生就位
        fun buildDoctorReady(videoId: Int): Request {
            // The named argument skips patientId, leaving it null; passing the Int by position
            // would not compile, because the second slot is String?.
            return Request(
                    Request.MSG_TYPE_READY_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生就位
        fun buildDoctorReady(videoId: Int, patientId: String): Request {
            // Argument order follows the constructor, patientId then videoId; the types String?
            // and Int? catch a swap at compile time.
            return Request(
                    Request.MSG_TYPE_READY_DOCTOR,
                    patientId,
                    videoId
            )
        }

        // 医生进入聊天
        fun buildDoctorIntoRoom(videoId: Int): Request {
            return Request(
                    Request.MSG_TYPE_INTO_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生进入聊天
        fun buildDoctorIntoRoom(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_INTO_DOCTOR,
                    patientId,
                    videoId
            )
        }

        // 医生聊天超时
        fun buildDoctorTimeOut(videoId: Int): Request {
            return Request(
                    Request.MSG_TYPE_TIMEOUT_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生聊天超时
        fun buildDoctorTimeOut(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_TIMEOUT_DOCTOR,
                    patientId,
                    videoId
            )
        }

        // 医生取消呼叫
        fun buildDoctorCancel(videoId: Int): Request {
            return Request(
                    Request.MSG_TYPE_CANCEL_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生取消呼叫
        fun buildDoctorCancel(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_CANCEL_DOCTOR,
                    patientId,
                    videoId
            )
        }

        // 医生挂断
        fun buildDoctorHangupRequest(videoId: Int): Request {
            // Hangup, like cancel and refuse, comes in both forms, and the form a caller picks
            // decides whether the receiver gets a patientId.
            return Request(
                    Request.MSG_TYPE_HANGUP_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生挂断
        fun buildDoctorHangupRequest(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_HANGUP_DOCTOR,
                    patientId,
                    videoId
            )
        }

        // 医生拒绝视频
        fun buildDoctorRefuseRequest(videoId: Int): Request {
            return Request(
                    Request.MSG_TYPE_REFUSE_DOCTOR,
                    videoId = videoId
            )
        }

        // 医生拒绝视频
        fun buildDoctorRefuseRequest(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_REFUSE_DOCTOR,
                    patientId,
                    videoId
            )
        }

        /**
         * Control hangup and the camera toggles below have only the two-argument form, so they
         * always carry both patientId and videoId.
         */
        fun buildControlHangupRequest(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_CONTROL_HANGUP,
                    patientId,
                    videoId
            )
        }

        fun buildDoctorCameraClose(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_DOCTOR_CAMERA_CLOSE,
                    patientId,
                    videoId
            )
        }

        /**
         * Differs from buildDoctorCameraClose only in msgType, so both send the same ids.
         */
        fun buildDoctorCameraOpen(videoId: Int, patientId: String): Request {
            return Request(
                    Request.MSG_TYPE_DOCTOR_CAMERA_OPEN,
                    patientId,
                    videoId
            )
        }
    }
}
