package com.kw13.app.decorators.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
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

/** The doctor's notices to patients are listed, and a notice opens its detail; "add" opens the editor. */
@RunWith(RobolectricTestRunner.class)
public class NoticeListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void noticesAreListedAndOpen() throws Exception {
        Activity launcher = AppRun.launch();
        NoticeListDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.title_tv) != null);

        assertEquals("0", Backend.last("GET", "/api/doctor/article/index").queryParams.get("page"));
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        View row = recycler.getChildAt(0);
        assertEquals("元旦停诊通知", ((TextView) row.findViewById(R.id.title_tv)).getText().toString());
        assertEquals("2026-12-10 10:30", ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals("阅读量：25", ((TextView) row.findViewById(R.id.read_tv)).getText().toString());

        row.performClick();
        Intent detail = AppRun.next();
        assertTrue(AppRun.decorators(detail).contains(NoticeDetailDecorator.class));

        AppRun.click(list, R.id.add_tv);
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(DynamicsEditDecorator.class));

        // the editor publishes from its toolbar's 发布
        Activity editor = AppRun.open(edit);
        Toolbar bar = editor.findViewById(R.id.toolbar);
        assertEquals("发布", bar.getMenu().findItem(R.id.menu_item_text).getTitle().toString());
        ((EditText) editor.findViewById(R.id.input_title)).setText("春节停诊通知");
        ((EditText) editor.findViewById(R.id.input_content)).setText("初一至初三停诊。");
        bar.getMenu().performIdentifierAction(R.id.menu_item_text, 0);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/article/store") != null);
        String body = Backend.last("POST", "/api/doctor/article/store").body;
        assertTrue(body, body.contains("春节停诊通知") && body.contains("初一至初三停诊。"));
        assertTrue(AppRun.decorators(AppRun.next()).contains(NoticeSendSuccessDocorator.class));
    }

    /** The detail screen heads the notice with its own title (it showed the activity's title). */
    @Test
    public void aNoticeOpensUnderItsTitle() throws Exception {
        Activity launcher = AppRun.launch();
        NoticeListDecorator.Companion.start(launcher);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.title_tv) != null);
        recycler.getChildAt(0).performClick();
        Activity detail = AppRun.open(AppRun.next());
        assertEquals("元旦停诊通知", ((TextView) detail.findViewById(R.id.title_tv)).getText().toString());
    }
}
