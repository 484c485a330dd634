package com.kw13.app.decorators.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.Map;
import java.util.function.LongSupplier;

import backend.Backend;

/** Forgot password from the login screen, and the forced password change after login. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    private Activity login(String... dirs) throws Exception {
        File[] files = new File[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            files[i] = new File("src/test/resources/backend/" + dirs[i]);
        }
        Backend.start(files);
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity login = AppRun.open(AppRun.next());
        ((EditText) login.findViewById(R.id.pwd_phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd_pwd_et)).setText("abc12345");
        return login;
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void forgotPasswordSendsCodeAndResetsWithTheLoginPhone() throws Exception {
        AppRun.click(login("account", "start"), R.id.forget_pwd_tv);
        Activity forget = AppRun.open(AppRun.next());
        assertEquals("13800000000", ((EditText) forget.findViewById(R.id.phone_et)).getText().toString());
        // the one 获取验证码 is the bound get_check_code_tv inside verify_code_btn, which itself takes no tap
        TextView getCode = forget.findViewById(R.id.get_check_code_tv);
        assertEquals("获取验证码", getCode.getText().toString());
        View frame = forget.findViewById(R.id.verify_code_btn);
        assertTrue(getCode.getParent() == frame && !frame.isClickable());
        AppRun.click(forget, R.id.get_check_code_tv);
        AppRun.idle(300);
        ((EditText) forget.findViewById(R.id.et_password)).setText("ab12");
        AppRun.click(forget, R.id.tv_submit);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/sms/send") != null);
        AppRun.idle(300);
        assertEquals("FindPassword", Backend.last("POST", "/api/doctor/sms/send").form.get("type"));

        ((EditText) forget.findViewById(R.id.check_code_et)).setText("654321");
        assertFalse(forget.findViewById(R.id.commit_tv).isEnabled());
        ((EditText) forget.findViewById(R.id.pwd_et)).setText("new 1234");
        assertEquals("new1234", ((EditText) forget.findViewById(R.id.pwd_et)).getText().toString());
        AppRun.click(forget, R.id.commit_tv);
        AppRun.waitFor(forget::isFinishing);
        Map<String, String> sent = Backend.last("POST", "/api/doctor/password/find").form;
        assertEquals("13800000000 654321 new1234", sent.get("phone") + " " + sent.get("sms_code") + " " + sent.get("password"));
    }

    @Test
    public void aTapOnTheRunningCountdownAsksForNoSecondCode() throws Exception {
        AppRun.click(login("account", "start"), R.id.forget_pwd_tv);
        Activity forget = AppRun.open(AppRun.next());
        AppRun.tap(forget, forget.findViewById(R.id.get_check_code_tv));
        AppRun.idle(300);
        ((EditText) forget.findViewById(R.id.et_password)).setText("ab12");
        AppRun.click(forget, R.id.tv_submit);
        AppRun.waitFor(() -> forget.findViewById(R.id.get_check_code_tv).getVisibility() == View.GONE);
        AppRun.idle(300);
        // the picture code and the SMS asked for so far: one of each
        LongSupplier asks = () -> Backend.requests().stream()
                .filter(r -> r.path.equals("/api/doctor/captcha") || r.path.equals("/api/doctor/sms/send")).count();
        assertEquals(2, asks.getAsLong());
        AppRun.tap(forget, forget.findViewById(R.id.code_count_down_tv));
        AppRun.idle(500);
        assertEquals(2, asks.getAsLong());
    }

    @Test
    public void forcedChangeAfterLoginLocksOldPasswordAndGoesOnToMain() throws Exception {
        Activity login = login("account/forced", "account", "start");
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.click(login, R.id.pwd_login_tv);
        Activity change = AppRun.open(AppRun.next());
        EditText old = change.findViewById(R.id.pwd_et_old);
        assertEquals("abc12345", old.getText().toString());
        assertFalse(old.isEnabled());
        assertEquals(View.VISIBLE, change.findViewById(R.id.tv_tips).getVisibility());
        assertEquals("修改密码", ((TextView) change.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("旧密码", ((TextView) change.findViewById(R.id.tv_old_pwd)).getText().toString());
        assertEquals("提交", ((TextView) change.findViewById(R.id.commit_tv)).getText().toString());

        ((EditText) change.findViewById(R.id.pwd_et_first)).setText("new12345");
        ((EditText) change.findViewById(R.id.pwd_et_second)).setText("new12");
        assertFalse(change.findViewById(R.id.commit_tv).isEnabled());
        ((EditText) change.findViewById(R.id.pwd_et_second)).setText("new12345");
        AppRun.click(change, R.id.commit_tv);
        Intent main = AppRun.next();
        String body = Backend.last("POST", "/api/doctor/password/reset").body;
        assertTrue(body, body.contains("\"old_password\":\"abc12345\"") && body.contains("\"password_confirmed\":\"new12345\""));
        assertTrue(AppRun.decorators(main).contains(MainDecorator.class));
    }

    @Test
    public void theLegacyLoginOpensTheSetPasswordTutorialImage() throws Exception {
        Activity login = login("account", "start");
        IntentUtils.gotoActivity(login, "login");
        Activity legacy = AppRun.open(AppRun.next());
        AppRun.click(legacy, R.id.getps_btn);
        Activity tutorial = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> tutorial.findViewById(com.kw13.lib.R.id.progressBar).getVisibility() == View.GONE);
        assertNotNull(Backend.last("GET", "/assets/images/android-setpwd.jpg"));
        assertEquals(View.GONE, tutorial.findViewById(com.kw13.lib.R.id.progressBar).getVisibility());
        assertEquals(View.GONE, tutorial.findViewById(R.id.fail_show).getVisibility());
    }

    @Test
    public void settingAFirstPasswordSendsNoOldPasswordAndCloses() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "set_pwd");
        Activity set = AppRun.open(AppRun.next());
        assertEquals("设置密码", ((TextView) set.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("13800000000", ((EditText) set.findViewById(R.id.phone_et)).getText().toString());
        assertEquals("提交", ((TextView) set.findViewById(R.id.commit_tv)).getText().toString());
        assertFalse(set.findViewById(R.id.commit_tv).isEnabled()); // enabled once both passwords are valid
        ((EditText) set.findViewById(R.id.pwd_et_first)).setText("abc 123");
        ((EditText) set.findViewById(R.id.pwd_et_second)).setText("abc12");
        assertFalse(set.findViewById(R.id.commit_tv).isEnabled());
        ((EditText) set.findViewById(R.id.pwd_et_second)).setText("abc123");
        AppRun.click(set, R.id.commit_tv);
        AppRun.waitFor(set::isFinishing);
        String body = Backend.last("POST", "/api/doctor/password/reset").body;
        assertTrue(body, !body.contains("old_password") && body.contains("\"password\":\"abc123\""));
        assertTrue(set.isFinishing());
    }
}
