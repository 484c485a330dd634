// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; unregistering from push; with no
// push service there is nothing to undo, so it answers success.
package cn.jpush.android.ups;

import android.content.Context;

public class JPushUPSManager {
    public static void unRegisterToken(Context context, UPSUnRegisterCallBack callBack) {
        if (callBack != null) callBack.onResult(new TokenResult(0));
    }
}
