package com.kw13.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.kw13.app.AppRun;
import com.kw13.app.DoctorApp;
import com.kw13.app.LauncherActivity;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.app.decorators.login.DoctorLoginDecorator;
import com.kw13.lib.SingleTaskActivity;
import com.kw13.lib.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/** The app's start: DoctorApp and LauncherActivity, as Android creates them, against stubs/backend. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(new File("src/test/resources/backend/start"));
        // The account manager is a process-wide singleton: no session is left from another test.
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void withoutASessionTheLauncherChecksTheVersionAndOpensLogin() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DoctorApp);
        Robolectric.buildActivity(LauncherActivity.class).setup();

        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(DoctorLoginDecorator.class));
        assertNotNull(Backend.last("POST", "/api/checkVersion"));
    }

    @Test
    public void withASessionTheLauncherRefreshesTheDoctorAndOpensMain() throws Exception {
        AccountManager.getInstance().saveToken("demo-token-1001");
        Robolectric.buildActivity(LauncherActivity.class).setup();

        Intent next = AppRun.next();
        assertEquals(SingleTaskActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(AppRun.decorators(next).contains(MainDecorator.class));
        assertEquals("Bearer demo-token-1001", Backend.last("GET", "/api/doctor/info/v3").header("Authorization"));
    }
}
