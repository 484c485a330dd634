package com.kw13.app.model.response;

import com.kw13.app.model.GetMessage;

/**
 * The answer to a sent chat message: the message as stored (same shape as GetMessage).
 */
public class GetSendMessage extends GetMessage {
}
