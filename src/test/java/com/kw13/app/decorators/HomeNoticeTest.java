package com.kw13.app.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.databinding.ItemHomeAssistantBindingImpl;
import com.kw13.app.databinding.ItemHomeNormalBindingImpl;
import com.kw13.app.decorators.studio.SystemNoticeDecorator;
import com.kw13.app.decorators.web.SimpleWebViewDecorator;
import com.zenlenix.utils.DisplayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** The home of a verified doctor shows the notice strip, whose tap opens the notices, the task hall's entry and the reward marks. */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients/home"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theNoticeStripOpensTheNoticesAndTheTaskHallEntryShows() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        View strip = main.findViewById(R.id.nvNotice);
        AppRun.waitFor(() -> strip.isShown() && strip.getHeight() > 0);
        assertEquals("1", Backend.last("GET", "/api/doctor/announcement").queryParams.get("page"));
        assertEquals(DisplayUtils.dpToPxInt(main, 35), strip.getHeight());

        // 250 ms after loading the home asks for its guide tasks: the rewards of the first prescription, consultation and
        // forwarded teaching mark 在线开方, the patients (有奖励) and 海报文章
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView normal = main.findViewById(R.id.normal_list);
        AppRun.waitFor(() -> {
            View mark = DataBindingUtil.<ItemHomeNormalBindingImpl>getBinding(normal.getChildAt(0)).mboundView2;
            return mark.isShown() && mark.getHeight() > 0;
        });
        TextView reward = main.findViewById(R.id.tv_patient_reward);
        AppRun.waitFor(() -> reward.isShown() && reward.getHeight() > 0);
        ItemHomeNormalBindingImpl online = DataBindingUtil.getBinding(normal.getChildAt(0));
        assertEquals("在线开方", online.mboundView3.getText().toString());
        assertTrue(online.mboundView2.isShown() && online.mboundView2.getHeight() > 0);
        assertEquals("有奖励", reward.getText().toString());
        ItemHomeAssistantBindingImpl poster = DataBindingUtil.getBinding(((RecyclerView) main.findViewById(R.id.assistant_list)).getChildAt(2));
        assertEquals("海报文章", poster.typeText.getText().toString());
        assertTrue(poster.descText.isShown() && poster.descText.getHeight() > 0);
        assertNotNull(poster.descText.getCompoundDrawablesRelative()[0]);

        View hall = main.findViewById(R.id.flyCertMissionHolder);
        assertTrue(main.findViewById(R.id.ivMission).isShown());
        assertTrue(hall.getHeight() > 0);

        AppRun.tap(main, strip);
        assertTrue(AppRun.decorators(AppRun.next()).contains(SystemNoticeDecorator.class));

        AppRun.tap(main, hall);
        Intent web = AppRun.next();
        assertTrue(AppRun.decorators(web).contains(SimpleWebViewDecorator.class));
        assertTrue(web.getBundleExtra("arguments").getString("URL").contains("/doctor2/taskHall"));
    }
}
