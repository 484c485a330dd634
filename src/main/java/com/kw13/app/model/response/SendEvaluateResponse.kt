/*
 * Holds the tip text and the MessageBean that come back together in one response.
 */
package com.kw13.app.model.response

import com.kw13.app.model.MessageBean

public data class SendEvaluateResponse(
    val tip: String,
    val msg: MessageBean
)
