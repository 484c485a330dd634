/*
 * Abstract application base. In onCreate it syncs the debug flag, records itself as the static
 * instance and the current thread as the UI thread, and initialises networking and the image
 * loader. Lifecycle callbacks add one when an activity starts and subtract one when it stops, so
 * getActivityCount is zero when no activity is started. Static helpers test for the main thread
 * and post work to it, and logout clears this app's notifications. It declares Cockroach's
 * ExceptionHandler, so concrete subclasses supply handlerException.
 */
package com.zenlenix.app;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import com.zenlenix.imageloader.ImageLoader;
import com.zenlenix.network.utils.NetWorkUtils;
import com.zenlenix.utils.AppUtils;


import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;

/**
 * 继承此BaseApplication，可用于Application的初始化
 *
 */
public abstract class BaseApp extends Application implements Cockroach.ExceptionHandler {

    /**
     * Set in setUp to the thread running onCreate. Until then it is null, so isMainThread returns
     * false.
     */
    public static Thread uiThread;
    public static BaseApp instance;
    public static boolean testMode = false;
    public static boolean debugMode = false;

    public AppManager mAppManager;
    public int activityCount = 0;

    @Override
    public void onCreate() {
        super.onCreate();

        // setUp runs before the callbacks are registered, so instance and uiThread are already set
        // when the first activity callback fires.
        setUp();

        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(Activity activity) {
                // Pairs with onActivityStopped. An activity that starts and then stops nets zero,
                // e.g. 1 goes to 2 on start and back to 1 on stop.
                incrementActivityCount(BaseApp.this);
            }

            @Override
            public void onActivityResumed(Activity activity) {

            }

            @Override
            public void onActivityPaused(Activity activity) {

            }

            @Override
            public void onActivityStopped(Activity activity) {
                decrementActivityCount(BaseApp.this);
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(Activity activity) {

            }
        });
    }


    public static <APP extends BaseApp> APP getInstance() {
        // Unchecked cast to whatever subclass the caller expects. A wrong type fails with
        // ClassCastException where the result is used, and the result is null before onCreate.
        return (APP) instance;
    }

    public static Thread getUIThread() {
        return uiThread;
    }

    public static boolean isDebug() {
        return debugMode;
    }

    public static boolean isTest() {
        return testMode;
    }

    public static void setDebug(boolean debug) {
        BaseApp.debugMode = debug;
    }

    public static void setTest(boolean test) {
        BaseApp.testMode = test;
    }

    /**
     * 添加一个增长Activity的方法
     * @param mApp
     * @return
     */
    public static int incrementActivityCount(BaseApp mApp) {
        // Post-increment returns the count before the change: with 2 it returns 2 and leaves 3.
        // The decrement below behaves the same way.
        return mApp.activityCount++;
    }
    /**
     * 添加一个减少Activity的方法
     * @param mApp
     * @return
     */
    public static int decrementActivityCount(BaseApp mApp) {
        return mApp.activityCount--;
    }
    /**
     * 获取应用程序的Activity活动数量
     * @return
     */
    public int getActivityCount() {
        return activityCount;
    }

    /**
     * 判断是否是主线程
     *
     * @return
     */
    public static boolean isMainThread() {
        return (Thread.currentThread() == uiThread);
    }

    /**
     * 运行在主线程
     *
     * @param runnable
     */
    public static void runInMainThread(Runnable runnable) {
        if (runnable != null) {
            // Emits a single value observed on the Android main-thread scheduler, so the runnable
            // runs later on the main thread. A null runnable is ignored.
            Observable.just(true).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Object>() {
                @Override
                public void call(Object o) {
                    runnable.run();
                }
            });
        }
    }

    /**
     * 注销应用
     */
    public void logout() {
        //用户注销后，直接清空已有的通知
        removeNotification();
    }

    /**
     * 清除通知栏消息
     */
    public void removeNotification() {
        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // cancelAll removes every notification this app has posted.
        notificationManager.cancelAll();
    }

    /**
     * 初始化第三方开源的imageloader
     */
    public void initImageLoader() {
        ImageLoader.init(getApplicationContext());
    }


    private void setUp() {
        // Debug syncing comes first, then the statics are set, then network and image-loader
        // setup, both of which are given this application.
        AppUtils.syncIsDebug(this);
        instance = this;
        uiThread = Thread.currentThread();
        mAppManager = AppManager.getAppManager();
        NetWorkUtils.getInstance().init(this);
        initImageLoader();
    }
}
