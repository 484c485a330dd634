package com.kw13.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.kw13.app.decorators.login.DoctorLoginDecorator;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.utils.download.DownProgressDialogF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/**
 * The launcher's version check through DoctorApi: the app sends its version, a newer version
 * from the backend is shown in the upgrade dialog and holds the start until it is put off.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(new File("src/test/resources/backend/net"));
        AccountManager.getInstance().logout();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aNewerVersionIsOfferedAndPuttingItOffGoesOnToLogin() throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(() -> launcher.getSupportFragmentManager().getFragments().stream().findFirst().orElse(null) instanceof DownProgressDialogF);

        String sent = Backend.last("POST", "/api/checkVersion").body;
        assertTrue(sent, sent.contains("\"client\":\"Doctor\"") && sent.contains("\"system\":\"Android\"")
                && sent.contains("\"scene\":\"Launch\""));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        DownProgressDialogF dialog = (DownProgressDialogF) launcher.getSupportFragmentManager().getFragments().get(0);
        assertEquals("修复了处方单的显示问题", ((TextView) dialog.tvUpdateContent).getText().toString());

        dialog.btnIgnore.performClick();
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(DoctorLoginDecorator.class));
        String action = Backend.last("POST", "/api/recordVersion").body;
        assertTrue(action, action.contains("\"action\":\"Ignore\"") && action.contains("\"id\":\"7\""));
    }
}
