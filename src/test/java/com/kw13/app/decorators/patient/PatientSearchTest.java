package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import backend.Backend;
import backend.Backend.Request;

/** From the started app to the patient search; typing a name searches, clearing it sends nothing. */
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
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/list/v2") != null
                && "Li".equals(Backend.last("GET", "/api/doctor/patient/list/v2").queryParams.get("name")));
        AppRun.waitFor(() -> search.findViewById(R.id.tvEmptyText).getVisibility() == android.view.View.GONE);

        Request sent = Backend.last("GET", "/api/doctor/patient/list/v2");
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

    /** The search from the patients tab lists its rows; one with family opens the same-account list, whose chat button opens the chat. */
    @Test
    @Config(qualifiers = "h800dp")
    public void newSearchListsRowsAndOpensTheFamily() throws Exception {
        IntentUtils.gotoActivity(search, "patient/patient_search_new");
        Activity found = AppRun.open(AppRun.next());
        ((EditText) found.findViewById(R.id.et_search)).setText("Li");
        AppRun.click(found, R.id.tv_search);
        RecyclerView rows = found.findViewById(R.id.rv_patients);
        AppRun.waitFor(() -> rows.getChildCount() == 2);
        assertTrue(rows.getChildAt(1).getHeight() > 0);
        assertEquals("Li", Backend.last("GET", "/api/doctor/patient/list/v4").queryParams.get("name"));

        rows.getChildAt(0).performClick();
        Activity family = AppRun.open(AppRun.next());
        RecyclerView members = family.findViewById(R.id.rv_account);
        AppRun.waitFor(() -> members.getChildCount() == 2);
        TextView chat = members.getChildAt(1).findViewById(R.id.tv_chat);
        assertEquals("聊天", chat.getText().toString());
        assertTrue(chat.getHeight() > 0);
        chat.performClick();
        Intent next = AppRun.next();
        assertTrue(String.valueOf(next.getExtras()), String.valueOf(next.getExtras()).contains("patient_id=57"));
    }
}
