/*
 * Provides one process-wide consultation call holder whose video call is the shared
 * KWQNRTCVideoCallImpl instance. Destroying it also drops the singleton and cleans the shared
 * implementation, so the next getInstance builds a fresh holder.
 */
package com.kw13.app.decorators.qnrtc

import android.annotation.SuppressLint
import com.kw13.app.decorators.qnrtc.base.IKWNRTCVideoCall

class KwConsultationQNRTCallHolder : QNRTCallHolder() {


    override fun buildVideoCall(): IKWNRTCVideoCall {
        return KWQNRTCVideoCallImpl.shareInstance()
    }

    override fun destroy() {
        super.destroy()
        // Clearing the singleton after super.destroy means later getInstance calls never return
        // this destroyed holder.
        clean()
        KWQNRTCVideoCallImpl.clean()
    }


    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: KwConsultationQNRTCallHolder? = null

        /**
         * Lazily creates the holder. The second null check inside the lock stops two threads that
         * both saw null from each creating one.
         */
        fun getInstance(): KwConsultationQNRTCallHolder {
            if (instance == null) {
                synchronized(KwConsultationQNRTCallHolder::class.java) {
                    if (instance == null) {
                        instance = KwConsultationQNRTCallHolder()
                    }
                }
            }
            return instance!!
        }

        fun clean() {
            instance = null
        }
    }
}
