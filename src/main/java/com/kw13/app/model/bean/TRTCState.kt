/*
 * Carries one call-state event: an integer type taken from the companion constants, plus an
 * optional payload whose meaning depends on that type.
 */
package com.kw13.app.model.bean

import java.io.Serializable

/**
 * TRTC状态
 */
data class TRTCState(
        var type: Int, //状态
        var data: Any? = null, //数据
) :
        Serializable {
    companion object {

        /**
         * CANCEL is the only negative code; the others run from 1 to 15 without gaps.
         */
        const val CANCEL = -1
        const val CALL_END = 1
        const val LINE_BUSY = 2
        const val REJECT = 3
        const val USER_AUDIO_OPEN = 4
        const val USER_AUDIO_HIDE = 5
        const val USER_LEAVE = 6
        const val TIME_OUT = 7
        const val CALL_SUCCESS = 8
        const val NET_EXCEPTION = 9
        const val USER_ENTER_ROOM = 10
        //视频通话超时
        const val VIDEO_TIME_OUT = 11
        const val NETWORK_TIME_OUT = 12
        const val PATIENT_ENTER_PIC = 13
        const val PATIENT_EXIT_PIC = 14
        const val PATIENT_CALL_END = 15
    }
}
