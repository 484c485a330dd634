package com.kw13.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.lib.account.AccountManager;
import com.zenlenix.utils.PreferencesUtils2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The first start asks for the user agreement; a newer agreement on the server is asked for on main. */
@RunWith(RobolectricTestRunner.class)
public class AgreementTest {
    private static final File DATA = new File("src/test/resources/backend/startservices");
    private static final File START = new File("src/test/resources/backend/start");

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theFirstStartShowsTheAgreementOnLoginAndAcceptingItIsKept() throws Exception {
        Backend.start(DATA, START);
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity login = AppRun.open(AppRun.next());

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        String text = ((TextView) dialog.findViewById(R.id.tv_content)).getText().toString();
        assertTrue(text, text.contains("《用户服务协议》") && text.contains("《隐私协议》"));
        dialog.findViewById(R.id.reject_tv).performClick();
        AppRun.idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().endsWith("2次后将自动退出应用"));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.ok_tv).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(PreferencesUtils2.getDefaultSp(login).getBoolean("accept_agreement", false));
    }

    @Test
    public void aNewerAgreementIsShownOnMainAndConfirmingItIsSent() throws Exception {
        AppRun.signIn(new File(DATA, "agreement"), DATA, START);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wvView) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView page = dialog.findViewById(R.id.wvView);
        assertEquals("http://127.0.0.1:18080/protocol/3", shadowOf(page).getLastLoadedUrl());
        dialog.findViewById(R.id.ok_tv).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/protocol/3/agree") != null);

        assertFalse(dialog.isShowing());
        assertNotNull(Backend.last("GET", "/api/doctor/protocol/3/agree"));
    }

    @Test
    public void rejectingTheNewerAgreementThreeTimesLogsOut() throws Exception {
        AppRun.signIn(new File(DATA, "agreement"), DATA, START);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.wvView) != null);

        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int i = 0; i < 3; i++) {
            dialog.findViewById(R.id.reject_tv).performClick();
        }
        AppRun.waitFor(() -> !AccountManager.getInstance().isLogin());

        assertNotNull(Backend.last("GET", "/api/doctor/logout"));
        assertFalse(AccountManager.getInstance().isLogin());
        assertNull(Backend.last("GET", "/api/doctor/protocol/3/agree"));
    }
}
