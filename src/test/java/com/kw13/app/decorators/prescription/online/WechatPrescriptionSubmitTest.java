package com.kw13.app.decorators.prescription.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.decorators.prescription.special.decorator.PrescriptionPreviewDecorator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** G4: a WeChat prescription (微信开方) opened again, filled, previewed, stored, and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class WechatPrescriptionSubmitTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/wechat"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Reopens prescription 77 as a WeChat prescription, fills the usage it lacks, submits it: its preview. */
    private Activity previewOfFilledWechatPrescription() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startWechatPrescriptionForOpenAgain(launcher, 77, -1);
        Activity wechat = AppRun.open(AppRun.next());
        AppRun.idle(800);
        ((TextView) wechat.findViewById(R.id.special_daily_text)).setText("1");
        ((TextView) wechat.findViewById(R.id.special_max_text)).setText("2");
        AppRun.click(wechat, R.id.submit_button);
        AppRun.idle(500);
        assertEquals("Wechat", new JSONObject(Backend.last("POST", "/api/doctor/prescription/review").body)
                .getString("prescription_type"));
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(PrescriptionPreviewDecorator.class));
        Activity preview = AppRun.open(next);
        AppRun.idle(300);
        return preview;
    }

    @Test
    public void withoutWechatOnThePhoneNothingIsStored() throws Exception {
        Activity preview = previewOfFilledWechatPrescription();
        AppRun.click(preview, R.id.submitBtn);
        AppRun.idle(300);
        assertEquals("您还未安装微信,无法分享", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }

    @Test
    public void filledWechatPrescriptionIsStoredAndItsResultShared() throws Exception {
        // WeChat is on the phone (the share itself goes to the SDK, a stand-in here)
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(launcher.getPackageManager()).installPackage(wx);
        Activity preview = previewOfFilledWechatPrescription();
        assertEquals("王小明", ((TextView) preview.findViewById(R.id.tvPatientName)).getText().toString());
        AppRun.click(preview, R.id.submitBtn);
        Activity result = AppRun.open(AppRun.next());

        // stored as a WeChat prescription: no phone, the usage filled in, reopened from 77
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("Wechat", stored.getString("prescription_type"));
        assertEquals("", stored.getString("phone"));
        assertEquals("77", stored.getString("from_pr_id"));
        assertEquals("1", stored.getString("interval_day"));
        assertEquals("2", stored.getString("dose_times"));
        assertEquals(901, new JSONObject(Backend.last("POST", "/api/doctor/action/log/create").body).getInt("object_id"));

        // the result screen: its tip, its survey, and the share of the stored prescription
        AppRun.idle(500);
        assertEquals("901", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("开方成功，奖励积分已到账", ShadowToast.getTextOfLatestToast());
        assertEquals("开方体验调查", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
        AppRun.click(result, R.id.iv_survey_close);
        AppRun.idle(300);
        assertEquals("PrSurvey", Backend.last("POST", "/api/doctor/survey/close").form.get("type"));
        assertFalse(result.findViewById(R.id.layout_survey_tip).isShown());

        AppRun.click(result, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.wx_pay).performClick();
        AppRun.idle(500);
        assertEquals("901", Backend.last("GET", "/api/doctor/prescription/share/wechat/info").queryParams.get("id"));
    }
}
