package com.kw13.app.decorators.prescription.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** A bound patient's history prescription picked from the form's load button fills the online form's herbs. */
@RunWith(RobolectricTestRunner.class)
public class LoadHistoryPrescriptionTest {
    private Activity online;

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/medicines"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientBean patient = new PatientBean();
        patient.id = "501";
        patient.name = "王小明";
        patient.phone = "13800138000";
        OnlineChooseMedicineDecorator.Companion.start(launcher, "fromOnlinePrescribe", -1, false, patient, -10086);
        online = AppRun.open(AppRun.next());
        AppRun.idle(800);
    }

    @Test
    public void aPickedHistoryPrescriptionFillsTheForm() throws Exception {
        assertEquals(0, shown(online, "甘草"));
        pickHistory();
        Intent pick = AppRun.next();
        assertEquals("501", Backend.last("GET", "/api/doctor/prescription/histories/have").queryParams.get("patient_id"));
        assertTrue(AppRun.decorators(pick).contains(PrescriptionHistorySingleDecorator.class));
        Activity history = AppRun.open(pick);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/histories") != null);
        AppRun.waitFor(() -> history.findViewById(R.id.btn_load) != null);
        Backend.Request listed = Backend.last("GET", "/api/doctor/prescription/V2/histories");
        assertEquals("501", listed.queryParams.get("patient_id"));
        assertEquals("Prescription", listed.queryParams.get("scene"));

        RecyclerView list = history.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.btn_load).performClick();
        AppRun.waitFor(history::isFinishing);
        assertTrue(history.isFinishing());
        shadowOf(online).receiveResult(pick, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        AppRun.waitFor(() -> shown(online, "甘草") > 0);
        assertTrue(shown(online, "甘草") > 0);
        assertTrue(shown(online, "桔梗") > 0);
    }

    @Test
    public void aPatientWithoutHistoryOpensNothing() throws Exception {
        Backend.start(new File("src/test/resources/backend/medicines/nohistory"),
                new File("src/test/resources/backend/medicines"), new File("src/test/resources/backend/start"));
        pickHistory();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/histories/have") != null);
        AppRun.waitFor(() -> "暂无历史处方".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("501", Backend.last("GET", "/api/doctor/prescription/histories/have").queryParams.get("patient_id"));
        assertEquals("暂无历史处方", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    /** The form's load button, then "history prescription" in its menu. */
    private void pickHistory() {
        AppRun.click(online, R.id.btn_load_template);
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.tv_history_pres).performClick();
    }

    private static int shown(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.size();
    }
}
