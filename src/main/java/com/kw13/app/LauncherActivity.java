/*
 * Runs the launch screen: it applies the launcher theme and full screen, and once the user is
 * known it refreshes the remote config before handing off to the base launcher flow. The base
 * class then calls back into the routing methods here, which open login, a push or shortcut
 * target, or the main screen. The main screen is picked by the user's role, and openMain closes
 * the launcher afterwards.
 */
package com.kw13.app;

import android.os.Bundle;

import com.zenlenix.app.DLog;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.window.UserWindowCompat;
import com.kw13.app.decorators.login.ChangePwdDecorator;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.push.PushForDoctorHelper;
import com.kw13.app.util.ShortCutUtils;
import com.kw13.lib.BaseLauncherActivity;
import com.kw13.lib.SingleTaskActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.model.PushBean;

/**
 * description: 启动页
 */

public class LauncherActivity extends BaseLauncherActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme and window flags are set before super.onCreate so the base class builds its window
        // with them.
        setTheme(R.style.DoctorAppTheme_Launcher);
        new UserWindowCompat(this).fullScreen();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onUserUpdate() {
        // A non-empty force_edit_password sends the user to the change-password screen and closes
        // the launcher instead of continuing; otherwise the base update flow runs. The lambda
        // returns null because the callback type expects a return value.
        ConfigUtils.INSTANCE.refreshConfig(mLifecycleObserver, null, it -> {
            if (CheckUtils.isAvailable(it.force_edit_password)) {
                ChangePwdDecorator.Companion.start(LauncherActivity.this.getActivity(), it.force_edit_password);
                LauncherActivity.this.finish();
            } else {
                super.onUserUpdate();
            }
            return null;
        });
    }

    @Override
    public void toIntentPager(PushBean pushInfo) {
        DLog.e("LauncherActivity", "toPager");
        PushForDoctorHelper.INSTANCE.toPager(this, pushInfo);
    }

    @Override
    public void toLogin() {

        gotoActivity("doctor_login");
    }

    @Override
    public void toMain(PushBean pushBean) {
        Bundle bundle = new Bundle();
        // The push target reaches the main screen under the key pushTarget.
        bundle.putParcelable("pushTarget", pushBean);
        openMain(bundle);
    }

    /**
     * 跳转至指定页面
     * @param uri
     */
    @Override
    public void toIntentPager(String uri) {
        DLog.e("LauncherActivity", "toPager");
        ShortCutUtils.Companion.toPage(this, uri);
    }

    @Override
    public void toMain(String uri) {
        // A shortcut Uri goes under shortCutTarget; a null or empty one opens the main screen with
        // no extras.
        if (CheckUtils.isAvailable(uri)) {
            Bundle bundle = new Bundle();
            bundle.putString("shortCutTarget", uri);
            openMain(bundle);
        } else {
            openMain(null);
        }
    }

    private void openMain(Bundle bundle) {
        // Doctors get the single-task main screen; other users get the assistant main, in its
        // single form when no studio is set. finish runs after every branch, so the launcher does
        // not stay behind the opened screen.
        if (DoctorApp.getDoctor().isDoctor()) {
            if (bundle != null){
                IntentUtils.gotoActivity(LauncherActivity.this, "main", SingleTaskActivity.class, bundle);
            } else {
                IntentUtils.gotoActivity(LauncherActivity.this, "main", SingleTaskActivity.class);
            }
        } else {
        if (!DoctorApp.getDoctor().hasStudioSet()) {
            gotoActivity("assistant/mainWithSingle");
        } else {
            gotoActivity("assistant/main");
        }
        }
        finish();
    }
}
