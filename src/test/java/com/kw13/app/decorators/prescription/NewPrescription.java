package com.kw13.app.decorators.prescription;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbSelectorGuideDecorator;
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.util.HomeTabUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/**
 * What a doctor does to write a NEW prescription, shared by the forms' tests: the home cell that opens the
 * form, the patient picked, herbs searched and picked in the herb selector, the dose typed in its dialog.
 */
public final class NewPrescription {
    /**
     * The home menu with 在线开方, 微信开方 and 分享开方, the studio settings (held in memory by the app for the tests
     * that follow: with the prescription price the photo forms read), and the herb catalogue of method 1 at pharmacy 7.
     */
    public static final File HOME = new File("src/test/resources/backend/newform");
    public static final File HERBS = new File("src/test/resources/backend/herbcatalogue");
    /** Put before HERBS: 30 herbs at pharmacy 7 and the template 三十味 of all of them, 3克 each (picked in {@link #herbs} by its name). */
    public static final File HERBS30 = new File("src/test/resources/backend/herbcatalogue/herbs30");

    private NewPrescription() {
    }

    /** The main screen after the launcher; the cell of the home menu named {@code name} tapped: the screen it starts. */
    public static Intent fromHome(String name) throws Exception {
        HomeTabUtil.INSTANCE.clear(); // the app starts anew: its home menu comes from this backend, not an earlier one
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        RecyclerView home = main.findViewById(R.id.normal_list);
        AppRun.waitFor(() -> home.getChildCount() > 0);
        for (int i = 0; i < home.getChildCount(); i++) {
            ArrayList<View> found = new ArrayList<>();
            home.getChildAt(i).findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
            if (!found.isEmpty()) {
                home.getChildAt(i).performClick();
                return AppRun.next();
            }
        }
        throw new AssertionError("no home cell " + name);
    }

