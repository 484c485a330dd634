package com.kw13.app.decorators.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.DoctorApp;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.lib.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.Map;

import backend.Backend;

/** The in-app web page opened from the started app on its route, loading its page from the H5 host. */
@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewDecoratorTest {

    @Before
    public void setUp() throws Exception {
        Backend.start(new File("src/test/resources/backend/net"));
        AccountManager.getInstance().logout();
        AccountManager.getInstance().saveToken("token-2002");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static ShadowWebView open(String url, String title) throws Exception {
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        SimpleWebViewDecorator.openWeb(launcher, url, title);
        Intent page = AppRun.next();
        assertTrue(AppRun.decorators(page).contains(SimpleWebViewDecorator.class));
        Activity screen = AppRun.open(page);
        assertEquals(title, ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        return shadowOf((WebView) screen.findViewById(R.id.web_view));
    }

    @Test
    public void aPageOfTheAppsH5HostLoadsWithTheSession() throws Exception {
        String url = DoctorApp.getInstance().h5Domain + "/doctor2/serviceAgreement";
        assertTrue(url, url.startsWith("http://127.0.0.1:18080"));

        ShadowWebView web = open(url, "服务协议");
        assertEquals(url, web.getLastLoadedUrl());
        Map<String, String> headers = web.getLastAdditionalHttpHeaders();
        assertEquals("Bearer token-2002", headers.get("Authorization"));
        assertEquals("DoctorWeb", headers.get("App-Key"));
    }

    @Test
    public void aPageOnAnotherHostGetsNoSession() throws Exception {
        ShadowWebView web = open("https://logistics.example.org/track?no=42", "物流信息");
        assertEquals("https://logistics.example.org/track?no=42", web.getLastLoadedUrl());
        assertTrue(web.getLastAdditionalHttpHeaders().isEmpty());
    }
}
