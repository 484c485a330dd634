package com.kw13.app.decorators.prescription.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.decorators.login.DoctorLoginDecorator;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/**
 * The session and error paths of the network layer on a real screen (the drafts list): a failure envelope
 * shown as its msg, an expired session back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class DraftListNetTest {
    private static final String UIKIT = "src/test/resources/backend/uikit";

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void openDrafts(String data) throws Exception {
        AppRun.signIn(new File(data), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "prescription/draft_list");
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
    }

    @Test
    public void aFailureEnvelopeIsShownAsItsMsg() throws Exception {
        openDrafts(UIKIT + "/fail");
        assertEquals("处方服务维护中", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void anExpiredSessionGoesBackToLogin() throws Exception {
        openDrafts(UIKIT + "/expired");
        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());

        Intent restart = AppRun.next();
        assertEquals(LauncherActivity.class.getName(), restart.getComponent().getClassName());
        AppRun.open(restart);
        assertTrue(AppRun.decorators(AppRun.next()).contains(DoctorLoginDecorator.class));
    }
}
