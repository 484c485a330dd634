// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; the result of a tag or alias operation.
package cn.jpush.android.api;

public class JPushMessage {
    private String alias;
    private int errorCode;
    private int sequence;

    public String getAlias() {
        return alias;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public int getSequence() {
        return sequence;
    }
}
