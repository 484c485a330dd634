package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.online.WechatOnlineResultDecorator;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** An independent-pricing prescription (独立定价), new from the home with the markup the doctor sets, previewed and stored. */
@RunWith(RobolectricTestRunner.class)
public class IndependentPrescriptionSubmitTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        // the studio settings of a doctor pricing on their own (prescription_price), kept in memory for later screens
        AppRun.signIn(new File("src/test/resources/backend/personal"), new File("src/test/resources/backend/wechat"),
                new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void newPrescriptionFromHomeWithTheDoctorsMarkupIsStoredAsPersonal() throws Exception {
        // the home's 在线开方 of a doctor in independent pricing mode; the herb catalogue, a pharmacy with those herbs
        Backend.start(new File("src/test/resources/backend/personal"), new File("src/test/resources/backend/independent"),
                NewPrescription.HERBS, new File("src/test/resources/backend/wechat"), new File("src/test/resources/backend/photo"),
                new File("src/test/resources/backend/start"));
        Intent open = NewPrescription.fromHome("在线开方");
        assertTrue(AppRun.decorators(open).contains(DefaultIndependentPrescriptionDecorator.class));
        Activity screen = AppRun.open(open);
        // the new form loads its method and pharmacy itself
        AppRun.waitFor(() -> ((TextView) screen.findViewById(R.id.tvPharmacyName)).getText().toString().endsWith("仁和药房"));
        assertEquals("在线开方", text(screen, R.id.toolbar_title));
        assertEquals("添加患者", text(screen, R.id.add_patient));
        assertEquals("编辑", text(screen, R.id.tvEditHerb));
        assertEquals("用药时间", text(screen, R.id.usedTimeTitle));
        assertEquals("提交", text(screen, R.id.submit_button));
        for (int row : new int[]{R.id.typeArea, R.id.timeArea, R.id.limitArea, R.id.tv_advice, R.id.rlyIndependentArea}) {
            assertTrue(screen.findViewById(row).getHeight() > 0);
        }
        assertNull(screen.findViewById(R.id.otherArea)); // no advice input whose words are not stored
        assertNull(screen.findViewById(R.id.adviceHintPic));
        // the optional notes and switches start folded above their 展开 control; a tap unfolds them
        View optional = screen.findViewById(R.id.collapseContent);
        int folded = optional.getHeight();
        assertEquals("展开", text(screen, R.id.openPackUp));
        assertTrue(folded > 0 && screen.findViewById(R.id.packUpControlArea).getHeight() > 0);
        AppRun.click(screen, R.id.openPackUp);
        AppRun.waitFor(() -> optional.getHeight() > folded);
        assertFalse(screen.findViewById(R.id.packUpControlArea).isShown());

        NewPrescription.patient(screen, "501", "王小明", "13800138000");
        // not a secret form: the fee inputs show, in the area PriceDelegate shows and hides
        View serviceFee = screen.findViewById(R.id.servicePriceEdit);
        assertTrue(serviceFee.isShown() && serviceFee.getHeight() > 0 && serviceFee.getParent().getParent() == screen.findViewById(R.id.serviceFeeArea));
        ((TextView) screen.findViewById(R.id.etPatientDiagnose)).setText("感冒");
        NewPrescription.herbs(screen, R.id.tvEditHerb, "秦归", "10", "huangqi", "6");
        RecyclerView herbs = screen.findViewById(R.id.rvHerbPreview);
        assertEquals(2, herbs.getChildCount());
        assertTrue(herbs.getChildAt(1).getHeight() > 0);
        NewPrescription.dose(screen, R.id.special_dose_text, "3");
        assertEquals("3", text(screen, R.id.special_dose_text));
        NewPrescription.usage(screen, "1", "2", "2");
        AppRun.click(screen, R.id.timeArea);
        item(ShadowDialog.getLatestDialog(), 0).performClick();
        AppRun.idle(100);

        // the doctor sets the markup: 20%
        AppRun.click(screen, R.id.rlyIndependentArea);
        item(ShadowDialog.getLatestDialog(), 4).performClick();
        AppRun.waitFor(() -> "1.2".equals(Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("markup_factor"))
                && Backend.last("POST", "/api/doctor/prescription/v3/calculate/price").body.contains("\"markup_factor\":\"1.2\""));
        submitClosesTheForm(screen);
        // the pharmacy and the price are asked again with that markup (1 + 20%)
        assertEquals("1.2", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("markup_factor"));
        assertEquals("1.2", new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/calculate/price").body)
                .getString("markup_factor"));

        AppRun.click(screen, R.id.submit_button);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/review") != null);
        assertEquals("DoctorAppEditPersonal", new JSONObject(Backend.last("POST", "/api/doctor/prescription/review").body)
                .getString("prescription_type"));
        Activity preview = AppRun.open(AppRun.next());
        AppRun.idle(300);
        assertTrue(preview.findViewById(R.id.llyIndependentHolder).isShown());
        assertEquals("20%", text(preview, R.id.tvIndependentRate));
        AppRun.click(preview, R.id.submitBtn);
        Intent result = AppRun.next();

        // stored as the doctor's own-priced prescription with the form's patient, herbs and dose
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("DoctorAppEditPersonal", stored.getString("prescription_type"));
        assertEquals("1.2", stored.getString("markup_factor"));
        assertEquals("13800138000", stored.getString("phone"));
        assertEquals("王小明", stored.getString("name"));
        assertEquals("3", stored.getString("dose"));
        assertEquals(7, stored.getInt("pharmacy_id"));
        JSONArray stored_herbs = new JSONArray(stored.getString("herbs"));
        assertEquals(2, stored_herbs.length());
        assertEquals(11, stored_herbs.getJSONObject(0).getInt("id"));
        assertEquals(10.0, stored_herbs.getJSONObject(0).getDouble("origin_weight"), 0);
        assertEquals(901, result.getBundleExtra("arguments").getInt("prescription_id"));
        assertTrue(result.getBundleExtra("arguments").getBoolean("from_independent"));
    }

    private static View item(Dialog dialog, int position) {
        RecyclerView list = dialog.findViewById(R.id.content_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** 提交 ends the form: the herbs, the dose, the price area and the patient block all lie above it; the patient block right under 添加患者. */
    private static void submitClosesTheForm(Activity screen) {
        View submit = screen.findViewById(R.id.submit_button);
        assertTrue(submit.isShown() && submit.getHeight() > 0);
        NewPrescription.assertPatientBlockUnderAddPatient(screen);
        NewPrescription.assertSubmitEndsTheForm(screen, false);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void wechatIndependentPrescriptionIsStoredAsPersonalWechatAndStartedAgain() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(launcher.getPackageManager()).installPackage(wx);
        PrescriptionOpenHelper.INSTANCE.startWechatIndependentPricingPrescriptionForOpenAgain(launcher, 77, -1);
        Activity screen = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/v3/calculate/price") != null);
        assertEquals("微信开方", text(screen, R.id.toolbar_title));
        assertEquals("更换药房", text(screen, R.id.tvReplacePharmacy));
        ((TextView) screen.findViewById(R.id.special_daily_text)).setText("1");
        ((TextView) screen.findViewById(R.id.special_max_text)).setText("2");
        AppRun.idle(100);
        submitClosesTheForm(screen);
        AppRun.click(screen, R.id.submit_button);
        AppRun.idle(500);
        Activity preview = AppRun.open(AppRun.next());
        AppRun.idle(300);
        assertTrue(preview.findViewById(R.id.llyIndependentHolder).isShown());
        AppRun.click(preview, R.id.submitBtn);
        Intent result = AppRun.next();
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("PersonalWechat", stored.getString("prescription_type"));
        assertEquals("", stored.getString("phone"));

        // the WeChat result screen of an independent prescription starts the same kind again
        assertTrue(AppRun.decorators(result).contains(WechatOnlineResultDecorator.class));
        AppRun.click(AppRun.open(result), R.id.again_tv);
        assertTrue(AppRun.decorators(AppRun.next()).contains(WechatIndependentPrescriptionDecorator.class));
    }

    @Test
    public void reopenedPrescriptionWithPatentMedicineIsRefused() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPricingPrescriptionForOpenAgain(launcher, 78, -1);
        AppRun.open(AppRun.next());
        AppRun.idle(800);
        // the loading dialog came after it: the alert is the one still showing
        ArrayList<View> shown = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                dialog.getWindow().getDecorView().findViewsWithText(shown, "当前版本不支持开具养生方/成药", View.FIND_VIEWS_WITH_TEXT);
            }
        }
        assertEquals(1, shown.size());
    }
}
