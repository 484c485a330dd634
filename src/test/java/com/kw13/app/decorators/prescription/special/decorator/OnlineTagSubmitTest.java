package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** G2: an online prescription of the "Tag" flow reopened from a past one (复诊开方) and submitted. */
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

    @Test
    public void reopenedPrescriptionWithoutFullUsageSendsNothing() throws Exception {
        PatientBean patient = new PatientBean();
        patient.id = "501";
        patient.name = "王小明";
        patient.phone = "13800138000";
        patient.age = "30";
        patient.sex = "男";
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 77, patient, false, -1, null);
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
}
