package com.kw13.app.decorators.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** An AI consultation summary opened from the started app shows the patient, the diagnosis and the advice. */
@RunWith(RobolectricTestRunner.class)
public class AliSummaryTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theSummaryIsFilledAndSubmitted() throws Exception {
        Activity launcher = AppRun.launch();
        AliSummarySubDecorator.Companion.startForResult(launcher, 1, "55");
        Activity sub = AppRun.open(AppRun.next());
        View patient = sub.findViewById(R.id.patient_layout);
        TextView name = patient.findViewById(R.id.name_holder).findViewById(R.id.content_input);
        AppRun.waitFor(() -> "Han Mei".contentEquals(name.getText()));
        assertEquals("女", ((TextView) sub.findViewById(R.id.sex_show)).getText().toString());
        ((TextView) sub.findViewById(R.id.diagnosis_holder).findViewById(R.id.content_input)).setText("风寒感冒");
        ((TextView) sub.findViewById(R.id.support_holder).findViewById(R.id.content_input)).setText("多休息，忌生冷");
        assertEquals("问诊小结", ((TextView) sub.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.click(sub, R.id.tv_save);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/alihealthy/schedule/online/complete") != null);
        String body = Backend.last("POST", "/api/doctor/alihealthy/schedule/online/complete").body;
        assertTrue(body, body.contains("\"patient_name\":\"Han Mei\"") && body.contains("\"diagnose\":\"风寒感冒\"")
                && body.contains("\"advice\":\"多休息，忌生冷\"") && body.contains("\"ctc_id\":\"55\""));
    }

    @Test
    public void summaryDetailShowsTheSummary() throws Exception {
        Activity launcher = AppRun.launch();
        AliSummaryDetailDecorator.Companion.start(launcher, "55");
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_summary_patient_info)).getText().toString().startsWith("Han Mei，女，"));

        String info = ((TextView) detail.findViewById(R.id.tv_summary_patient_info)).getText().toString();
        assertTrue(info, info.startsWith("Han Mei，女，"));
        assertEquals("风寒感冒", ((TextView) detail.findViewById(R.id.tv_summary_dia)).getText().toString());
        assertEquals("多休息，忌生冷", ((TextView) detail.findViewById(R.id.tv_summary_sup)).getText().toString());
    }
}
