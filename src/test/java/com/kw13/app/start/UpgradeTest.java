package com.kw13.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.utils.download.DownProgressDialogF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

import backend.Backend;

/** Taking the upgrade the launcher offers downloads the APK from update_url and hands it to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpgradeTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void takingTheUpgradeDownloadsTheApkAndOpensTheInstaller() throws Exception {
        Backend.start(new File("src/test/resources/backend/startservices/upgrade"), new File("src/test/resources/backend/start"));
        AccountManager.getInstance().logout();
        // The device has a package installer.
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        packages.addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        packages.addIntentFilterForActivity(installer, apk);

        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.waitFor(() -> launcher.getSupportFragmentManager().getFragments().stream().findFirst().orElse(null) instanceof DownProgressDialogF);
        DownProgressDialogF dialog = (DownProgressDialogF) launcher.getSupportFragmentManager().getFragments().get(0);
        dialog.btnUpdate.performClick();

        Intent install = AppRun.next();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        AppRun.waitFor(launcher::isFinishing); // the download's thread finishes the launcher right after starting the installer
        assertTrue(launcher.isFinishing());
        String action = Backend.last("POST", "/api/recordVersion").body;
        assertTrue(action, action.contains("\"action\":\"Update\""));
        assertEquals("GET", Backend.last("GET", "/app.apk").method);
    }
}
