package com.kw13.app.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kwai.koom.javaoom.KOOM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** The main screen uploads a waiting OOM report with the OSS SDK to the endpoint and bucket the backend's OSS config names. */
@RunWith(RobolectricTestRunner.class)
public class AliUploadTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aWaitingOomReportArrivesAtTheOssEndpoint() throws Exception {
        byte[] bytes = "heap report".getBytes(StandardCharsets.UTF_8);
        Files.write(new File(KOOM.getInstance().getReportDir(), "oom1.json").toPath(), bytes);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("PUT", "/oom/reports/oom1.json") != null);

        assertEquals("OomReport", Backend.last("GET", "/api/famous/oss/config").queryParams.get("type"));
        Backend.Request put = Backend.last("PUT", "/oom/reports/oom1.json");
        assertNotNull(String.valueOf(Backend.requests()), put);
        assertArrayEquals(bytes, put.bodyBytes);
    }
}
