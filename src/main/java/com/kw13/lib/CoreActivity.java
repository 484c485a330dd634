/*
 * Base activity for screens. It pins font scale to 1.0, binds a decorator builder taken from the
 * intent, and colours the status and navigation bars with light icons. It then builds the view
 * through hooks in a fixed order. onCreate binds and runs onPreCreate before super.onCreate, then
 * calls getLayoutView, setContentView, onViewInflated and onViewCreated. Back presses go to the
 * decorators first, loading is hidden on pause, and unbind runs after super.onDestroy.
 */
package com.kw13.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.zenlenix.window.UserWindowCompat;
import com.kw13.lib.decorator.DecoratedActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.router.RouterHelper;

public class CoreActivity extends DecoratedActivity {

    /**
     * -1 means not yet resolved. Opaque white is 0xFFFFFFFF, which is -1 as an int, so that colour
     * would be looked up again on every call.
     */
    public static int cachedStatusBarColor = -1;

    public static int getDefaultStatusBarColor() {
        if (cachedStatusBarColor == -1) {
            cachedStatusBarColor = ContextCompat.getColor(KwApp.getInstance(), R.color.colorPrimary);
        }
        return cachedStatusBarColor;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // Any non-default font scale is replaced with 1.0, so text sizes ignore the system
        // font-size setting. Other configuration values come from newBase unchanged.
        if (newBase.getResources().getConfiguration().fontScale != 1.0f) {
            Configuration configuration = new Configuration();
            configuration.fontScale = 1.0f;
            super.attachBaseContext(newBase.createConfigurationContext(configuration));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        DecoratedActivity.Builder builder = IntentUtils.getBuilder(getIntent());
        // When the intent has no builder, the login route output is written into the intent
        // extras, so later getIntent reads see the same data.
        if (builder == null) {
            Bundle bundle = RouterHelper.outputFor(this, "login");
            getIntent().putExtras(bundle);
            builder = IntentUtils.getBuilder(bundle);
        }
        bind(builder);
        UserWindowCompat userWindowCompat = new UserWindowCompat(this);
        userWindowCompat.setStatusBarColor(getStatusBarColor());
        userWindowCompat.setNavigationBarColor(getStatusBarColor());
        userWindowCompat.setLightStatusBars(true);
        userWindowCompat.setLightNavigationBars(true);
        // onPreCreate must run before super.onCreate, and the bar colours and builder binding come
        // before both.
        onPreCreate();
        super.onCreate(savedInstanceState);
        View layoutView = getLayoutView();
        setContentView(layoutView);
        onViewInflated(layoutView);
        onViewCreated(layoutView, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unbind();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A decorator returning true consumes the back press; otherwise normal handling
            // applies.
            return getDecorators().onBack() || super.onKeyDown(keyCode, event);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideLoading();
    }
}
