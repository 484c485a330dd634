package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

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

/** The logged-out patients and the new patients, opened from the started app, show their rows. */
@RunWith(RobolectricTestRunner.class)
public class PatientListsTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView rowsOf(Activity screen) throws Exception {
        RecyclerView list = screen.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() >= 2);
        assertTrue(list.getChildAt(1).getHeight() > 0);
        return list;
    }

    @Test
    public void loggedOutPatientsShowTheirRows() throws Exception {
        PatientLogoutListDecorator.Companion.start(launcher);
        RecyclerView list = rowsOf(AppRun.open(AppRun.next()));
        assertEquals("Sun Li", ((TextView) list.getChildAt(1).findViewById(R.id.text_patient_name)).getText().toString());
        assertEquals("1", Backend.last("GET", "/api/doctor/patient/logout/list").queryParams.get("page"));
    }

    @Test
    public void newPatientsShowTheirRows() throws Exception {
        NewPatientDecorator.Companion.start(launcher);
        rowsOf(AppRun.open(AppRun.next()));
        assertEquals("NewPatient", Backend.last("GET", "/api/doctor/message/consultations/patients").queryParams.get("tag"));
    }
}
