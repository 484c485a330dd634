/*
 * Carries one boolean, read from the JSON key can_chat.
 */
package com.kw13.app.model.bean;

import com.google.gson.annotations.SerializedName;

public class CanChatBean {
    //true: 聊天可用；false:不可用
    @SerializedName("can_chat")
    public boolean canChat;

}
