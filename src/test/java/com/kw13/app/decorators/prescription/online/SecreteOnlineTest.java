package com.kw13.app.decorators.prescription.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.view.fragment.index.FloatActivityOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** G5: the secret prescription of the home's "SharePres" entry (订阅药笺, prescribe/secrete). */
@RunWith(RobolectricTestRunner.class)
public class SecreteOnlineTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/share"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void withoutANameNothingIsSent() throws Exception {
        FloatActivityOpenHelper.INSTANCE.start("SharePres", (FragmentActivity) launcher);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(SecreteOnlineDecorate.class));
        Activity secrete = AppRun.open(next);
        AppRun.idle(800);

        AppRun.click(secrete, R.id.submit_btn);
        AppRun.idle(300);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "处方名称不能为空", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }
}
