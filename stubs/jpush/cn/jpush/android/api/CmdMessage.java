// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; the result of an SDK command.
package cn.jpush.android.api;

public class CmdMessage {
    public int cmd;
    public int errorCode;
    public String msg;
}
