/*
 * Models a call-service reply: status flags and a message, plus optional session data with
 * patient, doctor, room and signature fields.
 */
package com.kw13.app.model.response

import com.google.gson.annotations.SerializedName

data class AudioResponse(
    var request: Boolean,
    var result: Boolean,
    var code: String,
    var msg: String,
    var data: ResponseData?
) {
    fun isSuccess(): Boolean {
        // Either flag alone counts as success, so request=true with result=false still returns
        // true.
        return request || result
    }

    data class ResponseData(
        var msgType: String,
        var patientId: String,
        var doctorId: String,
        var videoId: Int?,
        var roomId: Int?,
        @SerializedName("Sig") var sig: SigData?,
        var type: String?
    ) {
        data class SigData(
            var sdkAppId: Int,
            var userSig: String,
            var userId: String?
        )
    }
}
