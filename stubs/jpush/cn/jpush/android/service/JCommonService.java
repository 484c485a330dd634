// Stand-in for JPush/JCore (cn.jiguang.sdk:jpush): push is a service not rebuilt here; the SDK's long-lived service, which here does nothing.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
