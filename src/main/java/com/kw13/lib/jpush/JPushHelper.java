/*
 * Static helpers around the JPush SDK, all bound to the KwApp instance. registerPush initializes
 * the SDK. setPushAlias binds the user id, with the app's push prefix, as the alias.
 * unregisterPush deletes that alias and unregisters the push token.
 */
package com.kw13.lib.jpush;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.ups.JPushUPSManager;
import cn.jpush.android.ups.TokenResult;
import cn.jpush.android.ups.UPSUnRegisterCallBack;

import com.zenlenix.app.DLog;
import com.kw13.lib.KwApp;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.IUser;

public class JPushHelper {

    public static void registerPush() {

        JPushInterface.setDebugMode(true); 	// 设置开启日志,发布时请关闭日志
        JPushInterface.init(KwApp.getInstance());


    }

    public static void setPushAlias(String uid) {

        String alias = prefixAlias(uid);
        // The uid parsed as an int, or 0 when it does not parse, is passed as the int argument
        // alongside the prefixed alias string.
        JPushInterface.setAlias(KwApp.getInstance(), parseIntOrZero(uid), alias);
    }

    public static String prefixAlias(String uid) {
        return KwApp.getInstance().userPushPrefix() + uid;
    }

    public static void unregisterPush() {
        // Any exception, such as missing account info, is printed and swallowed. The token is
        // unregistered only if nothing before it threw.
        try {
            IUser user = AccountManager.getInstance().getAccountInfo().getUser();
            if (user != null) {
                JPushInterface.deleteAlias(KwApp.getInstance(), parseIntOrZero(user.getId()));
            }
            JPushUPSManager.unRegisterToken(KwApp.getInstance(), new UPSUnRegisterCallBack() {
                @Override
                public void onResult(TokenResult tokenResult) {
                    DLog.d("JPushHelper","unRegisterCode:"+tokenResult.getReturnCode());
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns 0 for null, empty or non-numeric text, and for values outside the int range, such as
     * '99999999999'.
     */
    public static int parseIntOrZero(String numberText) {
        int result = 0;
        try {
            result = Integer.parseInt(numberText);
        } catch (Exception ignore) {
        }
        return result;
    }

}
