package com.kw13.app.decorators.prescription.choose;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.decorators.studio.NumberKeyBoardDialog;

import com.kw13.app.decorators.prescription.online.MedicineData;

import org.json.JSONArray;
import org.json.JSONObject;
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

import backend.Backend;

/** The usage dialogs (method, time, frequency, unit) of a Western medicine's edit dialog on an online prescription. */
@RunWith(RobolectricTestRunner.class)
public class MedicineUsageDialogsTest {
    private Activity form;
    private Intent chooser;
    private FragmentActivity medicines;
    private Dialog edit;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/usage"), new File("src/test/resources/backend/onlinesubmit"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next()); // the home screen loads the doctor's usage tags
        AppRun.idle(500);
        PrescriptionOpenHelper.INSTANCE.startDefaultPrescription(main, -1);
        form = AppRun.open(AppRun.next());
        AppRun.idle(500);
        AppRun.click(form, R.id.tvChangeMedicine);
        chooser = AppRun.next();
        medicines = AppRun.open(chooser);
        AppRun.waitFor(() -> ((RecyclerView) medicines.findViewById(R.id.class_recycler)).getAdapter().getItemCount() > 0);
        item(medicines.findViewById(R.id.class_recycler), 0).performClick();
        AppRun.idle(500);
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list), 0).performClick();
        AppRun.waitFor(() -> lastDialog() != null && lastDialog().getDialog() != null
                && ((RecyclerView) lastDialog().getDialog().findViewById(R.id.rvPharmacy)).getAdapter().getItemCount() > 0);
        edit = ((DialogFragment) medicines.getSupportFragmentManager().getFragments().get(0)).getDialog();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void usagePickedInItsDialogsShowsOnTheRowAndIsSent() throws Exception {
        RecyclerView pharmacies = edit.findViewById(R.id.rvPharmacy);
        AppRun.waitFor(() -> item(pharmacies, 1) != null);
        View second = item(pharmacies, 1); // two pharmacies side by side; the second is picked
        assertTrue(second.getLeft() > 0);
        second.performClick();
        pick(R.id.rlyUsageMethodArea, 1);
        // 服用时间: the server's times and 其他, whose input refuses nothing typed and takes the doctor's own time
        edit.findViewById(R.id.rlyUsageTimeArea).performClick();
        RecyclerView times = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        assertEquals("饭后服|其他|", texts(item(times, 0)) + texts(item(times, 1)));
        item(times, 1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        Dialog input = ShadowDialog.getLatestDialog();
        NewPrescription.confirm(input);
        shadowOf(Looper.getMainLooper()).idle(); // the toast is posted
        assertTrue(ShadowToast.showedToast("内容不能少于1个字") && input.isShowing());
        ((EditText) input.findViewById(R.id.input)).setText("咳嗽时含服");
        NewPrescription.confirm(input);
        assertEquals("咳嗽时含服", ((TextView) edit.findViewById(R.id.tvUsageTime)).getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        pick(R.id.rlyUsageFrequency, 1);
        pick(R.id.tvUsageUnit, 1);
        ((EditText) edit.findViewById(R.id.etUsageDosage)).setText("2");
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(300);

        View row = item(medicines.findViewById(R.id.rv_choose), 0);
        assertEquals("含服，咳嗽时含服，一日三次，一次2.0粒", ((TextView) row.findViewById(R.id.tvUsage)).getText().toString());
        ((Toolbar) medicines.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        AppRun.waitFor(medicines::isFinishing);
        JSONObject sent = new JSONArray(new JSONObject(
                Backend.last("POST", "/api/doctor/prescription/v3/calculate/price").body).getString("medicines")).getJSONObject(0);
        assertEquals("含服 咳嗽时含服 一日三次 2.0 粒", sent.getString("usage_method") + " " + sent.getString("usage_time")
                + " " + sent.getString("usage_frequency")
                + " " + sent.getString("usage_dose") + " " + sent.getString("usage_unit"));
        MedicineData result = shadowOf(medicines).getResultIntent().getParcelableExtra("data");
        assertEquals("粒", result.getMedicines().get(0).getUsage_unit());
        assertEquals("32", sent.getString("pharmacy_id"));

        // back on the form the medicine keeps the typed time, and the submitted prescription carries it
        shadowOf(form).receiveResult(chooser, shadowOf(medicines).getResultCode(), shadowOf(medicines).getResultIntent());
        AppRun.idle(300);
        View kept = item(form.findViewById(R.id.rv_medicines), 0);
        assertEquals("含服，咳嗽时含服，一日三次，一次2.0粒", ((TextView) kept.findViewById(R.id.tvUsage)).getText().toString());
        NewPrescription.patient(form, "501", "王小明", "13800138000");
        ((TextView) form.findViewById(R.id.etPatientDiagnose)).setText("感冒");
        AppRun.click(form, R.id.submit_button);
        Activity preview = AppRun.open(AppRun.next());
        AppRun.click(preview, R.id.submitBtn);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription") != null);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("咳嗽时含服", new JSONArray(stored.getString("medicines")).getJSONObject(0).getString("usage_time"));
    }

    @Test
    public void anEmptyDoseIsRefused() throws Exception {
        pick(R.id.rlyUsageTimeArea, 0);
        pick(R.id.tvUsageUnit, 0);
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(300);

        assertTrue(ShadowToast.showedToast("请填写单次药量"));
        assertTrue(edit.isShowing());
        assertEquals(0, ((RecyclerView) medicines.findViewById(R.id.rv_choose)).getAdapter().getItemCount());

        edit.findViewById(R.id.edtInput).performClick(); // the quantity is typed on the number keyboard, titled 共 … 盒
        AppRun.idle(200);
        DialogFragment keyboard = (DialogFragment) medicines.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NumberKeyBoardDialog).findFirst().get();
        assertEquals("共|盒|", texts(keyboard.getDialog().findViewById(R.id.titleContainer)));
    }

    @Test
    public void medicinesFromTwoPharmaciesAreSavedTogetherOnceTheDoctorAgrees() throws Exception {
        usage(); // the first medicine from the first pharmacy
        item(medicines.findViewById(R.id.class_recycler), 0).performClick();
        AppRun.idle(500);
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list), 1).performClick();
        AppRun.waitFor(() -> lastDialog() != null && lastDialog().getDialog() != null
                && ((RecyclerView) lastDialog().getDialog().findViewById(R.id.rvPharmacy)).getAdapter().getItemCount() > 0);
        edit = lastDialog().getDialog();
        item(edit.findViewById(R.id.rvPharmacy), 1).performClick(); // the second from the second
        usage();
        ((Toolbar) medicines.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        AppRun.waitFor(() -> lastDialog() != null && lastDialog().getView() != null && lastDialog().getView().findViewById(R.id.titleShow) != null);

        View confirm = lastDialog().requireView();
        assertEquals("所选成药中有不同药房", ((TextView) confirm.findViewById(R.id.titleShow)).getText().toString());
        assertEquals("是否分包发出", ((TextView) confirm.findViewById(R.id.contentShow)).getText().toString());
        assertEquals("是", ((TextView) confirm.findViewById(R.id.ok_btn)).getText().toString());
        // its two buttons, 是 and 修改药单, and no third
        assertEquals("所选成药中有不同药房|是否分包发出|是|修改药单|", texts(confirm));
        confirm.findViewById(R.id.ok_btn).performClick();
        AppRun.idle(300);
        MedicineData result = shadowOf(medicines).getResultIntent().getParcelableExtra("data");
        assertEquals(2, result.getMedicines().size());
        assertEquals("31", result.getMedicines().get(0).getPharmacy_id());
        assertEquals("32", result.getMedicines().get(1).getPharmacy_id());
        assertTrue(medicines.isFinishing());
    }

    /** Picks the usage time and unit, types the dose and saves the medicine. */
    private void usage() throws Exception {
        pick(R.id.rlyUsageTimeArea, 0);
        pick(R.id.tvUsageUnit, 0);
        ((EditText) edit.findViewById(R.id.etUsageDosage)).setText("2");
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(300);
    }

    private DialogFragment lastDialog() {
        DialogFragment last = null;
        for (androidx.fragment.app.Fragment f : medicines.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) last = (DialogFragment) f;
        }
        return last;
    }

    /** Opens the usage dialog behind the given row and picks its item at the position. */
    private void pick(int area, int position) {
        edit.findViewById(area).performClick();
        item(ShadowDialog.getLatestDialog().findViewById(R.id.content_list), position).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700)); // the picked dialog closes before the next row is tapped
    }

    private static View item(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }
}
