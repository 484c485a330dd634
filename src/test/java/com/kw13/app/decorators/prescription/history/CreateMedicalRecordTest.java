package com.kw13.app.decorators.prescription.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** A patient's medical records, reached by their route from the started app. */
@RunWith(RobolectricTestRunner.class)
public class CreateMedicalRecordTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/start"), new File("src/test/resources/backend/prescriptions"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aPatientWithoutRecordsGetsTheEmptyView() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main, mended elsewhere
        PatientBean patient = new PatientBean();
        patient.id = "77";
        CreateMedicalRecordDecorator.Companion.start(launcher, patient);
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(CreateMedicalRecordDecorator.class));
        Activity screen = AppRun.open(intent);
        assertEquals("病历", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/case/index") != null);

        Backend.Request sent = Backend.last("GET", "/api/doctor/patient/case/index");
        assertEquals("77", sent.queryParams.get("patient_id"));
        assertEquals("1", sent.queryParams.get("page"));
        assertEquals(View.VISIBLE, screen.findViewById(R.id.lc_empty_record).getVisibility());
        TextView write = screen.findViewById(R.id.tv_write); // below the empty view, on the screen
        assertEquals("暂无病历|写病历", ((TextView) screen.findViewById(R.id.tv_empty_text)).getText() + "|" + write.getText());
        assertTrue(write.getHeight() > 0 && write.getBottom() <= screen.getWindow().getDecorView().getHeight());
    }

    @Test
    public void aPatientWhoseLookupFailsLeavesTheScreenStanding() throws Exception {
        // opened by a patient id the server does not answer: the failure is told, and 写病历 then does nothing
        // (it crashed on the patient never set)
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next();
        CreateMedicalRecordDecorator.Companion.start(launcher, "88");
        Activity screen = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "获取患者数据失败".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.last("GET", "/api/doctor/patient/88/info/v2"));

        AppRun.click(screen, R.id.tv_write);
        AppRun.idle(300);
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertNull(Backend.last("GET", "/api/doctor/patient/case/index"));
    }
}
