/*
 * Wraps a list of MessageTemplateBean items behind a plain getter and setter.
 */
package com.kw13.app.model.response;

import com.google.gson.annotations.SerializedName;
import com.kw13.app.model.bean.MessageTemplateBean;

import java.util.List;

public class GetMsgTplList {
    /**
     * The annotation names the same key as the field, so it only matters if the field is later
     * renamed; the key would then stay messageTemplateList.
     */
    @SerializedName("messageTemplateList")
    public List<MessageTemplateBean> messageTemplateList;

    public List<MessageTemplateBean> getMessageTemplateList() {
        return messageTemplateList;
    }

    public void setMessageTemplateList(List<MessageTemplateBean> messageTemplateList) {
        this.messageTemplateList = messageTemplateList;
    }
}
