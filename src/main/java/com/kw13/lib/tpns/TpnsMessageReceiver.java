package com.kw13.lib.tpns;

import android.content.Context;

import com.zenlenix.app.AppManager;
import com.zenlenix.utils.GsonUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.model.PushBean;
import com.tencent.android.tpush.NotificationAction;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.util.Locale;

/**
 * Only the shown and clicked notification callbacks do anything; every other callback is left
 * empty.
 */
public class TpnsMessageReceiver extends XGPushBaseReceiver {

    //通知栏展示回调
    @Override
    public void onNotificationShowedResult(Context context, XGPushShowedResult xgPushShowedResult) {
        if (context == null || xgPushShowedResult == null)
            return;
        // Custom content is parsed from JSON into PushBean. The SDK's message and notification ids
        // assigned below then overwrite whatever the JSON set.
        PushBean pushBean = parsePushBean(xgPushShowedResult.getCustomContent());
        pushBean.msgId = String.valueOf(xgPushShowedResult.getMsgId());
        pushBean.notificationId = xgPushShowedResult.getNotifactionId();
        pushBean.custom = xgPushShowedResult.getCustomContent();
        // numberId gets a "push_" prefix, e.g. "15" becomes "push_15".
        pushBean.setNumberId("push_" + pushBean.getNumberId());
        KwApp.getInstance().onReceivePushMessage(pushBean);
    }

    //通知栏点击回调
    @Override
    public void onNotificationClickedResult(Context context, XGPushClickedResult xgPushClickedResult) {
        if (context == null || xgPushClickedResult == null)
            return;

        // Only plain clicks are handled; other action types are ignored.
        if (xgPushClickedResult.getActionType() == NotificationAction.clicked.getType()) {
            // The activity count is read before routing. toPager receives true when no activity is
            // open.
            int activities = AppManager.getAppManager().getCurrentActivityCount();
            PushBean pushBean = parsePushBean(xgPushClickedResult.getCustomContent());
            pushBean.msgId = xgPushClickedResult.getMsgId() + "";
            pushBean.custom = xgPushClickedResult.getCustomContent();
            // Same "push_" prefix as in onNotificationShowedResult. On this path notificationId is
            // not set.
            pushBean.setNumberId(String.format(Locale.CHINA, "push_%s", pushBean.getNumberId()));
            KwApp.getInstance().toPager(activities == 0, pushBean);
            KwApp.getInstance().onReceivePushMessage(pushBean);
        }
    }

    private PushBean parsePushBean(String customContent) {
        PushBean pushBean = GsonUtils.get().toObj(customContent, PushBean.class);
        return pushBean == null ? new PushBean() : pushBean;
    }

    //消息透传回调
    @Override
    public void onTextMessage(Context context, XGPushTextMessage xgPushTextMessage) {

    }

    //注册结果回调-不用
    @Override
    public void onRegisterResult(Context context, int i, XGPushRegisterResult xgPushRegisterResult) {

    }

    //反注册结果回调-不用
    @Override
    public void onUnregisterResult(Context context, int i) {

    }

    //设置tag回调-不用
    @Override
    public void onSetTagResult(Context context, int i, String s) {

    }

    //删除tag回调-不用
    @Override
    public void onDeleteTagResult(Context context, int i, String s) {

    }

    //查询tag回调-不用
    @Override
    public void onQueryTagsResult(Context context, int i, String s, String s1) {

    }

    //设置账号回调
    @Override
    public void onSetAccountResult(Context context, int i, String s) {

    }

    //删除账号回调
    @Override
    public void onDeleteAccountResult(Context context, int i, String s) {

    }

    //设置属性回调-不用
    @Override
    public void onSetAttributeResult(Context context, int i, String s) {

    }

    //删除属性回调-不用
    @Override
    public void onDeleteAttributeResult(Context context, int i, String s) {

    }
}
