package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.PrescriptionResultDecorator;
import com.kw13.app.model.bean.PatientBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** G2: an online prescription of the "Tag" flow reopened from a past one (复诊开方), checked, previewed and submitted. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTagSubmitTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescribe1"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static PatientBean patient() {
        PatientBean patient = new PatientBean();
        patient.id = "501";
        patient.name = "王小明";
        patient.phone = "13800138000";
        patient.age = "30";
        patient.sex = "男";
        return patient;
    }

    @Test
    public void reopenedPrescriptionWithoutFullUsageSendsNothing() throws Exception {
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 77, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.idle(800);
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/v3/77/onlineedit"));
        assertNotNull(Backend.last("POST", "/api/doctor/prescription/v3/calculate/price"));

        // the reloaded herbs are there, but the usage is incomplete: the app asks for it and sends nothing
        AppRun.click(online, R.id.submit_button);
        AppRun.idle(800);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "请填写完整的用法用量", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/doctor/prescription/review"));
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }

    @Test
    public void reopenedPrescriptionIsStoredAndTheResultShown() throws Exception {
        // the same prescription with its full usage, a pharmacy, and the preview check, store and action log answers;
        // its method (id 5) is one no other data folder gives usage defaults for (the usage list stays in memory)
        Backend.start(new File("src/test/resources/backend/prescribe1submit"),
                new File("src/test/resources/backend/prescribe1"), new File("src/test/resources/backend/start"));
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 77, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.idle(1500);

        AppRun.click(online, R.id.submit_button);
        Activity preview = AppRun.open(AppRun.next());
        assertNotNull(Backend.last("POST", "/api/doctor/prescription/review"));
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
        assertEquals("王小明", ((TextView) preview.findViewById(R.id.tvPatientName)).getText().toString());

        AppRun.click(preview, R.id.submitBtn);
        Intent shown = AppRun.next();
        assertTrue(AppRun.decorators(shown).contains(PrescriptionResultDecorator.class));
        Activity result = AppRun.open(shown);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("501", stored.getString("patient_id"));
        assertEquals("王小明", stored.getString("name"));
        assertEquals("M", stored.getString("sex"));
        assertEquals("3", stored.getString("dose"));
        assertEquals(7, stored.getInt("pharmacy_id"));
        assertEquals("77", stored.getString("from_pr_id"));
        JSONArray herbs = new JSONArray(stored.getString("herbs"));
        assertEquals(2, herbs.length());
        assertEquals(11, herbs.getJSONObject(0).getInt("id"));
        assertEquals("10", herbs.getJSONObject(0).getString("origin_weight"));
        assertNotNull(Backend.last("POST", "/api/doctor/action/log/create"));
        AppRun.idle(800);
        assertEquals("9001", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("处方已提交，等待患者支付", ShadowToast.getTextOfLatestToast());
        assertEquals("返回", ((TextView) result.findViewById(R.id.finish_tv)).getText().toString());
    }
}
