package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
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
import com.kw13.app.decorators.prescription.online.WechatOnlineResultDecorator;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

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

/** G7: an independent-pricing prescription (独立定价) with the markup the doctor sets, previewed and stored. */
@RunWith(RobolectricTestRunner.class)
public class IndependentPrescriptionSubmitTest {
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

    @Test
    public void markupSetByTheDoctorIsPricedAndStoredAsPersonal() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPricingPrescriptionForOpenAgain(launcher, 77, -1);
        Activity screen = AppRun.open(AppRun.next());
        AppRun.idle(800);
        ((TextView) screen.findViewById(R.id.special_daily_text)).setText("1");
        ((TextView) screen.findViewById(R.id.special_max_text)).setText("2");

        // the doctor sets the markup: 20%
        AppRun.click(screen, R.id.rlyIndependentArea);
        Dialog rates = ShadowDialog.getLatestDialog();
        RecyclerView list = rates.findViewById(R.id.content_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(4).itemView.performClick();
        AppRun.idle(800);
        // the pharmacy and the price are asked again with that markup (1 + 20%)
        assertEquals("1.2", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("markup_factor"));
        assertEquals("1.2", new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/calculate/price").body)
                .getString("markup_factor"));

        AppRun.click(screen, R.id.submit_button);
        AppRun.idle(500);
        assertEquals("DoctorAppEditPersonal", new JSONObject(Backend.last("POST", "/api/doctor/prescription/review").body)
                .getString("prescription_type"));
        Activity preview = AppRun.open(AppRun.next());
        AppRun.idle(300);
        assertTrue(preview.findViewById(R.id.llyIndependentHolder).isShown());
        assertEquals("20%", ((TextView) preview.findViewById(R.id.tvIndependentRate)).getText().toString());
        AppRun.click(preview, R.id.submitBtn);
        Intent result = AppRun.next();

        // stored as the doctor's own-priced prescription, the patient's phone kept (unlike WeChat)
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("DoctorAppEditPersonal", stored.getString("prescription_type"));
        assertEquals("1.2", stored.getString("markup_factor"));
        assertEquals("13800138000", stored.getString("phone"));
        assertEquals(901, result.getBundleExtra("arguments").getInt("prescription_id"));
        assertTrue(result.getBundleExtra("arguments").getBoolean("from_independent"));
    }

    @Test
    public void wechatIndependentPrescriptionIsStoredAsPersonalWechatAndStartedAgain() throws Exception {
        PackageInfo wx = new PackageInfo();
        wx.packageName = "com.tencent.mm";
        shadowOf(launcher.getPackageManager()).installPackage(wx);
        PrescriptionOpenHelper.INSTANCE.startWechatIndependentPricingPrescriptionForOpenAgain(launcher, 77, -1);
        Activity screen = AppRun.open(AppRun.next());
        AppRun.idle(800);
        ((TextView) screen.findViewById(R.id.special_daily_text)).setText("1");
        ((TextView) screen.findViewById(R.id.special_max_text)).setText("2");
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
