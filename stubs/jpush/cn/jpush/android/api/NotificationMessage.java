// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; a notification that arrived.
package cn.jpush.android.api;

public class NotificationMessage {
    public String msgId;
    public int notificationId;
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
