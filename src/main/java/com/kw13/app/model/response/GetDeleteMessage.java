package com.kw13.app.model.response;

import com.kw13.app.model.GetMessage;

/**
 * The answer to a deleted chat message (same shape as GetMessage).
 */
public class GetDeleteMessage extends GetMessage {
}
