// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; a notification that was shown.
package com.tencent.android.tpush;

public class XGPushShowedResult {
    protected long msgId;
    protected int notifactionId;
    protected String title;
    protected String content;
    protected String customContent;

    public long getMsgId() {
        return msgId;
    }

    public int getNotifactionId() {
        return notifactionId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCustomContent() {
        return customContent;
    }
}
