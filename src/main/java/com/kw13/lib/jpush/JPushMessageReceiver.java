/*
 * Receives JPush events and turns notification extras into PushBean objects for KwApp. An arriving
 * notification is parsed and handed to onReceivePushMessage. An opened one must pass a login check
 * and a non-empty-extras check. It is then parsed and routed through toPager, which is asked to
 * reopen the app when no activity is open. Both paths prefix the bean's number id with 'push_'.
 * The remaining callbacks only log or defer to the base class.
 */
package com.kw13.lib.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.DLog;
import com.zenlenix.utils.GsonUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.PushBean;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.Locale;

public class JPushMessageReceiver extends cn.jpush.android.service.JPushMessageReceiver {


    public static final String logTag = "zcl";

    /**
     * 推送到达
     */
    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
        Log.e(logTag, "[onNotifyMessageArrived] " + message);
        Log.e("JPushMessageReceiver", "message.notificationExtras:" + message.notificationExtras);
        // parsePushBean never returns null, so the assignments below always have a bean to fill,
        // even when the extras are missing.
        PushBean pushBean = parsePushBean(message.notificationExtras);
        pushBean.msgId = message.msgId;
        pushBean.notificationId = message.notificationId;
        pushBean.custom = message.notificationExtras;

        // An id of '7' becomes 'push_7'.
        pushBean.setNumberId("push_" + pushBean.getNumberId());

        // On arrival the bean only goes to KwApp.onReceivePushMessage. Routing to a screen happens
        // only on the opened path.
        KwApp.getInstance().onReceivePushMessage(pushBean);

    }


    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage message) {
        Log.e(logTag, "[onNotifyMessageDismiss] " + message);
    }


    /**
     * 推送打开
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage message){
        Log.e(logTag, "[onNotifyMessageOpened] " + message);

        // 没有打开的页面时需要重新打开应用
        int totalOpenPageCount = AppManager.getAppManager().getCurrentActivityCount();
        dispatchNotification(
                message.notificationExtras,
                message.notificationTitle,
                message.msgId, totalOpenPageCount == 0);

    }

    private void dispatchNotification(String custom,
                                      String title, String msgId, boolean isNeedReopenApp) {

        // Nothing is routed when the user is logged out or the extras are empty. Each of those
        // cases clears notifications first.
        if (!shouldDispatch(custom, title)) {
            return;
        }

        PushBean pushBean = toPushBean(custom);
        pushBean.msgId = msgId;
        pushBean.custom = custom;

        // Same 'push_' prefix as on arrival, built with String.format. The locale has no effect on
        // %s output.
        pushBean.setNumberId(String.format(Locale.CHINA, "push_%s", pushBean.getNumberId()));

        KwApp.getInstance().toPager(isNeedReopenApp, pushBean);

    }

    private boolean shouldDispatch(String custom,
                                   String title) {

        // Login is checked before the extras, so a logged-out user has all JPush notifications
        // cleared even when the extras are present.
        boolean isLogout = !AccountManager.getInstance().isLogin();
        DLog.e(logTag, "MiPush dispatchMessage logout: " + isLogout);
        if (isLogout) {
            JPushInterface.clearAllNotifications(KwApp.getInstance());
            return false;
        }

        // Empty extras clear notifications through MiPushClient rather than JPushInterface.
        if (!CheckUtils.isAvailable(custom)) {
            MiPushClient.clearNotification(KwApp.getInstance());
            return false;
        }

        return true;
    }


    /**
     * 推送消息
     */
    public void onMessage(Context context, CustomMessage customMessage){
        Log.e(logTag, "[onMessage] " + customMessage);
    }


    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e(logTag, "[onMultiActionClicked] 用户点击了通知栏按钮");
        // A missing action extra only logs and returns. The values 'my_extra1' to 'my_extra3' each
        // log which button was pressed.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d(logTag, "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        if (nActionExtra.equals("my_extra1")) {
            Log.e(logTag, "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e(logTag, "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e(logTag, "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e(logTag, "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e(logTag, "[onCommandResult] " + cmdMessage);
    }


    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        // This override and the three below only delegate to the base class, leaving tag, alias
        // and mobile-number results to its default handling.
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }


    /**
     * Null extras, or JSON that Gson maps to null, produce an empty PushBean instead of null.
     */
    private PushBean parsePushBean(String custom) {
        if (custom == null) {
            return new PushBean();
        }
        PushBean pushBean = new Gson().fromJson(custom, new TypeToken<PushBean>() {
        }.getType());
        return pushBean == null ? new PushBean() : pushBean;
    }

    private PushBean toPushBean(String notificationExtras) {
        // Parses with the GsonUtils helper rather than a new Gson. The opened path reaches it only
        // with non-empty extras.
        return GsonUtils.get().toObj(notificationExtras, PushBean.class);
    }

    public void onRegister(Context context, String registrationId) {
        Log.e(logTag, "[onRegister] " + registrationId);

    }

    public void onConnected(Context context, boolean isConnected) {
        Log.e(logTag, "[onConnected] " + isConnected);

    }

}
