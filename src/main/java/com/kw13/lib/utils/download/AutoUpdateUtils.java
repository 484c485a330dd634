/*
 * Checks the server's latest version and acts on it in two ways. checkUpdate subscribes to the
 * supplied request and stores the remote version. It then either calls the callback when no update
 * is needed or shows a DownProgressDialogF, forced or optional by alert level.
 * checkAndAutoDownLoad runs at most once per 30 minutes and only on wifi. It downloads the new
 * package in the background and saves the file path in the update preferences, keyed by version,
 * so the dialog can later install it without downloading again. Both methods clear the stored
 * remote version when the response is null or the request fails.
 */
package com.kw13.lib.utils.download;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.fragment.app.FragmentManager;

import com.zenlenix.app.DLog;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.network.utils.RxUtils;
import com.zenlenix.utils.PreferencesUtils2;
import com.kw13.lib.KwApp;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.http.update.DownInfo;
import com.kw13.lib.http.update.SimpleHttpProgressOnNextListener;
import com.kw13.lib.model.AppInfo;

import rx.Observable;

public class AutoUpdateUtils {

    /**
     * Minimum gap between automatic checks: 30 × 60 × 1000 = 1,800,000 ms, which is 30 minutes.
     */
    public static final long CHECK_INTERVAL = 30 * 60 * 1000;

    public static void checkUpdate(final FragmentManager supportFragmentManager, Observable dataObservable, Callback callback) {
        checkUpdate(supportFragmentManager, dataObservable, false, callback);
    }

    /**
     * Returns "" when the package manager cannot find this package.
     */
    public static String getVerName(Context context) {
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * The context is unused; the code comes from AppInfo.
     */
    public static int getVersionCode(Context context) {
        return AppInfo.get().versionCode;
    }


    /**
     * 检查更新，需要更新时弹出更新对话框
     *
     * @param supportFragmentManager fm
     * @param dataObservable         网络获取data
     * @param cancelIgnoreFunction   是否禁用忽略功能
     * @param callback               无需更新或点击稍后更新后的回调
     */
    public static void checkUpdate(final FragmentManager supportFragmentManager, Observable dataObservable, boolean cancelIgnoreFunction, Callback callback) {
        dataObservable
                .compose(RxUtils.normalParseSchedulers())
                .subscribe(new SimpleNetAction<LatestVersionResponse>() {
                    @Override
                    public void onSuccess(LatestVersionResponse response) {
                        if (null != response) {
                            final LatestVersionResponse.VersionInfo versionInfo = response.version_info;
                            PreferencesUtils2.getDefaultSp(KwApp.getInstance()).putLong("remote_version", versionInfo.version);
                            boolean forceUpdate;
                            // An alert_level of 0 means no prompt: the callback runs and no dialog
                            // is shown. A level of 2 forces the update, and any other value makes
                            // it optional.
                            switch (versionInfo.alert_level) {
                                case 0:
                                    callback.call();
                                    return;
                                case 2:
                                    forceUpdate = true;
                                    break;
                                default:
                                    forceUpdate = false;
                            }
                            // The version is passed as a string, so 123 becomes "123". This is the
                            // same key checkAndAutoDownLoad uses for the saved package path, which
                            // lets the dialog find an earlier download.
                            final DownProgressDialogF downProgressDialogF = DownProgressDialogF
                                    .newInstance(String.valueOf(versionInfo.id), versionInfo.comment,
                                            versionInfo.update_url, versionInfo.version + "", forceUpdate, cancelIgnoreFunction, callback);
                            if (!downProgressDialogF.isDownloading()) {
                                downProgressDialogF.show(supportFragmentManager);
                            }

                        } else {
                            // A null response removes the cached remote version and continues as
                            // if no update were needed.
                            PreferencesUtils2.getDefaultSp(KwApp.getInstance()).removeKey("remote_version");
                            callback.call();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed request also lets the caller continue, because the callback
                        // still runs.
                        PreferencesUtils2.getDefaultSp(KwApp.getInstance()).removeKey("remote_version");
                        callback.call();
                        e.printStackTrace();
                    }
                });
    }

    /**
     * wifi环境下自动检查更新，并在后台下载安装包
     *
     * @param dataObservable 网络获取data
     * @param activity       用于网络请求的activity
     */
    public static void checkAndAutoDownLoad(Observable dataObservable, BusinessActivity activity) {
        // Defaults to 0, so the first call always passes the interval check.
        long preCheckTime = PreferencesUtils2.getDefaultSp(KwApp.getInstance()).getLong("preAutoCheckApkTime", 0);
        if (System.currentTimeMillis() - preCheckTime > CHECK_INTERVAL && "wifi".equals(NetWorkUtils.getInstance().getNetworkTypeName())) {
            // The timestamp is saved before the request, so even a failed check waits the full
            // interval before the next one.
            PreferencesUtils2.getDefaultSp(KwApp.getInstance()).putLong("preAutoCheckApkTime", System.currentTimeMillis());
        } else {
            return;
        }
        dataObservable
                .compose(activity.netTransformer())
                .subscribe(new SimpleNetAction<LatestVersionResponse>() {
                    @Override
                    public void onSuccess(LatestVersionResponse response) {
                        if (null != response) {
                            final LatestVersionResponse.VersionInfo versionInfo = response.version_info;
                            PreferencesUtils2.getDefaultSp(KwApp.getInstance()).putLong("remote_version", versionInfo.version);
                            // Downloads only when no path is stored yet for this version, the
                            // level is not 0, and the URL contains "http". Once a path is stored,
                            // the same version is not downloaded again.
                            if (!PreferencesUtils2.getSp(KwApp.getInstance(), PreferencesUtils2.UPDATE_NAME).containsKey(versionInfo.version + "") && versionInfo.alert_level != 0 && versionInfo.update_url.contains("http")) {
                                DLog.e("AutoDownLoad", "开启自动下载");
                                HttpDownManager.startDown(new DownInfo(versionInfo.update_url, null, DownInfo.TYPE_APK, new SimpleHttpProgressOnNextListener() {
                                    @Override
                                    public void onComplete(String s) {
                                        // Saves the downloaded path under the version string,
                                        // which is where DownProgressDialogF.getDownloadedApkPath
                                        // looks for it.
                                        PreferencesUtils2.getSp(KwApp.getInstance(), PreferencesUtils2.UPDATE_NAME).putString(versionInfo.version + "", s);
                                        DLog.e("AutoDownLoad", "自动下载完成");
                                    }
                                }), activity, false);
                            }

                        } else {
                            PreferencesUtils2.getDefaultSp(KwApp.getInstance()).removeKey("remote_version");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        PreferencesUtils2.getDefaultSp(KwApp.getInstance()).removeKey("remote_version");
                    }
                });
    }
}
