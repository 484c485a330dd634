/*
 * Reports each outgoing OkHttp request as a KwDataEvent.URLEVENT event with the full URL, OS
 * release and app version, then lets the request continue unchanged. The report is made before
 * chain.proceed, so it records that a request was attempted, not whether it succeeded. Requests to
 * the listed non-production hosts or the raw IP, and every request in a debug build, are not
 * reported.
 */
package com.kw13.app.global;

import android.content.Context;

import com.zenlenix.utils.AppUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.KwApp;
import com.kw13.lib.model.AppInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class KwUrlBuridedInterceptor implements Interceptor {
    public final Context appContext;

    public KwUrlBuridedInterceptor() {
        this.appContext = KwApp.getInstance().getApplicationContext();
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        AppInfo appInfo = AppInfo.get();
        String system_version = SafeValueUtils.getString(appInfo.release);
        String versionName = SafeValueUtils.getString(appInfo.versionName);

        Request request = chain.request();
        // HttpUrl's string form is the full URL with scheme and query. The host checks below are
        // plain substring tests on it, so a listed host appearing anywhere in the URL, even inside
        // a query value, also suppresses the report.
        String url = request.url()+"";
        Map<String, String> map = new HashMap<>();
        map.put("url", url);
        map.put("system_version", system_version);
        map.put("versionName", versionName);
        // appVersion and versionName carry the same value, and imei on the next line is sent as an
        // empty string.
        map.put("appVersion",versionName);
        map.put("imei","");
        // only report requests to production hosts in release builds
        if (!url.contains("dev.medapp.example") && !url.contains("test.medapp.example") && !url.contains("203.0.113.10") && !url.contains("video.medapp.example") && !AppUtils.isDebug()) {
            // This goes through onEvent, which drops the report while no doctor is set, so
            // requests made before login are not recorded.
            KwDataEvent.onEvent(KwDataEvent.URLEVENT, map);
        }
        return chain.proceed(request);
    }
}
