package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** From the started app to a patient's appointment list, loaded for that patient. */
@RunWith(RobolectricTestRunner.class)
public class PatientScheduleListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void scheduleListShowsThePatientsAppointments() throws Exception {
        Activity launcher = AppRun.launch();
        PatientScheduleListDecorator.Companion.start(launcher, "55", "Li Lei", false);
        Activity list = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);

        assertNotNull(Backend.last("GET", "/api/doctor/patient/55/schedules"));
        assertEquals(1, ((RecyclerView) list.findViewById(R.id.recycler)).getAdapter().getItemCount());
    }
}
