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
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.special.decorator.PrescriptionPreviewDecorator;
import com.kw13.app.decorators.prescription.special.decorator.WechatPrescriptionDecorator;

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

/** A new WeChat prescription (微信开方) from the home, filled, previewed, stored, and its result screen. */
@RunWith(RobolectricTestRunner.class)
public class WechatPrescriptionSubmitTest {
    @Before
    public void setUp() throws Exception {
        AppRun.signIn(NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/wechat"),
                new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** A new WeChat prescription from the home's 微信开方: patient, herbs (two unless given), dose, usage, submitted: its preview. */
    private Activity previewOfFilledWechatPrescription(String... herbs) throws Exception {
        Intent form = NewPrescription.fromHome("微信开方");
        assertTrue(AppRun.decorators(form).contains(WechatPrescriptionDecorator.class));
        Activity wechat = AppRun.open(form);
        // the form shows the pharmacy its answer picked (the herbs selector needs it)
        AppRun.waitFor(() -> ((TextView) wechat.findViewById(R.id.tvPharmacyName)).getText().toString().endsWith("仁和药房"));
        NewPrescription.patient(wechat, "501", "王小明", "13800138000");
        // the patient is a woman: 女 tapped unchecks 男
        AppRun.click(wechat, R.id.rbPatientFemale);
        assertFalse(((android.widget.RadioButton) wechat.findViewById(R.id.rbPatientMale)).isChecked());
        assertEquals("提交", ((TextView) wechat.findViewById(R.id.submit_button)).getText().toString());
        assertEquals(android.view.View.GONE, wechat.findViewById(R.id.pharmacy_distance_area).getVisibility());
        assertEquals("剂数", ((TextView) wechat.findViewById(R.id.special_dose_text)).getHint().toString());
        // the dose rows' inputs carry their words: the interval (stored as interval_day) under 间隔天数
        android.view.ViewGroup dosage = wechat.findViewById(R.id.special_dosage);
        assertEquals("间隔天数", ((TextView) dosage.getChildAt(dosage.indexOfChild(wechat.findViewById(R.id.special_daily_text)) - 1)).getText().toString());
        // the reminder days stay hidden with area_reminder while 提醒患者复诊 is not ticked
        assertFalse(((android.widget.CheckBox) wechat.findViewById(R.id.cbReminder)).isChecked());
        assertFalse(wechat.findViewById(R.id.etReminderDay).isShown());
        // the delivery address: 添加收货地址, no loose 删除
        assertTrue(wechat.findViewById(R.id.rlyAddressEmptyArea).getHeight() > 0);
        assertFalse(wechat.findViewById(R.id.addressDelete).isShown());
        // the price breakdown opens from the total's row
        assertFalse(wechat.findViewById(R.id.coastDetailArea).isShown());
        AppRun.click(wechat, R.id.showDetailCoastArea);
        assertTrue(wechat.findViewById(R.id.coastDetailArea).isShown());
        // no maximum fee before the herbs are priced: the fill-max button stays hidden with its area
        assertFalse(wechat.findViewById(R.id.maxServicePriceBtn).isShown());
        ((TextView) wechat.findViewById(R.id.etPatientDiagnose)).setText("感冒");
        NewPrescription.herbs(wechat, R.id.tvEditHerb, herbs.length > 0 ? herbs : new String[]{"秦归", "10", "huangqi", "6"});
        NewPrescription.dose(wechat, R.id.special_dose_text, "4");
        NewPrescription.usage(wechat, "1", "1", "2");
        // the priced herbs bring a maximum: its tip shows beside 填入, whose tap fills the recommended fee
        AppRun.waitFor(() -> wechat.findViewById(R.id.maxServicePriceBtn).isShown());
        assertEquals(wechat.findViewById(R.id.maxServicePriceTipArea), wechat.findViewById(R.id.maxServicePriceBtn).getParent());
        assertEquals("医事服务费最高¥50，推荐¥20", ((TextView) wechat.findViewById(R.id.maxServicePriceTitle)).getText().toString());
        AppRun.click(wechat, R.id.maxServicePriceBtn);
        assertEquals("20.0", ((TextView) wechat.findViewById(R.id.servicePriceEdit)).getText().toString());
        // the drug-kind summary shows the herbs' row with its usage (a tap on it offers 内服/外用)
        assertTrue(wechat.findViewById(R.id.cl_select_drug).isShown());
        assertTrue(((TextView) wechat.findViewById(R.id.tv_herb)).getText().toString().startsWith("中药：服用方式-"));
        assertTrue(wechat.findViewById(R.id.ll_herb).getHeight() > 0);
        // 提交 ends the form: every shown section lies above it, the patient block right under 添加患者
        NewPrescription.assertPatientBlockUnderAddPatient(wechat);
        NewPrescription.assertSubmitEndsTheForm(wechat, true);
        AppRun.click(wechat, R.id.submit_button);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/review") != null);
        JSONObject review = new JSONObject(Backend.last("POST", "/api/doctor/prescription/review").body);
        assertEquals("Wechat", review.getString("prescription_type"));
        assertEquals("20.0", review.getString("price"));
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(PrescriptionPreviewDecorator.class));
        Activity preview = AppRun.open(next);
        AppRun.idle(300);
        return preview;
    }

    @Test
    public void thirtyHerbsAreAllReachedByScrollingThePreview() throws Exception {
        Backend.start(NewPrescription.HERBS30, NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/wechat"),
                new File("src/test/resources/backend/start"));
        Activity preview = previewOfFilledWechatPrescription("三十味", "3");
        NewPrescription.assertRowsReachedByScrolling(preview, R.id.rvHerbs, 30);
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
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        Activity preview = previewOfFilledWechatPrescription();
        assertEquals("王小明", ((TextView) preview.findViewById(R.id.tvPatientName)).getText().toString());
        AppRun.click(preview, R.id.submitBtn);
        Activity result = AppRun.open(AppRun.next());

        // stored as a WeChat prescription: no phone, the herbs, dose and usage filled in
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("Wechat", stored.getString("prescription_type"));
        assertEquals("", stored.getString("phone"));
        assertEquals("F", stored.getString("sex"));
        assertEquals("4", stored.getString("dose"));
        assertEquals(7, stored.getInt("pharmacy_id"));
        assertEquals(2, new org.json.JSONArray(stored.getString("herbs")).length());
        assertEquals("1", stored.getString("interval_day"));
        assertEquals("2", stored.getString("dose_times"));
        assertEquals(901, new JSONObject(Backend.last("POST", "/api/doctor/action/log/create").body).getInt("object_id"));

        // the result screen: its tip, its survey, and the share of the stored prescription
        AppRun.waitFor(() -> Backend.last("GET", "/api/activity/reward/tips") != null);
        AppRun.waitFor(() -> "开方成功，奖励积分已到账".equals(ShadowToast.getTextOfLatestToast()) && ((TextView) result.findViewById(R.id.tv_tip)).length() > 0);
        assertEquals("901", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("开方成功，奖励积分已到账", ShadowToast.getTextOfLatestToast());
        assertEquals("开方体验调查", ((TextView) result.findViewById(R.id.tv_tip)).getText().toString());
        AppRun.click(result, R.id.iv_survey_close);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/survey/close") != null);
        AppRun.waitFor(() -> !result.findViewById(R.id.layout_survey_tip).isShown());
        assertEquals("PrSurvey", Backend.last("POST", "/api/doctor/survey/close").form.get("type"));
        assertFalse(result.findViewById(R.id.layout_survey_tip).isShown());

        AppRun.click(result, R.id.tv_share);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.wx_pay).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/share/wechat/info") != null);
        AppRun.idle(500);
        assertEquals("901", Backend.last("GET", "/api/doctor/prescription/share/wechat/info").queryParams.get("id"));
    }
}
