package com.kw13.app.model.bean

import com.kw13.app.model.MessageBean

/**
 * socket接收消息
 */
data class SocketMessageResponse(val type: String, val data: MessageBean)
