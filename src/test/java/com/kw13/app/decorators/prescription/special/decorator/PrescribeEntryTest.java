package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kw13.app.R;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.view.fragment.index.DoctorHomeRouterController;
import com.kw13.lib.account.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** G1 and G6: the app's prescribing entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class PrescribeEntryTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        Backend.start(new File("src/test/resources/backend/prescribe1"));
        AccountManager.getInstance().logout();
        AccountManager.getInstance().saveToken("demo-token-1001");
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main: left to its own part
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void homeRouteChooseOpensTheSharePrescription() throws Exception {
        DoctorHomeRouterController.INSTANCE.gotoRouter(launcher, "prescribe/choose", null);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(SharePrescriptionDecorator.class));
        Activity share = AppRun.open(next);
        AppRun.idle(500);
        assertTrue(share.findViewById(R.id.submit_button).isShown());
    }

    @Test
    public void photoPrescriptionOpens() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startPicPrescription(launcher, -1);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(PicPrescriptionDecorator.class));
        Activity pic = AppRun.open(next);
        AppRun.idle(500);
        assertTrue(((TextView) pic.findViewById(R.id.tvPrescriptionTip)).getText().toString().startsWith("拍照开方须知"));

        AppRun.click(pic, R.id.submit_button);
        AppRun.idle(300);
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/prescription/V2/uploadImagePublicPrescription"));
    }
}
