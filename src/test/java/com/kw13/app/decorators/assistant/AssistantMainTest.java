package com.kw13.app.decorators.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.schedule.DoctorScheduleDecorator;
import com.kw13.app.view.fragment.assistant.AssistantHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** An assistant's start opens the assistant main screen, with or without the studio tab. */
@RunWith(RobolectricTestRunner.class)
public class AssistantMainTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Intent start(String data) throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule/" + data), new File("src/test/resources/backend/schedule"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return AppRun.next();
    }

    @Test
    public void studioAssistantSeesOnlyTheStudioEntriesAllowed() throws Exception {
        Intent main = start("assistant");
        assertTrue(AppRun.decorators(main).contains(AssistantMainDecorator.class));
        FragmentActivity screen = AppRun.open(main);
        AppRun.idle(300);
        ArrayList<View> studioTab = new ArrayList<>();
        screen.findViewById(R.id.bottom_tab).findViewsWithText(studioTab, "工作室", View.FIND_VIEWS_WITH_TEXT);
        studioTab.get(0).performClick();
        AppRun.idle(100);
        View home = screen.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssistantHomeFragment).findFirst().get().requireView();
        assertEquals("工作室", ((TextView) home.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, home.findViewById(R.id.g_schedule).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.g_notice).getVisibility());

        home.findViewById(R.id.v_schedule_area).performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(DoctorScheduleDecorator.class));
    }

    @Test
    public void assistantWithoutStudioGetsTheSingleLayout() throws Exception {
        Intent main = start("assistant_single");
        Activity screen = AppRun.open(main);
        AppRun.idle(300);
        assertTrue(AppRun.decorators(main).contains(AssistantMainDecorator.class));
        assertEquals(2, main.getStringArrayListExtra("list_fragment_name").size());
        assertEquals(null, screen.findViewById(R.id.g_schedule));
    }

    @Test
    public void anAssistantWhoseStudioLeavesFlagsOutGetsTheSingleLayout() throws Exception {
        Intent main = start("assistant_partial");
        assertTrue(AppRun.decorators(main).contains(AssistantMainDecorator.class));
        assertEquals(2, main.getStringArrayListExtra("list_fragment_name").size());
    }
}
