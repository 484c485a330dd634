package com.kw13.app.decorators.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.lib.account.AccountManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.Map;

import backend.Backend;

/** From the login screen, register a doctor with area and hospital, which logs in to main. */
@RunWith(RobolectricTestRunner.class)
public class RegisterDoctorTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void tapFirst(RecyclerView list) throws InterruptedException {
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Top and bottom of a view in the window. */
    private static int[] span(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new int[] {at[1], at[1] + view.getHeight()};
    }

    /** The view shows (has a width) and lies within the holder's rows. */
    private static boolean inside(View view, View holder) {
        int[] v = span(view);
        int[] h = span(holder);
        return view.getWidth() > 0 && view.getParent() == holder && v[0] >= h[0] && v[1] <= h[1];
    }

    @Test
    public void registerWithAreaAndHospitalSendsTheFormAndOpensMain() throws Exception {
        Backend.start(new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        AccountManager.getInstance().logout();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.click(AppRun.open(AppRun.next()), R.id.register_tv);
        Activity register = AppRun.open(AppRun.next());
        // 提交 is off on the empty form; the area and hospital rows have height and a finger reaches them (the form scrolls)
        assertFalse(register.findViewById(R.id.commit_tv).isEnabled());
        View areaRow = register.findViewById(R.id.rly_area_holder);
        View hospitalRow = register.findViewById(R.id.rly_hospital_holder);
        assertTrue(areaRow.getHeight() > 0 && hospitalRow.getHeight() > 0);
        ((EditText) register.findViewById(R.id.phone_et)).setText("13900000001");
        // a valid phone shows its check mark beside the field
        ImageView match = register.findViewById(R.id.phone_match_iv);
        assertTrue(match.getVisibility() == View.VISIBLE && match.getDrawable() != null);
        ((EditText) register.findViewById(R.id.check_code_et)).setText("112233");
        ((EditText) register.findViewById(R.id.name_et)).setText("赵医生");
        AppRun.tap(register, hospitalRow);
        assertEquals("请先选择完整的执业地区", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());

        AppRun.tap(register, areaRow);
        AppRun.idle(300);
        for (int level = 0; level < 3; level++) {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(R.id.tab_select) != null) {
                    tapFirst(dialog.findViewById(R.id.recycler));
                }
            }
        }
        TextView location = register.findViewById(R.id.location_tv);
        assertEquals("广东省广州市天河区", location.getText().toString());
        AppRun.waitFor(() -> !location.isLayoutRequested());
        assertTrue(inside(location, areaRow));
        assertFalse(register.findViewById(R.id.commit_tv).isEnabled());

        AppRun.tap(register, hospitalRow);
        Activity hospitals = AppRun.open(AppRun.next());
        AppRun.idle(300);
        tapFirst(hospitals.findViewById(R.id.recycler));
        TextView hospital = register.findViewById(R.id.hospital_tv);
        assertEquals("天河中医院", hospital.getText().toString());
        AppRun.waitFor(() -> !hospital.isLayoutRequested());
        assertTrue(inside(hospital, hospitalRow));
        assertTrue(register.findViewById(R.id.commit_tv).isEnabled());
        // 提交 comes last, below the hospital row
        assertTrue(span(register.findViewById(R.id.commit_tv))[0] >= span(hospitalRow)[1]);

        assertEquals("我已阅读并同意", ((CheckBox) register.findViewById(R.id.cbAgree)).getText().toString());
        ((CheckBox) register.findViewById(R.id.cbAgree)).setChecked(true);
        AppRun.click(register, R.id.commit_tv);
        Intent main = AppRun.next();
        Map<String, String> sent = Backend.last("POST", "/api/doctor/register/v2").form;
        assertEquals("13900000001 112233 赵医生 SmsCode", sent.get("phone") + " " + sent.get("sms_code") + " " + sent.get("name") + " " + sent.get("type"));
        assertEquals("501 19 200 2001", sent.get("hospital_id") + " " + sent.get("province_id") + " " + sent.get("city_id") + " " + sent.get("zone_id"));
        assertTrue(AppRun.decorators(main).contains(MainDecorator.class));
    }
}
