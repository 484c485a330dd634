package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** F8: the studio settings open the assistant's permissions, and a tap switches one off on the server. */
@RunWith(RobolectricTestRunner.class)
public class AssistantSetTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void switchesAnAssistantPermission() throws Exception {
        Activity launcher = AppRun.launch();
        StudioSetDecorator.Companion.start(launcher);
        Activity studio = AppRun.open(AppRun.next());
        AppRun.idle(500);
        AppRun.click(studio, R.id.assistant_setting);
        Activity set = AppRun.open(AppRun.next());

        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(set);
        TextView appoint = set.findViewById(R.id.cl_appoint);
        assertEquals("预约放号", appoint.getText().toString());
        assertTrue(appoint.getHeight() > 0);
        ImageView icon = set.findViewById(R.id.iv_schedule);
        assertTrue(icon.isSelected() && icon.getDrawable() != null && icon.getHeight() > 0);
        assertFalse(set.findViewById(R.id.iv_notice).isSelected());
        appoint.performClick();
        AppRun.waitFor(() -> !icon.isSelected());
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("schedule_add", sent.form.get("field"));
        assertEquals("N", sent.form.get("value"));
    }
}
