/*
 * Startup screen that decides where the app goes first. onCreate reads a push payload and a
 * shortcut target from the intent. When logged in and not the task root, it routes straight to
 * toIntentPager and finishes without any layout. Otherwise it shows a blank Space, and the first
 * onResume runs a network check and a version update. Then either user info is refreshed before
 * toMain, or login opens after MIN_TIME. The launched flag keeps the flow to one run per instance,
 * and subclasses supply every navigation target.
 */
package com.kw13.lib;

import android.os.Bundle;
import android.view.View;
import android.widget.Space;

import com.zenlenix.network.KwLifecycleObserver;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.ToastUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.model.PushBean;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import rx.Observable;
import rx.Subscription;

public abstract class BaseLauncherActivity extends BusinessActivity {
    /**
     * Delay in milliseconds before routing to login when there is no token: 2000 ms is two
     * seconds.
     */
    public static final long MIN_TIME = 2000L;
    public static final String SHORT_CUT_TARGET = "shortCutTarget";
    /**
     * Becomes true once routing has begun, and onResume checks it, so returning to this screen
     * never restarts the flow.
     */
    public AtomicBoolean launched = new AtomicBoolean(false);

    public PushBean pushBean;
    public String shortCutTarget;
    public KwLifecycleObserver mLifecycleObserver;
    private Subscription mLoginTimer;

    public View getLayoutView() {
        return new Space(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleObserver = new KwLifecycleObserver(this);
        pushBean = getIntent().getParcelableExtra("pushBean");
        shortCutTarget = getIntent().getStringExtra(SHORT_CUT_TARGET);
        // Another activity already sits below this one in the task, so this instance only forwards
        // the payload and closes.
        if (AccountManager.getInstance().isLogin() && !isTaskRoot()) {
            if (pushBean != null) {
                launched.set(true);
                launchPushBean(pushBean);
                finish();
            } else if (CheckUtils.isAvailable(shortCutTarget)) {
                launched.set(true);
                launchShortCut(shortCutTarget);
                finish();
            } else {
                // Nothing to forward: just close and leave the existing task as it is.
                finish();
            }
            // Returning here skips setContentView, so an instance that is finishing never inflates
            // its layout.
            return;
        }
        setContentView(getLayoutView());
    }

    @Override
    public void onResume() {
        super.onResume();
        if (launched.get()) {
            return;
        }
        checkNetworkAndUpdate();
    }

    @Override
    public void onDestroy() {
        // Cancels a pending login timer so toLogin and finish do not fire after the activity is
        // destroyed.
        if (mLoginTimer != null) {
            mLoginTimer.unsubscribe();
        }
        super.onDestroy();
    }

    private void checkNetworkAndUpdate() {
        // Set before any asynchronous work so a second onResume during the update cannot start the
        // flow again.
        launched.set(true);
        if (!NetWorkUtils.getInstance().isNetworkAvailable()) {
            ToastUtils.show("网络未连接，请检查网络设置！");
            toLogin();
            finish();
            return;
        }

        KwApp.getInstance().updateVersion(getSupportFragmentManager(), () -> {
            // With a token present, user info is refreshed first; without one, the timer path
            // leads to login.
            if (CheckUtils.isAvailable(AccountManager.getInstance().getAccountInfo().getToken())) {
                KwApp.getInstance().updateUserInfo(mLifecycleObserver, () -> {
                    // The home tab is fetched only when a user object exists, but onUserUpdate
                    // runs either way.
                    if (AccountManager.getInstance().getAccountInfo().getUser() != null) {
                        KwApp.getInstance().getHomeTab();
                    }
                    onUserUpdate();
                }, o -> {
                    ToastUtils.show("获取医生信息失败，请重新登录");
                    toLogin();
                    finish();
                });
            } else {
                // No token: wait MIN_TIME, then show login.
                mLoginTimer = Observable.timer(MIN_TIME, TimeUnit.MILLISECONDS).subscribe(aLong -> {
                    toLogin();
                    finish();
                });
            }
        });

    }

    /**
     * Priority: push payload, then shortcut target, then an empty target for the plain main
     * screen.
     */
    public void onUserUpdate() {
        KwApp.getInstance().initApp();
        if (pushBean != null) {
            toMain(pushBean);
        } else if (CheckUtils.isAvailable(shortCutTarget)) {
            toMain(shortCutTarget);
        } else {
            toMain("");
        }
    }

    public abstract void toLogin();

    public abstract void toMain(PushBean pushBean);

    public abstract void toIntentPager(PushBean pushBean);

    public abstract void toMain(String target);

    /**
     * A push opened over a running task goes to toIntentPager, not toMain.
     */
    private void launchPushBean(PushBean pushBean) {
        toIntentPager(pushBean);
    }

    public abstract void toIntentPager(String target);

    private void launchShortCut(String shortCutTarget) {
        toIntentPager(shortCutTarget);
    }
}
