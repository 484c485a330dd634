/*
 * Data class pairing a push channel with a message serial string.
 */
package com.kw13.app.model.bean

data class PushCollectCustom(val push_channel: String, val message_sn:String)
