package com.kw13.app.view.fragment.index.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.message.MessageSocketService;
import com.kw13.app.decorators.message.SingleChatWitchPatientDecorator;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.zenlenix.widget.BadgeView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** The messages tab lists the sessions with their unread counts, and the message socket updates them. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        main = AppRun.open(AppRun.next());
        RxBus.get().post("switch_message_fragment", "");
        AppRun.idle(800);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The row as the screen lays it out (the list has the height the chips leave it). */
    private View row(int index) throws InterruptedException {
        RecyclerView list = list();
        AppRun.waitFor(() -> list.getChildCount() > index && list.getChildAt(index).getHeight() > 0);
        return list.getChildAt(index);
    }

    private RecyclerView list() {
        return ((View) main.findViewById(R.id.type_list).getParent()).findViewById(R.id.recycler);
    }

    private static String text(View row, int id) {
        View view = id == 0 ? ((ViewGroup) ((ViewGroup) row).getChildAt(0)).getChildAt(0) : row.findViewById(id);
        return ((TextView) view).getText().toString();
    }

    private static BadgeView badge(View view) {
        if (view instanceof BadgeView) {
            return (BadgeView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BadgeView badge = badge(((ViewGroup) view).getChildAt(i));
                if (badge != null) {
                    return badge;
                }
            }
        }
        return null;
    }

    /** The sessions' unread count shows as the badge of the main screen's message tab. */
    @Test
    public void theMessageTabShowsTheUnreadCountAsItsBadge() throws Exception {
        assertEquals("2", text(row(0), R.id.count_show));
        AppRun.idle(300);
        BadgeView badge = badge(main.getWindow().getDecorView());
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());
    }

    @Test
    public void searchFindsTheSessionAndOpensItsChat() throws Exception {
        IntentUtils.gotoActivity(main, "message/message_search");
        Activity search = AppRun.open(AppRun.next());
        ((EditText) search.findViewById(R.id.search_et)).setText("Li");
        // the search waits for the typing to pause (a delayed task on the main looper)
        AppRun.waitFor(() -> {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return Backend.last("GET", "/api/doctor/patient/search/bycons") != null;
        });
        assertEquals("Li", Backend.last("GET", "/api/doctor/patient/search/bycons").queryParams.get("keyword"));
        RecyclerView list = search.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        assertEquals("Uncle Li", text(list.getChildAt(0), R.id.patient_name_show));
        list.getChildAt(0).findViewById(R.id.content_layout).performClick();
        Intent chat = AppRun.next();
        assertTrue(AppRun.decorators(chat).contains(SingleChatWitchPatientDecorator.class));
        assertEquals("301", chat.getStringExtra("arguments"));
    }

    @Test
    public void sessionsShowWithUnreadCountAndTheSocketBringsANewMessage() throws Exception {
        RecyclerView chips = main.findViewById(R.id.type_list);
        assertEquals(5, chips.getChildCount());
        assertEquals("待回复", text(chips.getChildAt(1), 0));
        assertTrue(chips.getHeight() < main.getWindow().getDecorView().getHeight() / 4);
        assertEquals("Uncle Li", text(row(0), R.id.patient_name_show));
        assertEquals("All", Backend.last("GET", "/api/doctor/message/consultations/patients").queryParams.get("tag"));
        assertEquals("头痛好些了", text(row(0), R.id.content_show));
        assertEquals("2", text(row(0), R.id.count_show));

        // websocket_enable: main started the message service, which connects to the socket
        Intent service;
        do {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageSocketService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(MessageSocketService.class, service).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 60000; // a busy machine may be slow to connect
        while (!Backend.socketSend("{\"type\":\"message\",\"data\":{\"patient_id\":301,\"patient_name\":\"Uncle Li\","
                + "\"type\":\"Text\",\"content\":\"药吃完了\",\"created_at\":\"2026-12-15 08:00:00\"}}")) {
            assertTrue("socket not connected", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertEquals("1001", Backend.last("WS", "/ws/connect").queryParams.get("user_id"));
        AppRun.waitFor(() -> "药吃完了".equals(text(list().getChildAt(0), R.id.content_show)));
        assertEquals("药吃完了", text(row(0), R.id.content_show));
        assertEquals("3", text(row(0), R.id.count_show));
    }
}
