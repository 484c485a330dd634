/*
 * Unchecked exception for an API model that reports failure. It exposes the key and text of the
 * first extra message as its error key and message.
 */
package com.zenlenix.network.java;

import com.zenlenix.utils.lang.CheckUtils;

public class ApiParseException extends RuntimeException {

    public ApiModel.ExtraMsg msgs[] = null;

    public ApiParseException(ApiModel.ExtraMsg extraMsgs[]) {
        msgs = extraMsgs;
    }

    public String getErrorKey() {
        if (CheckUtils.isAvailable(msgs)) {
            return msgs[0].key;
        } else {
            // Placeholder returned when msgs is null or fails CheckUtils.isAvailable, instead of
            // reading msgs[0].
            return "NULL_KEY";
        }
    }

    public String getErrorMsg() {
        if (CheckUtils.isAvailable(msgs)) {
            return msgs[0].msg;
        } else {
            return "NULL_MESSAGE";
        }
    }

    @Override
    public String getMessage() {
        return getErrorMsg();
    }

    public ApiModel.ExtraMsg[] getMsgs(){
        return msgs;
    }
}
