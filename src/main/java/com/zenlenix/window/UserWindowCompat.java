package com.zenlenix.window;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsControllerCompat;

/**
 * Colours and modes of an activity's status and navigation bars.
 */
public class UserWindowCompat {

    private final Activity activity;

    public UserWindowCompat(Activity activity) {
        this.activity = activity;
    }

    private Window window() {
        return activity == null ? null : activity.getWindow();
    }

    private WindowInsetsControllerCompat controller(Window window) {
        return WindowCompat.getInsetsController(window, window.getDecorView());
    }

    public void setStatusBarColor(int color) {
        Window window = window();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public void setNavigationBarColor(int color) {
        Window window = window();
        if (window == null) {
            return;
        }
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setNavigationBarColor(color);
    }

    /**
     * light: dark icons for a light status bar.
     */
    public void setLightStatusBars(boolean light) {
        Window window = window();
        if (window != null) {
            controller(window).setAppearanceLightStatusBars(light);
        }
    }

    public void setLightNavigationBars(boolean light) {
        Window window = window();
        if (window != null) {
            controller(window).setAppearanceLightNavigationBars(light);
        }
    }

    /**
     * The content reaches under a transparent status bar.
     */
    public void statusBarTransparent() {
        Window window = window();
        if (window == null) {
            return;
        }
        View decor = window.getDecorView();
        decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * The content reaches under transparent status and navigation bars.
     */
    public void systemBarTransparent() {
        Window window = window();
        if (window == null) {
            return;
        }
        WindowCompat.setDecorFitsSystemWindows(window, false);
        setStatusBarColor(Color.TRANSPARENT);
        setNavigationBarColor(Color.TRANSPARENT);
    }

    /**
     * Hides the system bars; a swipe shows them for a moment.
     */
    public void fullScreen() {
        Window window = window();
        if (window == null) {
            return;
        }
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.layoutInDisplayCutoutMode =
                    WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            window.setAttributes(attributes);
        }
        WindowInsetsControllerCompat controller = controller(window);
        controller.hide(androidx.core.view.WindowInsetsCompat.Type.systemBars());
        controller.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }
}
