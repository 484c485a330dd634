/*
 * Converts between pixel, dp and sp sizes and reads screen, status bar and navigation bar
 * dimensions. Most conversions go through getDisplayMetrics, which fetches real display metrics on
 * each call. It prefers the context's own display on Android R and later and falls back to the
 * window manager's default display when that lookup throws. applyDimension applies the platform
 * unit formulas to a supplied DisplayMetrics.
 */
package com.zenlenix.utils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.text.TextPaint;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;

public class DisplayUtils extends Basic {

    /**
     * 按名称读取系统 dimen 资源，找不到时返回 0
     */
    public static int getDimensionPixelSizeByName(@NonNull Context context, String name) {
        Resources resources = context.getResources();
        // Looks up the platform's own resource; a missing name gives id 0, so the method returns
        // 0.
        int id = resources.getIdentifier(name, "dimen", "android");
        if (id > 0) {
            return resources.getDimensionPixelSize(id);
        }
        return 0;
    }

    public static int getStatusBarHeight(@NonNull Context context) {
        return getDimensionPixelSizeByName(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(@NonNull Context context) {
        return getDimensionPixelSizeByName(context, "navigation_bar_height");
    }

    public static float applyDimension(int unit, float f, DisplayMetrics displayMetrics) {
        float value;
        switch (unit) {
            case TypedValue.COMPLEX_UNIT_PX:
                return f;
            case TypedValue.COMPLEX_UNIT_DIP:
                value = f * displayMetrics.density;
                return value;
            case TypedValue.COMPLEX_UNIT_SP:
                value = f * displayMetrics.scaledDensity;
                return value;
            case TypedValue.COMPLEX_UNIT_PT:
                // A point is 1/72 inch, so 36pt at xdpi 320 gives 160px; only horizontal dpi is
                // used.
                value = f * displayMetrics.xdpi * (1.0f / 72);
                return value;
            case TypedValue.COMPLEX_UNIT_IN:
                value = f * displayMetrics.xdpi;
                return value;
            case TypedValue.COMPLEX_UNIT_MM:
                value = f * displayMetrics.xdpi * (1.0f / 25.4f);
                return value;
        }
        // Unknown unit codes yield 0.
        return 0;
    }

    public static int dip2px(Context context, int dipValue) {
        DisplayMetrics displayMetrics = getDisplayMetrics(context);
        // Adding 0.5 before truncating rounds to nearest: 10dp at density 2.625 is 26.25, plus 0.5
        // gives 26.
        return (int) (dipValue * displayMetrics.density + 0.5f);
    }

    public static int dpToPxInt(Context context, int dpValue) {
        // dip2px already returns a rounded int, so the extra 0.5 does not change the result.
        return (int) (dip2px(context, dpValue) + 0.5f);
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            try {
                // getDisplay throws for a context not tied to a display, such as the application
                // context; the catch then falls through to the WindowManager path.
                Display display = context.getDisplay();
                display.getRealMetrics(displayMetrics);
                return displayMetrics;
            } catch (Exception e) {//不行，需降版本
                Log.w("DisplayUtils", context + " getDisplay failure");
            }
        }
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getRealMetrics(displayMetrics);
        return displayMetrics;
    }

    public static int getScreenHeight(Context context) {
        return getDisplayMetrics(context).heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return getDisplayMetrics(context).widthPixels;
    }

    public static float getTextWidth(Context context, String text, int textSize) {
        TextPaint textPaint = new TextPaint();
        float scaledDensity = getDisplayMetrics(context).scaledDensity;
        // textSize is treated as sp and scaled to px before measuring, so 14 at scaledDensity 3
        // measures at 42px.
        textPaint.setTextSize(textSize * scaledDensity);
        return textPaint.measureText(text);
    }

    /**
     * 将px值转换为dip或dp值，保证尺寸大小不变
     */
    public static float px2dip(Context context, float pxValue) {
        float scale = getDisplayMetrics(context).density;
        return pxValue / scale;
    }

    /**
     * px 值按 scaledDensity 换算
     */
    public static float px2sp(Context context, float pxValue) {
        float scale = getDisplayMetrics(context).scaledDensity;
        return pxValue / scale;
    }

    public static int pxToDpCeilInt(Context context, int pxValue) {
        // Rounds to nearest, not up: 22px at density 3 is 7.33, plus 0.5 is 7.83, which truncates
        // to 7.
        return (int) (px2dip(context, pxValue) + 0.5f);
    }

    /**
     * sp 转 px，按 scaledDensity 换算
     */
    public static float sp2px(Context context, float spValue) {
        // Uses the sp branch of applyDimension, so px equals sp times scaledDensity.
        return applyDimension(TypedValue.COMPLEX_UNIT_SP, spValue, getDisplayMetrics(context));
    }
}
