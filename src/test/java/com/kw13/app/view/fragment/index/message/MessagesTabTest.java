package com.kw13.app.view.fragment.index.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hwangjr.rxbus.RxBus;
import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.message.MessageSocketService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;

import backend.Backend;

/** C1: the messages tab lists the sessions with their unread counts, and the message socket updates them. */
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

    private View row(int index) {
        RecyclerView list = ((View) main.findViewById(R.id.type_list).getParent()).findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list.getChildAt(index);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void sessionsShowWithUnreadCountAndTheSocketBringsANewMessage() throws Exception {
        assertEquals("All", Backend.last("GET", "/api/doctor/message/consultations/patients").queryParams.get("tag"));
        assertEquals("Uncle Li", text(row(0), R.id.patient_name_show));
        assertEquals("头痛好些了", text(row(0), R.id.content_show));
        assertEquals("2", text(row(0), R.id.count_show));

        // websocket_enable: main started the message service, which connects to the socket
        Intent service;
        do {
            service = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        } while (!MessageSocketService.class.getName().equals(service.getComponent().getClassName()));
        Robolectric.buildService(MessageSocketService.class, service).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 5000;
        while (!Backend.socketSend("{\"type\":\"message\",\"data\":{\"patient_id\":301,\"patient_name\":\"Uncle Li\","
                + "\"type\":\"Text\",\"content\":\"药吃完了\",\"created_at\":\"2026-12-15 08:00:00\"}}")) {
            assertTrue("socket not connected", System.currentTimeMillis() < end);
            Thread.sleep(50);
        }
        assertEquals("1001", Backend.last("WS", "/ws/connect").queryParams.get("user_id"));
        AppRun.idle(500);
        assertEquals("药吃完了", text(row(0), R.id.content_show));
        assertEquals("3", text(row(0), R.id.count_show));
    }
}
