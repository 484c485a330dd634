/*
 * Forwards every video-call callback it receives to each registered listener, holding each
 * listener only through a weak reference. A listener that has been garbage collected is skipped
 * during dispatch but stays in the list until removeListener runs.
 */
package com.kw13.app.decorators.qnrtc

import com.kw13.app.decorators.qnrtc.base.NRTCVideoCallListener
import com.kw13.app.extensions.safeValue
import java.lang.ref.WeakReference

class KWQNRTCInteralListenerManager : NRTCVideoCallListener {

    /**
     * Order of registration is the order of dispatch; the same listener added twice is stored
     * twice and called twice per event.
     */
    private val listeners: MutableList<WeakReference<NRTCVideoCallListener>> = ArrayList()

    /**
     * No duplicate check is made, and the caller keeps ownership: if nothing else holds the
     * listener strongly, it can be collected and silently stop receiving events.
     */
    fun addListener(listener: NRTCVideoCallListener) {
        val weakReference = WeakReference(listener)
        listeners.add(weakReference)
    }

    override fun onCallEnd() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onCallEnd()
            }
        }
    }

    override fun onCalled(videoId: String) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onCalled(videoId)
            }
        }
    }

    override fun onCallingCancel() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onCallingCancel()
            }
        }
    }

    override fun onCallingTimeout() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onCallingTimeout()
            }
        }
    }

    override fun onConnectEnd() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onConnectEnd()
            }
        }
    }

    /**
     * The only forwarder that changes an argument: msg is passed through safeValue before each
     * listener gets it.
     */
    override fun onError(code: Int, msg: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onError(code, msg.safeValue())
            }
        }
    }

    override fun onInvited(sponsor: String?, userIdList: MutableList<String>?, isFromGroup: Boolean, callType: Int) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onInvited(sponsor,userIdList,isFromGroup,callType)
            }
        }
    }

    override fun onLineBusy(userId: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onLineBusy(userId)
            }
        }
    }

    override fun onNetWorkInvalid() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onNetWorkInvalid()
            }
        }
    }

    override fun onNoResp(userId: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onNoResp(userId)
            }
        }
    }

    override fun onPatientCallEnd() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onPatientCallEnd()
            }
        }
    }

    override fun onPatientPicChange(enter: Boolean) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onPatientPicChange(enter)
            }
        }
    }

    override fun onReject(userId: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onReject(userId)
            }
        }
    }

    override fun onUserEnter(userId: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onUserEnter(userId)
            }
        }
    }

    override fun onUserLeave(userId: String?) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onUserLeave(userId)
            }
        }
    }

    override fun onUserVideoAvailable(userId: String?, isVideoAvailable: Boolean) {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onUserVideoAvailable(userId,isVideoAvailable)
            }
        }
    }

    override fun onVideoTimeOut() {
        listeners.forEach { weakReference ->
            weakReference.get()?.apply {
                onVideoTimeOut()
            }
        }
    }

    /**
     * One pass both prunes references whose listeners have been collected and removes every entry
     * equal to the given listener, so a listener added twice is fully removed. Comparison uses
     * equals, not identity.
     */
    fun removeListener(listener: NRTCVideoCallListener) {
        val iterator = listeners.iterator()
        while (iterator.hasNext()) {
            val weakReference = iterator.next()
            if (weakReference.get() == null) {
                iterator.remove()
            } else {
                weakReference.get()?.apply {
                    if (weakReference.get() == listener) {
                        iterator.remove()
                    }
                }
            }
        }
    }

}
