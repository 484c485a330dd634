// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; the receiver the app subclasses to hear
// of notifications and results. The push service sends it one broadcast each: ACTION_PUSH_MESSAGE for a pass-through
// message (title, content, custom_content) to onTextMessage, ACTION_FEEDBACK for a notification (msgId,
// notificationId, title, content, custom_content; action_type, a NotificationAction type, when it was tapped) to
// onNotificationClickedResult when action_type is there, else to onNotificationShowedResult.
package com.tencent.android.tpush;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class XGPushBaseReceiver extends BroadcastReceiver {
    public static final String ACTION_PUSH_MESSAGE = "com.tencent.android.xg.vip.action.PUSH_MESSAGE";
    public static final String ACTION_FEEDBACK = "com.tencent.android.xg.vip.action.FEEDBACK";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ACTION_PUSH_MESSAGE.equals(intent.getAction())) {
            XGPushTextMessage message = new XGPushTextMessage();
            message.title = intent.getStringExtra("title");
            message.content = intent.getStringExtra("content");
            message.customContent = intent.getStringExtra("custom_content");
            onTextMessage(context, message);
        } else if (ACTION_FEEDBACK.equals(intent.getAction())) {
            if (intent.hasExtra("action_type")) {
                XGPushClickedResult result = new XGPushClickedResult();
                result.msgId = intent.getLongExtra("msgId", 0);
                result.actionType = intent.getLongExtra("action_type", 0);
                result.title = intent.getStringExtra("title");
                result.content = intent.getStringExtra("content");
                result.customContent = intent.getStringExtra("custom_content");
                onNotificationClickedResult(context, result);
            } else {
                XGPushShowedResult result = new XGPushShowedResult();
                result.msgId = intent.getLongExtra("msgId", 0);
                result.notifactionId = intent.getIntExtra("notificationId", 0);
                result.title = intent.getStringExtra("title");
                result.content = intent.getStringExtra("content");
                result.customContent = intent.getStringExtra("custom_content");
                onNotificationShowedResult(context, result);
            }
        }
    }

    public abstract void onRegisterResult(Context context, int errorCode, XGPushRegisterResult result);

    public abstract void onUnregisterResult(Context context, int errorCode);

    public abstract void onSetTagResult(Context context, int errorCode, String tagName);

    public abstract void onDeleteTagResult(Context context, int errorCode, String tagName);

    public abstract void onQueryTagsResult(Context context, int errorCode, String data, String operateName);

    public abstract void onSetAccountResult(Context context, int errorCode, String account);

    public abstract void onDeleteAccountResult(Context context, int errorCode, String account);

    public abstract void onSetAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onDeleteAttributeResult(Context context, int errorCode, String attributeName);

    public abstract void onTextMessage(Context context, XGPushTextMessage message);

    public abstract void onNotificationClickedResult(Context context, XGPushClickedResult result);

    public abstract void onNotificationShowedResult(Context context, XGPushShowedResult result);
}
