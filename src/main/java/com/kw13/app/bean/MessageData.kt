/*
 * Gson reads the JSON "msg" field into one MessageBean.
 */
package com.kw13.app.bean

import com.google.gson.annotations.SerializedName
import com.kw13.app.model.MessageBean

data class MessageData(
        @SerializedName("msg")
        var msg: MessageBean
)
