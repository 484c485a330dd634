// Stand-in for TPNS (com.tencent.tpns:tpns): push is a service not rebuilt here; the settings the app makes are kept and not sent anywhere.
package com.tencent.android.tpush;

import android.content.Context;

public class XGPushConfig {
    public static void enableDebug(Context context, boolean debug) {
    }

    public static void setMiPushAppId(Context context, String appId) {
    }

    public static void setMiPushAppKey(Context context, String appKey) {
    }

    public static void setOppoPushAppId(Context context, String appId) {
    }

    public static void setOppoPushAppKey(Context context, String appKey) {
    }

    public static void enableOtherPush(Context context, boolean enable) {
    }

    public static void enablePullUpOtherApp(Context context, boolean enable) {
    }

    public static void setBadgeNum(Context context, int num) {
    }
}
