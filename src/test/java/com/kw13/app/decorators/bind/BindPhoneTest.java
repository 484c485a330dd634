package com.kw13.app.decorators.bind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.hwangjr.rxbus.RxBus;
import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.wxapi.model.WeixinAuthResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import backend.Backend;

/** WeChat login of an unknown WeChat user leads to bind/phone, which binds a phone and logs in. */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity bindScreen() throws Exception {
        Backend.start(new File("src/test/resources/backend/account/wx"), new File("src/test/resources/backend/account"),
                new File("src/test/resources/backend/start"));
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity login = AppRun.open(AppRun.next());
        ((CheckBox) login.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.click(login, R.id.wx_login_btn);
        assertEquals("com.tencent.mm", AppRun.next().getComponent().getPackageName());
        // What WXEntryActivity posts when WeChat hands back the authorisation.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        RxBus.get().post("wx_auth_success", new WeixinAuthResp(resp));

        Intent intent = AppRun.next();
        assertEquals("wx-code-1", Backend.last("POST", "/api/doctor/requiretoken").form.get("code"));
        return AppRun.open(intent);
    }

    @Test
    public void wechatLoginThenBindPhoneSendsCodesAndOpensMain() throws Exception {
        Activity bind = bindScreen();
        ((EditText) bind.findViewById(R.id.code_phone_et)).setText("13900000000");
        AppRun.click(bind, R.id.code_get_code_tv);
        AppRun.idle(300);
        ((EditText) bind.findViewById(R.id.et_password)).setText("ab12");
        AppRun.click(bind, R.id.tv_submit);
        AppRun.waitFor(() -> ((android.widget.TextView) bind.findViewById(R.id.code_second_tv)).getText().toString().matches("[1-6]?[0-9]s"));
        Map<String, String> sms = Backend.last("POST", "/api/doctor/sms/send").form;
        assertEquals("WechatBinding ab12 wx-code-1", sms.get("type") + " " + sms.get("captcha") + " " + sms.get("wechat_code"));
        String countdown = ((android.widget.TextView) bind.findViewById(R.id.code_second_tv)).getText().toString();
        assertTrue(countdown, countdown.matches("[1-6]?[0-9]s"));

        ((EditText) bind.findViewById(R.id.code_get_code_et)).setText("123456");
        assertEquals("我已阅读并同意", ((CheckBox) bind.findViewById(R.id.cbAgree)).getText().toString());
        ((CheckBox) bind.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.click(bind, R.id.code_login_tv);
        Intent main = AppRun.next();
        Backend.Request sent = Backend.last("POST", "/api/doctor/register/v2");
        assertEquals("type=WechatBinding", sent.query);
        assertEquals("13900000000 123456 wx-code-1", sent.form.get("phone") + " " + sent.form.get("sms_code") + " " + sent.form.get("wechat_code"));
        assertTrue(AppRun.decorators(main).contains(MainDecorator.class));
    }

    @Test
    public void withoutTheAgreementNothingIsBound() throws Exception {
        Activity bind = bindScreen();
        ((EditText) bind.findViewById(R.id.code_phone_et)).setText("13900000000");
        ((EditText) bind.findViewById(R.id.code_get_code_et)).setText("123456");
        AppRun.click(bind, R.id.code_login_tv);
        AppRun.idle(300);
        assertEquals("请同意并勾选“快问用户协议”", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/register/v2"));
    }
}
