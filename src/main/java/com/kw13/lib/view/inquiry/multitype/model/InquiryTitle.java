/*
 * Wraps content text. getTitle puts a fixed label and "：" in front of it, while getCopyTitle
 * returns the content alone.
 */
package com.kw13.lib.view.inquiry.multitype.model;

public class InquiryTitle {
    public String content;

    public InquiryTitle(String content) {
        this.content = content;
    }

    public String getTitle() {
        return "主诉：" + content;
    }

    public String getCopyTitle() {
        return content;
    }
}
