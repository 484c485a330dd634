package com.zenlenix.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;

import com.zenlenix.app.AppManager;
import com.zenlenix.app.BaseApp;

/**
 * Base of the static helpers that need the screen in front or the app's resources.
 */
public class Basic {

    /**
     * The activity on top of the app's stack, or null when there is none.
     */
    public static Activity getActivity() {
        return AppManager.getAppManager().currentActivity();
    }

    public static Context getAppContext() {
        return BaseApp.getInstance();
    }

    public static Resources getResources() {
        return BaseApp.getInstance().getResources();
    }
}
