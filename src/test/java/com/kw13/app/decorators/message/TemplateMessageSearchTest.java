package com.kw13.app.decorators.message;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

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

/** The quick reply search, as the chat opens it: a keyword with no match shows the empty word instead of the list. */
@RunWith(RobolectricTestRunner.class)
public class TemplateMessageSearchTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescriptions"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aKeywordWithoutMatchShowsTheEmptyWord() throws Exception {
        TemplateMessageSearchDecorator.Companion.start(AppRun.launch());
        Activity search = AppRun.open(AppRun.next());
        AppRun.idle(300);
        ((EditText) search.findViewById(R.id.et_search_input)).setText("复诊");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the keyword is searched after 500 ms of quiet
        AppRun.waitFor(() -> search.findViewById(R.id.recycler).getVisibility() == View.GONE);

        assertEquals("复诊", Backend.last("GET", "/api/doctor/message_template_new/search").queryParams.get("keyword"));
        assertEquals("暂无相关常用语|", texts(search.findViewById(R.id.lly_empty)));
        assertEquals(View.GONE, search.findViewById(R.id.recycler).getVisibility());
    }
}
