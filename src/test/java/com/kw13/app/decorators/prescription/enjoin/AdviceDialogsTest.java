package com.kw13.app.decorators.prescription.enjoin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/** The advice dialogs of the online prescription form, filled from the doctor's usage tags. */
@RunWith(RobolectricTestRunner.class)
public class AdviceDialogsTest {
    private Activity form;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbcatalogue"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next()); // the home screen loads the doctor's usage tags (kept app-wide)
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/getUsages/v2") != null);
        AppRun.idle(500);
        PrescriptionOpenHelper.INSTANCE.startDefaultPrescription(main, -1);
        form = AppRun.open(AppRun.next());
        AppRun.idle(500);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void timeAndTabooPickedInTheirDialogsShowOnTheForm() throws Exception {
        AppRun.click(form, R.id.timeArea);
        item(ShadowDialog.getLatestDialog(), R.id.content_list, 0).performClick();
        AppRun.idle(100);
        assertEquals("饭后服", ((TextView) form.findViewById(R.id.tvAdviceTime)).getText().toString());

        AppRun.click(form, R.id.limitArea);
        Dialog taboo = shown();
        item(taboo, R.id.taboo_list, 1).performClick();
        item(taboo, R.id.taboo_list, 2).performClick();
        NewPrescription.confirm(taboo);
        AppRun.idle(100);
        assertEquals("忌辛辣，忌生冷", ((TextView) form.findViewById(R.id.tvAdviceLimit)).getText().toString());

        // the form offers no 其他 row nor blank input whose words are never stored: the common phrases are on
        // the 补充医嘱 editor, whose words are stored as usage_others
        assertNull(form.findViewById(R.id.otherArea));
        assertNull(form.findViewById(R.id.adviceHintPic));
        AppRun.click(form, R.id.tv_advice);
        Intent editor = AppRun.next();
        Activity advice = AppRun.open(editor);
        RecyclerView common = advice.findViewById(R.id.rv_other_advice);
        AppRun.waitFor(() -> common.getChildCount() == 1);
        assertEquals("其他医嘱", ((TextView) advice.findViewById(R.id.toolbar_title)).getText().toString());
        common.getChildAt(0).performClick();
        AppRun.click(advice, R.id.btn_confirm);
        shadowOf(form).receiveResult(editor, shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());
        assertEquals("多喝温水", ((TextView) form.findViewById(R.id.tv_advice)).getText().toString());
    }

    @Test
    public void noTabooPickedAfterTaboosClearsTheForm() throws Exception {
        AppRun.click(form, R.id.limitArea);
        Dialog taboo = shown();
        item(taboo, R.id.taboo_list, 1).performClick();
        NewPrescription.confirm(taboo);
        assertEquals("忌辛辣", ((TextView) form.findViewById(R.id.tvAdviceLimit)).getText().toString());
        AppRun.idle(600); // the area takes one tap in 600 ms
        AppRun.click(form, R.id.limitArea);
        taboo = shown();
        item(taboo, R.id.taboo_list, 0).performClick();
        NewPrescription.confirm(taboo);
        AppRun.idle(100);
        assertEquals("", ((TextView) form.findViewById(R.id.tvAdviceLimit)).getText().toString());
    }

    @Test
    public void anOtherTimeIsTypedInItsInputDialog() throws Exception {
        AppRun.click(form, R.id.timeArea);
        Dialog times = ShadowDialog.getLatestDialog();
        int other = ((RecyclerView) times.findViewById(R.id.content_list)).getAdapter().getItemCount() - 1;
        item(times, R.id.content_list, other).performClick(); // 其他, the last entry, opens the free-text input
        Dialog input = shown();
        ArrayList<View> cancel = new ArrayList<>();
        input.getWindow().getDecorView().findViewsWithText(cancel, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, cancel.size());
        NewPrescription.confirm(input); // nothing typed: refused, the dialog stays
        assertTrue(ShadowToast.getTextOfLatestToast().length() > 0);
        assertTrue(input.isShowing());
        ((EditText) input.findViewById(R.id.input)).setText("睡前半小时");
        NewPrescription.confirm(input);
        AppRun.idle(100);
        assertFalse(input.isShowing());
        assertEquals("睡前半小时", ((TextView) form.findViewById(R.id.tvAdviceTime)).getText().toString());
    }

    /** The latest dialog, once its data binding has run (on the next frame). */
    private static Dialog shown() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        return ShadowDialog.getLatestDialog();
    }

    private static View item(Dialog dialog, int list, int position) {
        RecyclerView rv = dialog.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }
}
