package com.kw13.app.decorators.prescription.templete;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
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

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** Searching the template list (by the home screen's route) sends the keyword and shows what it finds. */
@RunWith(RobolectricTestRunner.class)
public class TemplateSearchTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/drafts"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheTemplatesFound() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "prescribe/template/index");
        Activity templates = AppRun.open(AppRun.next());
        AppRun.idle(800);

        ((EditText) templates.findViewById(R.id.search_input)).setText("陈皮");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400)); // the keyword waits 300 ms
        // the first page shows the same row, so the wait is for the keyword's request too
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/v2/pt/index") != null
                && "陈皮".equals(Backend.last("GET", "/api/doctor/v2/pt/index").queryParams.get("keyword"))
                && templates.findViewById(R.id.model) != null && "六君子汤".equals(((TextView) templates.findViewById(R.id.model)).getText().toString()));

        Backend.Request sent = Backend.last("GET", "/api/doctor/v2/pt/index");
        assertEquals("陈皮", sent.queryParams.get("keyword"));
        assertEquals("Ordinary", sent.queryParams.get("type"));
        assertEquals("LoadPreTpl", sent.queryParams.get("list_type"));
        assertEquals("1", sent.queryParams.get("page"));
        RecyclerView list = templates.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("六君子汤", ((TextView) list.getChildAt(0).findViewById(R.id.model)).getText().toString());
    }
}