    /** Taps the form's "add patient" view; the patient screen hands back the patient chosen there: that screen's intent. */
    public static Intent patient(Activity form, String id, String name, String phone) throws Exception {
        AppRun.click(form, R.id.add_patient);
        Intent pick = AppRun.next();
        PatientBean patient = new PatientBean();
        patient.id = id;
        patient.name = name;
        patient.phone = phone;
        patient.age = "30";
        patient.sex = "男";
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("patient_info", patient));
        AppRun.idle(300);
        return pick;
    }

    /**
     * Taps the form's herb editor, searches each herb in the selector by its key (pinyin or alias) and types its
     * weight, confirms; the selector's result goes back to the form. Pairs: key, weight, key, weight...
     */
    public static void herbs(Activity form, int editButton, String... keysAndWeights) throws Exception {
        AppRun.click(form, editButton);
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(HerbsDefaultSelectorDecorator.class));
        Activity selector = AppRun.open(edit);
        Intent guide = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        if (guide != null && AppRun.decorators(guide).contains(HerbSelectorGuideDecorator.class)) {
            // the selector's guide on a doctor's first visit: skipped
            Activity tour = AppRun.open(AppRun.next());
            AppRun.click(tour, R.id.tv_skip);
            shadowOf(selector).receiveResult(guide, shadowOf(tour).getResultCode(), null);
        }
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/v5/herbs") != null);
        AppRun.idle(300);
        // the catalogue of the form's method and pharmacy
        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("mid"));
        assertEquals("7", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("pharmacy_id"));
        RecyclerView selection = selector.findViewById(R.id.rv_selection);
        for (int i = 0; i < keysAndWeights.length; i += 2) {
            row(selection, selection.getAdapter().getItemCount() - 1).setText(keysAndWeights[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the search key is throttled
            RecyclerView found = selector.findViewById(R.id.rv_choose);
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            assertTrue(keysAndWeights[i], found.getChildCount() > 0);
            found.getChildAt(0).performClick();
            AppRun.idle(300);
            row(selection, i / 2).setText(keysAndWeights[i + 1]);
            AppRun.idle(300);
        }
        AppRun.click(selector, R.id.tv_confirm);
        assertTrue(selector.isFinishing());
        shadowOf(form).receiveResult(edit, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());
        AppRun.idle(800);
    }

    /** Types the usage: the interval in days (interval_day), doses a day (daily_dose) and times a dose (dose_times). */
    public static void usage(Activity form, String daily, String times, String max) {
        ((TextView) form.findViewById(R.id.special_daily_text)).setText(daily);
        ((TextView) form.findViewById(R.id.special_times_text)).setText(times);
        ((TextView) form.findViewById(R.id.special_max_text)).setText(max);
    }

    /** Taps the dose and types it in the dose dialog. */
    public static void dose(Activity form, int doseView, String dose) throws Exception {
        AppRun.click(form, doseView);
        AppRun.idle(300);
        DialogFragment dialog = null;
        for (Fragment f : ((FragmentActivity) form).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) dialog = (DialogFragment) f;
        }
        EditText input = dialog.requireView().findViewById(R.id.input_value);
        assertEquals("减少", ((TextView) dialog.requireView().findViewById(R.id.reduction_btn)).getText().toString());
        input.setText(dose);
        dialog.requireView().findViewById(com.kw13.proxylib.R.id.ok_btn).performClick();
        AppRun.idle(300);
    }

    /** The patient block (手机号 …) follows 添加患者 in the form's content. */
    public static void assertPatientBlockUnderAddPatient(Activity form) {
        android.view.ViewGroup content = (android.view.ViewGroup) form.findViewById(R.id.add_patient).getParent();
        assertEquals(content.indexOfChild(form.findViewById(R.id.add_patient)) + 1, content.indexOfChild(form.findViewById(R.id.phoneTitle)));
    }

    /**
     * 提交 ends the form: every other part of the form's content ends above it (with shownOnly, the shown parts only:
     * a part hidden after a layout keeps its old place).
     */
    public static void assertSubmitEndsTheForm(Activity form, boolean shownOnly) {
        View submit = form.findViewById(R.id.submit_button);
        android.view.ViewGroup content = (android.view.ViewGroup) submit.getParent();
        for (int i = 0; i < content.getChildCount(); i++) {
            View part = content.getChildAt(i);
            assertTrue(part == submit || shownOnly && !part.isShown() || part.getBottom() <= submit.getTop());
        }
    }

    /** A photo form offers no 诊断, 症状, 复诊提醒 or 医生备注, which its upload does not carry; its two stored notes show. */
    public static void assertOnlyStoredPhotoInputs(Activity form) {
        for (int unstored : new int[]{R.id.etPatientDiagnose, R.id.etPatientSymptom, R.id.cbReminder, R.id.etReminderDay,
                R.id.etDoctorNote}) {
            assertNull(form.findViewById(unstored));
        }
        assertTrue(form.findViewById(R.id.etPharmacyNote).isShown() && form.findViewById(R.id.etServiceNotice).isShown());
    }

    /** Taps a dialog's 确定, wherever its layout puts it. */
    public static void confirm(Dialog dialog) {
        ArrayList<View> buttons = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(buttons, "确定", View.FIND_VIEWS_WITH_TEXT);
        buttons.get(0).performClick();
    }

    /** A preview's list holds {@code count} rows with a height; its last, below the screen, is reached by scrolling. */
    public static void assertRowsReachedByScrolling(Activity preview, int list, int count) {
        RecyclerView rows = preview.findViewById(list);
        assertEquals(count, rows.getChildCount());
        for (int i = 0; i < count; i++) assertTrue(rows.getChildAt(i).getHeight() > 0);
        View last = rows.getChildAt(count - 1);
        Rect seen = new Rect();
        assertFalse(last.getGlobalVisibleRect(seen));
        last.requestRectangleOnScreen(new Rect(0, 0, last.getWidth(), last.getHeight()), true);
        assertTrue(last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
    }

    private static EditText row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.et_input);
    }
}
