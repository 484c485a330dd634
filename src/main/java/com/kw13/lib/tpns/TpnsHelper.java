package com.kw13.lib.tpns;

import android.content.Context;
import android.util.Log;

import com.zenlenix.utils.AppUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.R;
import com.tencent.android.tpush.XGIOperateCallback;
import com.tencent.android.tpush.XGPushConfig;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Static wrapper around the TPNS push SDK; pushToken holds the token from the last successful
 * registration.
 */
public class TpnsHelper {


    public static String pushToken;

    public static String setPushToken(String pushToken) {
        TpnsHelper.pushToken = pushToken;
        return pushToken;
    }

    /**
     * Account names sent to the push service carry the app's user prefix, e.g. prefix "u_" and
     * account "42" give "u_42".
     */
    public static String withUserPrefix(String account) {
        return KwApp.getInstance().userPushPrefix() + account;
    }

    public static String getPushToken() {
        return pushToken;
    }

    /**
     * Vendor app ids and keys are set before registerPush is called, so the registration runs with
     * the MiPush and OPPO channels enabled.
     */
    public static void registerPush(Context context) {
        XGPushConfig.enableDebug(context, AppUtils.isDebug());
        XGPushConfig.setMiPushAppId(context.getApplicationContext(), context.getString(R.string.mipush_app_id));
        XGPushConfig.setMiPushAppKey(context.getApplicationContext(), context.getString(R.string.mipush_app_key));
        XGPushConfig.setOppoPushAppId(context.getApplicationContext(), context.getString(R.string.oppo_app_id));
        XGPushConfig.setOppoPushAppKey(context.getApplicationContext(), context.getString(R.string.oppo_app_key));
        XGPushConfig.enableOtherPush(context.getApplicationContext(), true);
        XGPushConfig.enablePullUpOtherApp(context.getApplicationContext(), true);
        XGPushManager.registerPush(context, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                // pushToken stays null until this succeeds; a failure is only logged.
                TpnsHelper.setPushToken(o.toString());
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.i("TPNS", i + ":" + s);
            }
        });

    }

    /**
     * Binds the prefixed name as a single CUSTOM-type account; success or failure is only logged.
     */
    public static void setAccount(Context context, String account) {
        final String accountName = withUserPrefix(account);
        List<XGPushManager.AccountInfo> accountInfo = new ArrayList<>();
        accountInfo.add(new XGPushManager.AccountInfo(XGPushManager.AccountType.CUSTOM.getValue(), accountName));
        XGPushManager.upsertAccounts(context, accountInfo, new XGIOperateCallback() {
            @Override
            public void onSuccess(Object o, int i) {
                Log.i("TPNS", "setAccountSuccess:" + accountName);
            }

            @Override
            public void onFail(Object o, int i, String s) {
                Log.i("TPNS", i + ":" + s);
            }
        });
    }

    public static void setBadgeNumber(Context context, int badgeNumber) {
        XGPushConfig.setBadgeNum(context, badgeNumber);
    }

    public static void unregisterPush(Context context) {
        XGPushManager.unregisterPush(context);
        // Clearing the token keeps getPushToken from returning the old registration.
        pushToken = null;
    }
}
