package com.zenlenix.utils.setting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * The "draw over other apps" and "modify system settings" permissions: check them, and open the
 * system screen where the user grants them. An app cannot grant them to itself, so the set
 * methods only report whether the permission already is as asked.
 */
public class SettingsCompat {

    public static boolean canDrawOverlays(Context context) {
        return Settings.canDrawOverlays(context);
    }

    public static boolean setDrawOverlays(Context context, boolean allowed) {
        return canDrawOverlays(context) == allowed;
    }

    /**
     * Opens the overlay permission screen of this app; false when it cannot be opened.
     */
    public static boolean manageDrawOverlays(Context context) {
        return open(context, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
    }

    public static boolean canWriteSettings(Context context) {
        return Settings.System.canWrite(context);
    }

    public static boolean setWriteSettings(Context context, boolean allowed) {
        return canWriteSettings(context) == allowed;
    }

    public static boolean manageWriteSettings(Context context) {
        return open(context, Settings.ACTION_MANAGE_WRITE_SETTINGS);
    }

    private static boolean open(Context context, String action) {
        Intent intent = new Intent(action, Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
