// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; a notification that was tapped or removed.
package com.tencent.android.tpush;

public class XGPushClickedResult {
    protected long msgId;
    protected long actionType;
    protected String title;
    protected String content;
    protected String customContent;

    public long getMsgId() {
        return msgId;
    }

    public long getActionType() {
        return actionType;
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
