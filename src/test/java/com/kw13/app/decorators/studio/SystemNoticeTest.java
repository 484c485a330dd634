package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.doctor.AnnouncementDetailDecorator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** The system notices list, opened from the started app, and a notice's detail. */
@RunWith(RobolectricTestRunner.class)
public class SystemNoticeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Backend.Request firstNoticeRequest() {
        for (Backend.Request request : Backend.requests()) {
            if (request.path.equals("/api/doctor/announcement")) {
                return request;
            }
        }
        throw new AssertionError("the notice list was not requested");
    }

    @Test
    public void theListShowsTheNoticesAndARowOpensItsDetail() throws Exception {
        Activity launcher = AppRun.launch();

        SystemNoticeDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> {
            recycler.measure(0, 0);
            recycler.layout(0, 0, 1000, 2000);
            return recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.tvTitle) != null;
        });
        assertEquals("1", firstNoticeRequest().queryParams.get("page"));
        TextView title = recycler.getChildAt(0).findViewById(R.id.tvTitle);
        assertEquals("春节门诊安排", title.getText().toString());

        recycler.getChildAt(0).performClick();
        Intent detail = AppRun.next();
        assertTrue(AppRun.decorators(detail).contains(AnnouncementDetailDecorator.class));
        Activity shown = AppRun.open(detail);
        TextView shownTitle = shown.findViewById(com.zenlenix.R.id.title_show);
        AppRun.waitFor(() -> "春节门诊安排".equals(shownTitle.getText().toString()));
        assertEquals("7", Backend.last("GET", "/api/doctor/getAnnouncementsInfo").queryParams.get("id"));
        assertEquals("春节门诊安排", shownTitle.getText().toString());
    }
}
