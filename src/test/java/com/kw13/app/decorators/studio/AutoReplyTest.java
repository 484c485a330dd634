package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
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

import backend.Backend;

/** F7: from the started app to the auto-reply screen; it lists the replies and turns auto reply on. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheRepliesAndTurnsAutoReplyOn() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "studio/auto_reply");
        Activity screen = AppRun.open(AppRun.next());
        AppRun.idle(500);

        RecyclerView list = screen.findViewById(R.id.rvReplayList);
        assertEquals(2, list.getAdapter().getItemCount());
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(screen);
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(1).getHeight() > 0);
        assertEquals("您好，稍后回复您", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("线下问诊回复", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        AppRun.click(screen, R.id.change_state_tv);
        AppRun.idle(500);
        assertEquals("Y", Backend.last("POST", "/api/doctor/setting/auto_reply/state").form.get("state"));
        assertTrue(screen.findViewById(R.id.auto_reply_iv).isSelected());
    }
}
