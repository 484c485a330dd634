// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; a pass-through message.
package com.tencent.android.tpush;

public class XGPushTextMessage {
    protected String title;
    protected String content;
    protected String customContent;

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
