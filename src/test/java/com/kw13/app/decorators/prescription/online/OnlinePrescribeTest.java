package com.kw13.app.decorators.prescription.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The legacy online prescription (prescribe/online) filled in, previewed, stored and its result shown. */
@RunWith(RobolectricTestRunner.class)
public class OnlinePrescribeTest {
    private Activity online;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/legacy"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        OnlineChooseMedicineDecorator.Companion.start(launcher, "fromOnlinePrescribe", -1, false, null, -10086);
        online = AppRun.open(AppRun.next());
        AppRun.idle(800);
        View patient = online.findViewById(R.id.patient_layout);
        type(patient, R.id.name_holder, "王小明");
        type(patient, R.id.phone_holder, "13800138000");
        // the sex row opens the 性别 menu: 男
        AppRun.click(online, R.id.rly_sex_area);
        ShadowDialog.getLatestDialog().findViewById(1).performClick(); // its first item
        assertEquals("男", ((TextView) patient.findViewById(R.id.sex_show)).getText().toString());
        ((TextView) patient.findViewById(R.id.et_age)).setText("30");
        type(online.findViewById(R.id.diagnosis_layout), R.id.diagnosis_holder, "感冒");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** Herbs searched and picked in the herb selector (key, weight...), the usage 内服 chosen from the one 内服/外用 pair, its inputs and 用药时间 filled, submitted: the preview. */
    private Activity previewWith(String... herbs) throws Exception {
        NewPrescription.herbs(online, R.id.btn_edit, herbs);
        ArrayList<View> radios = new ArrayList<>();
        online.findViewById(R.id.herbs_layout).findViewsWithText(radios, "外用", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, radios.size());
        online.findViewById(R.id.rb_usage_inner).performClick();
        AppRun.idle(300);
        View usage = online.findViewById(R.id.layout_edit_herbs_usage_1);
        int[] inputs = {R.id.usage_input_1_1, R.id.usage_input_1_2, R.id.usage_input_1_3, R.id.usage_input_1_5};
        String[] values = {"7", "1", "1", "2"};
        for (int i = 0; i < inputs.length; i++) ((TextView) usage.findViewById(inputs[i])).setText(values[i]);
        AppRun.click(online, R.id.medicine_time_layout);
        RecyclerView times = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        times.measure(0, 0);
        times.layout(0, 0, 1080, 1920);
        times.getChildAt(0).performClick();

        AppRun.click(online, R.id.submit_btn);
        Activity preview = AppRun.open(AppRun.next());
        AppRun.idle(300);
        return preview;
    }

    @Test
    public void thirtyHerbsAreAllReachedByScrollingThePreview() throws Exception {
        Backend.start(NewPrescription.HERBS30, NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/legacy"),
                new File("src/test/resources/backend/start"));
        NewPrescription.assertRowsReachedByScrolling(previewWith("三十味", "3"), R.id.herb_list, 30);
    }

    @Test
    public void filledFormIsPreviewedStoredAndItsResultShown() throws Exception {
        // no guide task: the task tip with its close button stays hidden
        assertFalse(online.findViewById(R.id.tip_close).isShown());
        Activity preview = previewWith("秦归", "10", "huangqi", "6");
        assertEquals("王小明", text(preview, R.id.name_holder));
        assertEquals("感冒", shown(preview, "感冒"));
        assertTrue(shown(preview, "当归："), shown(preview, "当归：").startsWith("当归：10"));
        assertTrue(shown(preview, "黄芪："), shown(preview, "黄芪：").startsWith("黄芪：6"));
        // both usages of the one pair have room on the row
        assertTrue(preview.findViewById(R.id.rb_usage_out).getWidth() > 0);
        assertEquals("外用", text(preview, R.id.rb_usage_out));
        // the cost lines show with their words; no remark was written, so the remarks stay hidden
        assertTrue(preview.findViewById(R.id.herbs_group).isShown());
        assertEquals("药方", shown(preview, "药方"));
        assertTrue(text(preview, R.id.herbs_cost), text(preview, R.id.herbs_cost).startsWith("¥"));
        assertTrue(preview.findViewById(R.id.zj_content_input).isShown());
        assertEquals("诊金", shown(preview, "诊金"));
        assertFalse(preview.findViewById(R.id.comment_show).isShown());
        assertFalse(preview.findViewById(R.id.medicine_cost).isShown());
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));

        AppRun.click(preview, R.id.submit_btn);
        Intent result = AppRun.next();
        JSONObject sent = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("王小明", sent.getString("name"));
        assertEquals("13800138000", sent.getString("phone"));
        assertEquals("M", sent.getString("sex"));
        assertEquals("感冒", sent.getString("diagnoses"));
        assertEquals("饭后服", sent.getString("usage_medicine_timing"));
        assertEquals("7", sent.getString("dose"));
        assertEquals(7, sent.getInt("pharmacy_id"));
        assertEquals("内服", sent.getString("herb_usage"));
        assertEquals("当归", new org.json.JSONArray(sent.getString("herbs")).getJSONObject(0).getString("name"));
        assertEquals("黄芪", new org.json.JSONArray(sent.getString("herbs")).getJSONObject(1).getString("name"));
        assertTrue(preview.isFinishing());

        assertTrue(AppRun.decorators(result).contains(PrescriptionResultDecorator.class));
        Activity shownResult = AppRun.open(result);
        AppRun.waitFor(() -> Backend.last("GET", "/api/activity/reward/tips") != null);
        AppRun.waitFor(() -> "本月已开方3张".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9001", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("本月已开方3张", ShadowToast.getTextOfLatestToast());
        assertEquals("返回", text(shownResult, R.id.finish_tv));
        // the other way to pay shows only where the app's config allows it
        assertEquals(com.kw13.app.DoctorApp.getInstance().h5PayEnable, shownResult.findViewById(R.id.other_pay).isShown());
    }

    @Test
    public void emptyPrescriptionIsRefusedAndOffersTheHerbEditor() throws Exception {
        AppRun.click(online, R.id.submit_btn);
        AppRun.idle(300);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals("处方不能为空", shown(refused.getWindow().getDecorView(), "处方不能为空"));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));

        ArrayList<View> button = new ArrayList<>();
        refused.getWindow().getDecorView().findViewsWithText(button, "立即开方", View.FIND_VIEWS_WITH_TEXT);
        button.get(0).performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(HerbsDefaultSelectorDecorator.class));
    }

    private static void type(View section, int holder, String text) {
        ((TextView) section.findViewById(holder).findViewById(R.id.content_input)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String shown(Activity activity, String text) {
        return shown(activity.getWindow().getDecorView(), text);
    }

    private static String shown(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.isEmpty() ? null : ((TextView) found.get(0)).getText().toString();
    }
}
