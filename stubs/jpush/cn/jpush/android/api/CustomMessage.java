// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; a custom (in-app) message.
package cn.jpush.android.api;

public class CustomMessage {
    public String messageId;
    public String title;
    public String message;
    public String extra;
}
