package com.zenlenix.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stack of open activities (each activity adds itself when created and removes itself
 * when destroyed); the last one added is the current one.
 */
public class AppManager {

    private static final AppManager instance = new AppManager();

    private final List<Activity> activities = new ArrayList<>();

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        if (activity != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /** The activity added last and not removed yet, or null. */
    public synchronized Activity currentActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    public synchronized int getCurrentActivityCount() {
        return activities.size();
    }

    /** Finishes every open activity except the given one. */
    public synchronized void finishOther(Activity keep) {
        for (Activity activity : new ArrayList<>(activities)) {
            if (activity != keep) {
                activity.finish();
            }
        }
    }

    /** Back to the app's first screen: finishes every activity above the bottom one. */
    public synchronized void gotoHome() {
        if (!activities.isEmpty()) {
            finishOther(activities.get(0));
        }
    }

    /** Finishes every activity and ends the process. */
    public void exitApp(Context context) {
        synchronized (this) {
            for (Activity activity : new ArrayList<>(activities)) {
                activity.finish();
            }
            activities.clear();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
