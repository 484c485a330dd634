/*
 * Handler that passes each message to a MessageHandler held through a weak reference, so a pending
 * message does not keep that receiver reachable.
 */
package com.kw13.app.util

import android.os.Handler
import android.os.Looper
import android.os.Message

import java.lang.ref.WeakReference

class CommonHandler : Handler {
    private var handlerRef: WeakReference<MessageHandler>

    constructor(msgHandler: MessageHandler?) : super(){
        handlerRef = WeakReference(msgHandler)
    }

    override fun handleMessage(msg: Message) {
        // The message is dropped if the receiver was null or has already been collected.
        handlerRef.get()?.handleMessage(msg)
    }

    constructor(looper: Looper, msgHandler: MessageHandler?) : super(looper){
        handlerRef = WeakReference(msgHandler)
    }

    interface MessageHandler {
        fun handleMessage(msg: Message?)
    }

}
