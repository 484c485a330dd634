package com.kw13.lib;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.zenlenix.app.BaseApp;
import com.zenlenix.app.Cockroach;
import com.zenlenix.interfaces.Callback;
import com.zenlenix.network.JsonDataResponse;
import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.utils.AppUtils;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.http.update.CurrentVersionInfo;
import com.kw13.lib.http.update.SubmitVersionInfo;
import com.kw13.lib.model.AppInfo;
import com.kw13.lib.model.IGetUser;
import com.kw13.lib.model.ILogin;
import com.kw13.lib.model.PushBean;
import com.kw13.lib.service.WorkerService;
import com.kw13.lib.utils.download.AutoUpdateUtils;

import rx.Observable;
import rx.functions.Action0;
import rx.functions.Action1;

/**
 * Application base of the apps: session, user refresh, version check, push hand-over, crash
 * handling and the polling service. U is the response type that carries the user.
 */
public abstract class KwApp<U extends IGetUser> extends BaseApp {

    /**
     * Repeated 401s within this time log out only once.
     */
    public static final long LOGOUT_THROTTLE = 2000L;

    /**
     * When set, a caught crash is also shown as a toast.
     */
    public boolean showError = true;
    public long lastLogoutTime = 0L;

    public static KwApp getInstance() {
        return (KwApp) BaseApp.instance;
    }

    public static String getWxAppKey() {
        return getInstance().getString(R.string.wx_app_key);
    }

    /**
     * Polling runs while a user is logged in and one of the app's activities is started.
     */
    public static boolean usePolling() {
        KwApp app = getInstance();
        return app != null && app.getActivityCount() > 0 && AccountManager.getInstance().isLogin();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A debug build lets crashes through; a release build reports them and keeps running.
        if (!AppUtils.isDebug()) {
            Cockroach.install(this);
        }
    }

    /**
     * "Doctor", "Assistant"...: sent as sender type and version client.
     */
    public abstract String userType();

    /**
     * Push alias/account prefix, e.g. "doctor_" for the user 12 gives "doctor_12".
     */
    public String userPushPrefix() {
        return userType().toLowerCase() + "_";
    }

    public void catchLog(int level, String message) {
        Log.println(level, "KwApp", message);
    }

    public abstract void onReceivePushMessage(PushBean pushBean);

    /**
     * Opens the page of a tapped push; byPush is true when no activity of the app is running.
     */
    public abstract void toPager(boolean byPush, PushBean pushBean);

    public abstract Observable<JsonDataResponse<U>> userInfoObservable();

    public abstract Observable versionUpdateObservable();

    public abstract void submitCheckVersion(SubmitVersionInfo info);

    /**
     * Local data upgrades of this version.
     */
    public abstract void updateVersionLocal();

    public abstract void getHomeTab();

    public boolean isStartForMain() {
        return false;
    }

    public void updateUserInfo() {
        updateUserInfo(null, null, null);
    }

    /**
     * Fetches the user, saves it and posts "update_user_info"; the request ends with the
     * observer's lifecycle when one is given.
     */
    public void updateUserInfo(KwLifecycleObserver observer, Action0 successAction, Action1<Throwable> errorAction) {
        Observable<JsonDataResponse<U>> request = userInfoObservable();
        if (observer != null) {
            request = request.compose(observer.<JsonDataResponse<U>>bindUntilEvent());
        }
        AccountManager.getInstance().getAccountImpl().updateUser(request, successAction, errorAction);
    }

    public CurrentVersionInfo getCurrentVersionInfo() {
        CurrentVersionInfo info = new CurrentVersionInfo();
        info.version = AutoUpdateUtils.getVersionCode(this);
        info.client = userType();
        info.system = "Android";
        info.scene = "Launch";
        return info;
    }

    /**
     * Applies the local upgrades, then asks the server for a newer version; callback runs when
     * there is none or the user puts it off.
     */
    public void updateVersion(FragmentManager fragmentManager, Callback callback) {
        updateVersionLocal();
        AutoUpdateUtils.checkUpdate(fragmentManager, versionUpdateObservable(), callback);
    }

    /**
     * Saves the session of a login.
     */
    public void onLoginSuccess(ILogin login) {
        AccountManager.getInstance().saveToken(login.getToken());
        if (login.getUser() != null) {
            AccountManager.getInstance().save(login.getUser());
        }
    }

    /**
     * After login or a user refresh: starts the polling service.
     */
    public void initApp() {
        ContextCompat.startForegroundService(this, new Intent(this, WorkerService.class));
    }

    /**
     * Called on each 401: logs out once for a burst of failed requests.
     */
    public synchronized void logoutThrottle() {
        long now = System.currentTimeMillis();
        if (now - lastLogoutTime > LOGOUT_THROTTLE) {
            lastLogoutTime = now;
            logout();
        }
    }

    /**
     * Ends the session and starts the app again from its launcher, which then shows login.
     */
    @Override
    public void logout() {
        super.logout();
        AccountManager.getInstance().logout();
        stopService(new Intent(this, WorkerService.class));
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        if (launcher != null) {
            launcher.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(launcher);
        }
    }

    @Override
    public void handlerException(Thread thread, Throwable ex) {
        catchLog(Log.ERROR, Log.getStackTraceString(ex));
        if (showError) {
            Toast.makeText(this, String.valueOf(ex), Toast.LENGTH_SHORT).show();
        }
    }
}
