/*
 * Holds the single process-wide controller for interrogation video calls, built on
 * BaseTRTCCallHolder. getInstance creates it lazily with a check, a class lock and a second check,
 * so concurrent first calls build one object. Setting up a call first opens the interrogation data
 * channel, then returns the shared call implementation; when the connection ends, the holder and
 * that data utility are both torn down.
 */
package com.kw13.app.decorators.trtc

import android.annotation.SuppressLint
import android.content.Context
import com.kw13.app.decorators.trtc.base.IKWTRTCVideoCall
import com.kw13.app.decorators.trtc.base.KwInterrogationTRTCVideoCallImpl

class InterrogationTRTCCallHolder private constructor() : BaseTRTCCallHolder() {

    companion object {
        @SuppressLint("StaticFieldLeak")
        private var instance: InterrogationTRTCCallHolder? = null

        fun getInstance(): InterrogationTRTCCallHolder {
            if (instance == null) {
                synchronized(InterrogationTRTCCallHolder::class.java) {
                    if (instance == null) {
                        instance = InterrogationTRTCCallHolder()
                    }

                }
            }
            return instance!!
        }

    }

    override fun doOnConnectEnd() {
        destory()
        InterrogationDataUtil.getInstance().destory()
    }

    override fun initVideoCall(context: Context): IKWTRTCVideoCall? {
        InterrogationDataUtil.getInstance().initChannel()
        return KwInterrogationTRTCVideoCallImpl.shareInstance(context)
    }

}
