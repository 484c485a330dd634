/*
 * Forms a static facade over the Umeng analytics SDK. preInit and then init configure it. The
 * other methods forward events, page timing, sign-in state and pause/resume to MobclickAgent. A
 * null attribute map is replaced by a shared empty map before forwarding.
 */
package com.kw13.proxylib;

import android.content.Context;

import androidx.annotation.Nullable;

import com.zenlenix.app.DLog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.HashMap;
import java.util.Map;

public class StatisticProxyImpl {
    public static void clickEvent(Context context, String eventId) {
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * Forwards to onPageStart, so eventId acts as a page name; pair each call with onEventEnd
     * using the same id.
     */
    public static void onEventStart(String eventId) {
        MobclickAgent.onPageStart(eventId);
    }

    public static void onEventEnd(String eventId) {
        MobclickAgent.onPageEnd(eventId);
    }

    public static void onEvent(Context context, String eventId, @Nullable Map<String, String> map) {
        MobclickAgent.onEvent(context, eventId, null == map ? emptyMap : map);
    }

    public static void onEventValue(Context context, String eventId, @Nullable Map<String, String> map, int value) {
        MobclickAgent.onEventValue(context, eventId, null == map ? emptyMap : map, value);
    }

    public static void onEventLogin(String userId) {
        MobclickAgent.onProfileSignIn(userId);
        DLog.d("dev", "onProfileSignIn");
    }

    public static void onEventLogout() {
        MobclickAgent.onProfileSignOff();
        DLog.d("dev", "onProfileSignOff");

    }

    /**
     * One static instance serves onEvent and onEventValue whenever the caller passes null.
     */
    public static HashMap<String, String> emptyMap = new HashMap<>(0);

    public static void onPause(Context context) {
        MobclickAgent.onPause(context);
    }

    public static void onResume(Context context) {
        MobclickAgent.onResume(context);
    }

    public static void preInit(Context context) {
        // Reads the app key from resources, passes a fixed channel string, and then turns SDK
        // logging off.
        UMConfigure.preInit(context, context.getString(R.string.um_app_key), "Yingyongbao");
        UMConfigure.setLogEnabled(false);
    }

    public static void init(Context context) {
        // Uses the phone device type and no push secret; LEGACY_MANUAL page mode relies on manual
        // page calls such as onEventStart and onEventEnd.
        UMConfigure.init(context, UMConfigure.DEVICE_TYPE_PHONE, null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.LEGACY_MANUAL);
    }

}
