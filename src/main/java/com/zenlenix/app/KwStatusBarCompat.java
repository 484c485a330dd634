/*
 * Sets an activity's status bar color through StatusBarCompat, swapping a requested white for a
 * translucent black on releases before Android M.
 */
package com.zenlenix.app;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.githang.statusbar.StatusBarCompat;

/**
 * 修改状态栏的颜色
 */
public class KwStatusBarCompat {

    public static void setStatusBarColor(@NonNull Activity activity, @ColorInt int statusColor) {
        // Only the exact Color.WHITE value matches, and the replacement is black at alpha 80 of
        // 255.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && isWhite(statusColor))
            statusColor = Color.argb(80, 0, 0, 0);

        StatusBarCompat.setStatusBarColor(activity, statusColor);
    }

    //判断颜色是否为白色
    private static boolean isWhite(@ColorInt int color) {
        return color == Color.WHITE;
    }
}
