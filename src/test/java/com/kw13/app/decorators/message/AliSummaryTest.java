package com.kw13.app.decorators.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

/** C4: an AI consultation summary opened from the started app shows the patient, the diagnosis and the advice. */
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
    public void summaryDetailShowsTheSummary() throws Exception {
        Activity launcher = AppRun.launch();
        AliSummaryDetailDecorator.Companion.start(launcher, "55");
        Activity detail = AppRun.open(AppRun.next());
        AppRun.idle(500);

        String info = ((TextView) detail.findViewById(R.id.tv_summary_patient_info)).getText().toString();
        assertTrue(info, info.startsWith("Han Mei，女，"));
        assertEquals("风寒感冒", ((TextView) detail.findViewById(R.id.tv_summary_dia)).getText().toString());
        assertEquals("多休息，忌生冷", ((TextView) detail.findViewById(R.id.tv_summary_sup)).getText().toString());
    }
}
