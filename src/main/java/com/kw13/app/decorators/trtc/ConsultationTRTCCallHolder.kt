/*
 * Supplies the consultation video-call implementation to the base holder and exposes one
 * process-wide holder through getInstance, so every caller shares the same call state and
 * LiveData.
 */
package com.kw13.app.decorators.trtc

import android.annotation.SuppressLint
import android.content.Context
import com.kw13.app.decorators.trtc.base.IKWTRTCVideoCall
import com.kw13.app.decorators.trtc.base.KwConsultationTRTCVideoCallImpl

class ConsultationTRTCCallHolder : BaseTRTCCallHolder() {
    override fun initVideoCall(context: Context): IKWTRTCVideoCall? {
        // Receives the context that init stores; whatever this returns becomes the base class's
        // videoCall.
        return KwConsultationTRTCVideoCallImpl.shareInstance(context)
    }

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var sInstance: ConsultationTRTCCallHolder? = null
        fun getInstance(): ConsultationTRTCCallHolder {
                // The outer check skips locking once the holder exists; the inner check stops two
                // threads that both passed it from each creating a holder.
                if (sInstance == null) {
                    synchronized(ConsultationTRTCCallHolder::class.java) {
                        if (sInstance == null) {
                            sInstance = ConsultationTRTCCallHolder()
                        }
                    }
                }
                return sInstance!!
            }
    }
}
