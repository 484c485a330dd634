package com.kw13.app.decorators.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.view.dialog.ProgressDialogF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;
import backend.Backend.Request;

/** From the launcher to the login screen, log in with phone and password, land on main. */
@RunWith(RobolectricTestRunner.class)
public class DoctorLoginTest {
    private Activity login;

    @Before
    public void setUp() throws Exception {
        Backend.start(new File("src/test/resources/backend/start"));
        // The account manager is a process-wide singleton: no session is left from another test.
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        login = AppRun.open(AppRun.next());
        ((EditText) login.findViewById(R.id.pwd_phone_et)).setText("13800000000");
        ((EditText) login.findViewById(R.id.pwd_pwd_et)).setText("abc12345");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void passwordLoginSendsPhoneAndPasswordAndOpensMain() throws Exception {
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.click(login, R.id.pwd_login_tv);

        Intent main = AppRun.next();
        Request sent = Backend.last("POST", "/api/doctor/requiretoken");
        assertEquals("13800000000", sent.form.get("phone"));
        assertEquals("abc12345", sent.form.get("password"));
        assertTrue(AppRun.decorators(main).contains(MainDecorator.class));
    }

    @Test
    public void withoutTheAgreementTickedNothingIsSent() throws Exception {
        AppRun.click(login, R.id.pwd_login_tv);
        AppRun.idle(300);

        assertNull(Backend.last("POST", "/api/doctor/requiretoken"));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("请同意并勾选"));
    }

    @Test
    public void aCodeRequestCutOffByTheNetworkTakesTheLoadingAway() throws Exception {
        ((EditText) login.findViewById(R.id.code_phone_et)).setText("13800000000");
        AppRun.click(login, R.id.code_get_btn);
        AppRun.idle(300);
        ((EditText) login.findViewById(R.id.et_password)).setText("ab12");
        Backend.stop();
        AppRun.click(login, R.id.tv_submit);
        AppRun.waitFor(() -> "网络异常，请检查您的网络设置".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle(300);

        assertFalse(((FragmentActivity) login).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof ProgressDialogF));
    }
}
