package com.kw13.app.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.databinding.ItemHomeNormalBindingImpl;
import com.kw13.app.decorators.certificate.DoctorCertDataDecorator;
import com.kw13.app.decorators.guide.GuideAuthDialog;
import com.kw13.app.widget.ActivityFloatView;
import com.zenlenix.utils.DisplayUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/** With a session the launcher opens main, whose home tab shows the doctor. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void mainOpensWithTabsAndTheHomeTabShowsTheDoctor() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(MainDecorator.class));

        Activity main = AppRun.open(intent);
        AppRun.idle(500);

        assertTrue(main.findViewById(R.id.rl_tab).isShown());
        assertEquals("您好！王医生医生", ((TextView) main.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("处方", ((TextView) main.findViewById(R.id.tv_prescription_title)).getText().toString());
        assertFalse(main.findViewById(R.id.tvCertState).isShown());
        assertEquals("Bearer demo-token-1001", Backend.last("GET", "/api/doctor/info/v3").header("Authorization"));
    }

    @Test
    public void theReadmeStartOpensTheMenuSettingsAndTheMineTab() throws Exception {
        AppRun.signIn(new File("stubs/backend/data"), new File("src/test/resources/backend/account"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.idle(300);
        // The fifth home cell, 菜单设置, opens the menu settings, where the hidden assistant 工作室设置 can be added back
        RecyclerView home = main.findViewById(R.id.normal_list);
        AppRun.waitFor(() -> home.getChildCount() > 0);
        assertEquals(5, home.getChildCount());
        assertEquals("菜单设置", DataBindingUtil.<ItemHomeNormalBindingImpl>getBinding(home.getChildAt(4)).mboundView3.getText().toString());
        AppRun.tap(main, home.getChildAt(4));
        Intent change = AppRun.next();
        assertTrue(AppRun.decorators(change).contains(HomeTabChangeDecorator.class));
        Activity changeScreen = AppRun.open(change);
        RecyclerView hidden = changeScreen.findViewById(R.id.rv_other_auxiliary);
        AppRun.waitFor(() -> hidden.getChildCount() > 0);
        assertEquals("工作室设置", ((TextView) hidden.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());
        // saved, the home reloads its menu though this start loads no guide task (the crash was thrown uncaught)
        ArrayList<Throwable> uncaught = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        AppRun.click(changeScreen, R.id.tv_save);
        AppRun.waitFor(changeScreen::isFinishing);
        AppRun.idle(300);
        assertTrue(uncaught.toString(), uncaught.isEmpty());
        assertEquals(5, home.getChildCount());
        AppRun.click(main, R.id.tab_mine);
        AppRun.idle(500);
        assertEquals("王医生", ((TextView) main.findViewById(R.id.tvDoctorName)).getText().toString());
    }

    @Test
    public void theFloatingButtonOfANewlyVerifyingDoctorLeadsThroughTheGuideToCertification() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/newverify"), new File("src/test/resources/backend/account"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        ActivityFloatView mission = main.findViewById(R.id.fv_mission);
        AppRun.waitFor(() -> mission.getOnClick() != null);
        // 3 s after it shows, the button slides half off the edge through RelativeLayout params
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        AppRun.idle(300);
        assertTrue(mission.isShown());
        assertEquals(DisplayUtils.dpToPxInt(main, 109), mission.getHeight());
        TextView certState = main.findViewById(R.id.tvCertState);
        assertTrue(certState.isShown());
        assertEquals("认证有礼", certState.getText().toString());
        mission.getOnClick().invoke();
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideAuthDialog);
        guide.findViewById(R.id.content).performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(DoctorCertDataDecorator.class));
    }
}
