package com.kw13.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.order.MyPrescriptionDecorator;
import com.kw13.app.service.ReportService;
import com.kw13.lib.service.WorkerService;
import com.kwai.koom.javaoom.KOOM;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import backend.Backend;

/** What the signed-in start sets going besides the screens. */
@RunWith(RobolectricTestRunner.class)
public class StartServicesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/startservices"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Activity openMain() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        return AppRun.open(AppRun.next());
    }

    /** The intent that started the service, as the app sent it. */
    private static Intent started(Class<?> service) {
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            if (intent.getComponent().getClassName().equals(service.getName())) {
                return intent;
            }
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    @Test
    public void aCertifiedDoctorGetsShortcutsAndTheListOneOpensThePrescriptions() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.next();
        List<ShortcutInfo> shortcuts = RuntimeEnvironment.getApplication().getSystemService(ShortcutManager.class).getDynamicShortcuts();
        assertEquals("我的名片", shortcuts.get(0).getShortLabel().toString());
        assertEquals("处方列表", shortcuts.get(1).getShortLabel().toString());

        Robolectric.buildActivity(LauncherActivity.class, shortcuts.get(1).getIntent()).setup();
        AppRun.open(AppRun.next());
        assertTrue(AppRun.decorators(AppRun.next()).contains(MyPrescriptionDecorator.class));
    }

    @Test
    public void theReportServiceSendsTheHomeVisitAndTabsSendPageEvents() throws Exception {
        Activity main = openMain();
        AppRun.idle(500);
        Robolectric.buildService(ReportService.class, started(ReportService.class)).create().startCommand(0, 1);
        AppRun.waitFor(() -> Backend.last("POST", "/api/tool/doctor/operate/store") != null);
        AppRun.idle(1500);
        String report = Backend.last("POST", "/api/tool/doctor/operate/store").body;
        assertTrue(report, report.contains("\"key\":\"HomePage\""));

        for (int tab : new int[] {R.id.tab_message, R.id.tab_home, R.id.tab_message, R.id.tab_home}) {
            AppRun.click(main, tab);
            AppRun.idle(200);
        }
        AppRun.waitFor(() -> Backend.last("POST", "/api/collect/access/point/batch") != null);
        AppRun.idle(1500);
        // Events go out in batches of five, so the tabs' pages may stand in different batches.
        String pages = Backend.requests().stream().filter(r -> r.path.equals("/api/collect/access/point/batch"))
                .map(r -> r.body).collect(Collectors.joining());
        assertTrue(pages, pages.contains("\"pid\":\"a1\"") && pages.contains("\"pid\":\"a2\""));
    }

    @Test
    public void anOomReportKoomLeftIsUploadedWhenMainOpens() throws Exception {
        Files.write(new File(KOOM.getInstance().getReportDir(), "oom-1.json").toPath(), "{}".getBytes());
        openMain();
        AppRun.waitFor(() -> Backend.last("PUT", "/oom/doctor/1001/oom-1.json") != null);
        assertEquals("OomReport", Backend.last("GET", "/api/famous/oss/config").queryParams.get("type"));
        assertEquals("{}", Backend.last("PUT", "/oom/doctor/1001/oom-1.json").body);
    }

    @Test
    public void thePollingServiceTheStartRunsChecksForUpdatesOnMainOverWifi() throws Exception {
        ConnectivityManager network = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(wifi, "mTypeName", "WIFI");
        shadowOf(network).setActiveNetworkInfo(wifi);
        openMain();
        ServiceController<WorkerService> worker =
                Robolectric.buildService(WorkerService.class, started(WorkerService.class)).create().startCommand(0, 1);
        try {
            AppRun.waitFor(() -> Backend.last("POST", "/api/checkVersion") != null);
            AppRun.idle(1500);
            String sent = Backend.last("POST", "/api/checkVersion").body;
            assertTrue(sent, sent.contains("\"scene\":\"Enter\""));
        } finally {
            worker.destroy();
        }
    }
}
