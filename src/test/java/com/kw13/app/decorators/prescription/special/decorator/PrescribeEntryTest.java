package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.R;
import com.kw13.app.dialog.AlertDialog;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.view.fragment.index.DoctorHomeRouterController;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The app's prescribing entries open their screens. */
@RunWith(RobolectricTestRunner.class)
public class PrescribeEntryTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/onlineedit"));
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main: left to MainScreenTest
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
    public void onlinePrescriptionWithAnEmptyFormSubmitsNothing() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startDefaultPrescription(launcher, -1);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(DefaultPrescriptionDecorator.class));
        Activity online = AppRun.open(next);
        AppRun.idle(500);

        AppRun.click(online, R.id.submit_button);
        AppRun.idle(300);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "患者手机号不能为空", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/doctor/prescription/review"));
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }

    @Test
    public void wechatPrescriptionOpens() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startWechatPrescription(launcher, -1);
        opens(WechatPrescriptionDecorator.class);
    }

    @Test
    public void independentPricingPrescriptionsOpen() throws Exception {
        PrescriptionOpenHelper.INSTANCE.startDefaultIndependentPrescription(launcher, -1);
        opens(DefaultIndependentPrescriptionDecorator.class);
        PrescriptionOpenHelper.INSTANCE.startPicIndependentPrescription(launcher, -1);
        opens(PicIndependentPrescriptionDecorator.class);
        PrescriptionOpenHelper.INSTANCE.startWechatIndependentPrescription(launcher, -1);
        opens(WechatIndependentPrescriptionDecorator.class);
    }

    private static void opens(Class<?> decorator) throws Exception {
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(decorator));
        Activity screen = AppRun.open(next);
        AppRun.idle(300);
        assertTrue(decorator.getSimpleName(), !screen.isFinishing() && screen.findViewById(R.id.submit_button).isShown());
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
        // the start data's doctor has no signature: the app asks for one first
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertNull(Backend.last("POST", "/api/doctor/prescription/V2/uploadImagePublicPrescription"));
    }
}
