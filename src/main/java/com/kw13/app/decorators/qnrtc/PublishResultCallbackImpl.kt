/*
 * Receives the QNRTC publish result: success marks the call published and tells the server the
 * caller entered the room; failure leaves and resets the call before reporting the error.
 */
package com.kw13.app.decorators.qnrtc

import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import com.qiniu.droid.rtc.QNPublishResultCallback

class PublishResultCallbackImpl(val impl: KWQNRTCVideoCallImpl) : QNPublishResultCallback {
    override fun onPublished() {
        impl.published = true
        impl.socketService?.sendMsg(RequestBuilder.buildDoctorIntoRoom(impl.videoId, impl.userId.safeValue()).toJson())
    }

    override fun onError(errorCode: Int, errorMessage: String?) {
        impl.leaveAndReset()
        impl.listenerManager.onError(errorCode, errorMessage)
    }

}
