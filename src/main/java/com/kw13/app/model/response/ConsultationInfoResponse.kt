package com.kw13.app.model.response

/**
 * The state of a consultation in a patient chat: its id, the last prescription, the countdown
 * (seconds) of a timed consultation, which functions the chat offers (video messages, video
 * calls, inquiry forms), whether to remind the doctor to complete the patient's info, and the
 * patient's pending appointment requests.
 */
class ConsultationInfoResponse {
    var consult_id: String? = null
    var last_pr_id: String? = null
    var countdown: Int? = null
    var is_show_send_inquiry: Boolean = false
    var video_call_enable: Boolean = false
    var perfect_info_remind: Boolean = false
    var send_video: SendVideo = SendVideo()
    var apply_appointments: List<ApplyAppointment> = listOf()

    /**
     * Whether the doctor may send video messages, which formats and the longest (seconds).
     */
    class SendVideo {
        var enable: Boolean = false
        var mime: List<String> = listOf()
        var max: Int? = null
    }

    /**
     * An appointment the patient asked for: its id, kind and time.
     */
    class ApplyAppointment {
        var id: Int = 0
        var type: String? = null
        var appointment_time: String? = null
    }
}
