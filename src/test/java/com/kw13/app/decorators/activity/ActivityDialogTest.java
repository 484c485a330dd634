package com.kw13.app.decorators.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kw13.app.AppRun;
import com.kw13.app.DoctorApp;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.doctor.ArticleShareDialog;
import com.kw13.app.decorators.web.ActivityWebDecorator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** The main screen shows the doctor's operation activity as a dialog; its image opens the activity's page. */
@RunWith(RobolectricTestRunner.class)
public class ActivityDialogTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Dialog openMain() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        AppRun.idle(500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // the home tab's delayed guide-task request
        AppRun.idle(1000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void theActivityDialogOpensTheActivityPage() throws Exception {
        Dialog dialog = openMain();

        assertEquals("1001", Backend.last("GET", "/api/activity/index").queryParams.get("doctor_id"));
        assertTrue(dialog instanceof ActivityDialog && dialog.isShowing());
        dialog.findViewById(R.id.activity_image).performClick();

        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(ActivityWebDecorator.class));
        Activity page = AppRun.open(intent);
        assertEquals(DoctorApp.getInstance().h5Domain + "/doctor2/operateActivity?id=42",
                shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void aClosedActivityDialogIsNotShownAgainThatDay() throws Exception {
        Dialog first = openMain();
        first.findViewById(R.id.dialog_close).performClick();
        Backend.clear();

        Dialog second = openMain();
        assertTrue(Backend.last("GET", "/api/activity/index") != null);
        assertTrue(second == first && !first.isShowing());
    }

    /** The page's share button takes the page's share config to the WeChat share dialog; WeChat is absent here. */
    @Test
    public void sharingTheActivityPageWithoutWeChatAsksToInstallIt() throws Exception {
        Activity launcher = AppRun.launch();
        ActivityWebDecorator.Companion.open(launcher, 42);
        Activity page = AppRun.open(AppRun.next());
        page.findViewById(R.id.sub_title_iv).performClick();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));
        assertEquals("javascript:shareConfig()", web.getLastEvaluatedJavascript());
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"url\":\"http://127.0.0.1:18080/s\",\"title\":\"T\",\"desc\":\"D\"}");

        ArticleShareDialog share = (ArticleShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        assertEquals("http://127.0.0.1:18080/s", share.getWxShare().pageUrl);
        ((ViewGroup) share.findViewById(R.id.share_item_ll)).getChildAt(0).performClick(); // 微信好友
        AppRun.idle(100);
        assertEquals("请安装微信", ShadowToast.getTextOfLatestToast());
        assertFalse(share.isShowing());
    }
}
