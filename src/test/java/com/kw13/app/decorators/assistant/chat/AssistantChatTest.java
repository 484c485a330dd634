package com.kw13.app.decorators.assistant.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** The assistant's chat with a patient for the doctor shows the conversation and sends text. */
@RunWith(RobolectricTestRunner.class)
public class AssistantChatTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static List<String> texts(Activity chat) {
        RecyclerView list = chat.findViewById(R.id.chat_rv);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content_show);
            if (content != null) {
                texts.add(content.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void chatShowsTheConversationAndSendsText() throws Exception {
        Activity launcher = AppRun.launch();
        AssistantSingleChatDecorator.Companion.start(launcher, "301");
        Activity chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> texts(chat).contains("头痛好些了"));
        assertTrue(texts(chat).toString(), texts(chat).contains("头痛好些了"));

        // one function button and one send button, the bound ones; 发送 shows in the send button while there is text
        assertNull(chat.findViewById(R.id.show_function_iv));
        TextView send = chat.findViewById(R.id.send_tv);
        assertSame(chat.findViewById(R.id.iv_assistant_chat_send), send.getParent());
        ((EditText) chat.findViewById(R.id.input_edit)).setText("明天来复诊");
        assertTrue(send.isShown() && "发送".equals(send.getText().toString()));
        AppRun.click(chat, R.id.iv_assistant_chat_send);
        AppRun.waitFor(() -> Backend.last("POST", "/api/message/patient/301/receive") != null);
        AppRun.idle(500);
        assertEquals("明天来复诊", Backend.last("POST", "/api/message/patient/301/receive").form.get("content"));
        assertTrue(texts(chat).contains("明天来复诊"));
        assertEquals(View.GONE, send.getVisibility());

        // the voice toggle is the bound iv_chat_soundice holding the mic image voice_iv; its tap (with the microphone
        // allowed) swaps the input for 按住 说话, the word inside the bound hold-to-record iv_chat_voice
        View toggle = chat.findViewById(R.id.iv_chat_soundice);
        assertSame(toggle, chat.findViewById(R.id.voice_iv).getParent());
        assertTrue(toggle.getWidth() > 0 && toggle.getHeight() > 0);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.click(chat, R.id.iv_chat_soundice);
        AppRun.idle(300);
        TextView voice = chat.findViewById(R.id.voice_tv);
        View record = chat.findViewById(R.id.iv_chat_voice);
        assertSame(record, voice.getParent());
        assertTrue(voice.isShown() && voice.getHeight() > 0 && "按住 说话".equals(voice.getText().toString()));
        assertEquals(View.GONE, chat.findViewById(R.id.input_edit).getVisibility());
        assertTrue(chat.findViewById(R.id.voice_iv).isSelected());
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertEquals("松开  结束", voice.getText().toString());
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 10, 10, 0));
        assertEquals("按住  说话", voice.getText().toString());

        // a press under 600 ms: 说话时间太短, gone after 500 ms, and the input row stays (its input and send too)
        View hint = chat.findViewById(R.id.sending_layout);
        assertTrue(hint.isShown() && "说话时间太短".equals(((TextView) chat.findViewById(R.id.voice_state_title)).getText().toString()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(View.GONE, hint.getVisibility());
        assertTrue(record.isShown() && chat.findViewById(R.id.iv_assistant_chat_send).isShown());
        AppRun.click(chat, R.id.iv_chat_soundice);
        AppRun.idle(300);
        assertTrue(chat.findViewById(R.id.input_edit).isShown());

        // each hold shows its hint 手指上滑，取消发送 (without the last 说话时间太短), also after a normal hold (800 ms)
        AppRun.click(chat, R.id.iv_chat_soundice);
        AppRun.idle(300);
        for (int hold = 0; hold < 2; hold++) {
            now = SystemClock.uptimeMillis();
            record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            TextView state = chat.findViewById(R.id.voice_state);
            assertTrue(state.isShown() && "手指上滑，取消发送".equals(state.getText().toString()));
            assertEquals("", ((TextView) chat.findViewById(R.id.voice_state_title)).getText().toString());
            record.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_UP, 10, 10, 0));
            AppRun.idle(300);
        }
        assertEquals(View.GONE, hint.getVisibility());
    }

    @Test
    public void aHoldTheSystemCancelsHidesTheHintAndSendsNothing() throws Exception {
        Activity launcher = AppRun.launch();
        AssistantSingleChatDecorator.Companion.start(launcher, "301");
        Activity chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> texts(chat).contains("头痛好些了"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.click(chat, R.id.iv_chat_soundice);
        AppRun.idle(300);
        TextView voice = chat.findViewById(R.id.voice_tv);
        View record = chat.findViewById(R.id.iv_chat_voice);
        View hint = chat.findViewById(R.id.sending_layout);
        long now = SystemClock.uptimeMillis();
        record.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        assertTrue(hint.isShown());
        // the system takes the gesture over (a call comes in): the hold ends, its hint goes, and no clip is sent
        record.dispatchTouchEvent(MotionEvent.obtain(now, now + 800, MotionEvent.ACTION_CANCEL, 10, 10, 0));
        AppRun.idle(300);
        assertEquals(View.GONE, hint.getVisibility());
        assertEquals("按住  说话", voice.getText().toString());
        assertNull(Backend.last("POST", "/api/message/patient/301/voice"));
    }
}
