package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import backend.Backend;
import backend.Backend.Request;

/** D1: from the started app to the patient search; typing a name searches, clearing it sends nothing. */
@RunWith(RobolectricTestRunner.class)
public class PatientSearchTest {
    private Activity search;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientSearchDecorator.Companion.actionStart(launcher, false);
        search = AppRun.open(AppRun.next());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void typingANameSearchesAndListsThePatients() throws Exception {
        ((EditText) search.findViewById(R.id.search_et)).setText("Li");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.idle(1500);

        Request sent = Backend.last("GET", "/api/doctor/patient/list/v2");
        assertEquals("Li", sent.queryParams.get("name"));
        assertEquals("index", sent.queryParams.get("from"));
        assertEquals("1", sent.queryParams.get("page"));
        assertEquals(android.view.View.GONE, search.findViewById(R.id.tvEmptyText).getVisibility());
    }

    @Test
    public void clearingTheKeyBeforeTheDelaySendsNothing() throws Exception {
        ((EditText) search.findViewById(R.id.search_et)).setText("Li");
        ((EditText) search.findViewById(R.id.search_et)).setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.idle(1500);

        assertNull(Backend.last("GET", "/api/doctor/patient/list/v2"));
    }
}
