package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;
import backend.Backend.Request;

/** The add-patient screen shows the doctor's QR card and asks for the first-add guide task. */
@RunWith(RobolectricTestRunner.class)
public class DoctorAddPatientTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void showsTheDoctorsCardAndFetchesTheGuideTask() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        DoctorAddPatientDecorator.Companion.homeActionStart(launcher, DoctorAddPatientDecorator.FROM_HOME);
        Activity add = AppRun.open(AppRun.next());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/novice/tasks") != null);

        assertEquals("王医生   主治医师", ((TextView) add.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("示例中医院   中医内科", ((TextView) add.findViewById(R.id.remark_tv)).getText().toString());
        for (String word : new String[] {"保存", "分享"}) {
            ArrayList<View> shown = new ArrayList<>();
            add.getWindow().getDecorView().findViewsWithText(shown, word, View.FIND_VIEWS_WITH_TEXT);
            assertEquals(1, shown.size());
            assertEquals(word.equals("保存") ? R.id.save : R.id.share, shown.get(0).getId());
        }
        Request sent = Backend.last("GET", "/api/doctor/novice/tasks");
        assertEquals("FirstAddPatient", sent.queryParams.get("type"));
    }
}
