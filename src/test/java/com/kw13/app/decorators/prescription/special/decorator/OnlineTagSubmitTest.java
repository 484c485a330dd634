package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.patient.PatientAddPatientDecorator;
import com.kw13.app.decorators.prescription.AuEditTagDecorator;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.online.PrescriptionResultDecorator;
import com.kw13.app.decorators.prescription.special.StudioConfigManager;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.model.bean.SubsidiaryMaterials;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

/** An online prescription of the "Tag" flow, new from the home or reopened from a past one (复诊开方), checked, previewed and submitted. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTagSubmitTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/onlineedit"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static PatientBean patient() {
        PatientBean patient = new PatientBean();
        patient.id = "501";
        patient.name = "王小明";
        patient.phone = "13800138000";
        patient.age = "30";
        patient.sex = "男";
        return patient;
    }

    @Test
    public void reopenedPrescriptionWithoutFullUsageSendsNothing() throws Exception {
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 77, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/v3/77/onlineedit") != null);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/v3/calculate/price") != null);
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/v3/77/onlineedit"));
        assertNotNull(Backend.last("POST", "/api/doctor/prescription/v3/calculate/price"));

        // the reloaded herbs are there, but the usage is incomplete: the app asks for it and sends nothing
        AppRun.click(online, R.id.submit_button);
        AppRun.idle(800);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "请填写完整的用法用量", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/doctor/prescription/review"));
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }

    /** 复诊开方 for a patient with no past prescription: the form fills in the patient's default address. */
    @Test
    public void newPrescriptionForAPatientShowsTheirDefaultAddress() throws Exception {
        Backend.start(new File("src/test/resources/backend/onlineedit/defaultaddress"), new File("src/test/resources/backend/onlineedit"),
                new File("src/test/resources/backend/start"));
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, -1, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/default/address") != null);
        AppRun.idle(300);
        assertEquals("501", Backend.last("GET", "/api/doctor/patient/default/address").queryParams.get("patient_id"));
        assertTrue(online.findViewById(R.id.rlyAddressArea).isShown());
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) online.findViewById(R.id.tvAddress)).getText().toString());
    }

    /** The pharmacy found with no address warns that it is far once the address picked lies in another province. */
    @Test
    public void anAddressInAnotherProvinceThanThePharmacyShowsTheDistanceTip() throws Exception {
        // the photo form's far pharmacy (浙江) and the patient's addresses (浙江, 北京); the home refreshes the studio settings
        Backend.start(new File("src/test/resources/backend/photo/far"), new File("src/test/resources/backend/tagaddress"),
                new File("src/test/resources/backend/onlineedit"), new File("src/test/resources/backend/start"));
        Object before = StudioConfigManager.INSTANCE.getConfig();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> StudioConfigManager.INSTANCE.getConfig() != before);
        DefaultPrescriptionDecorator.Companion.startForConsult(main, -1, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) online.findViewById(R.id.tvPharmacyName)).getText().toString().endsWith("仁和药房"));
        View far = online.findViewById(R.id.pharmacy_distance_area);
        String[] shown = {"浙江省杭州市西湖区文三路1号", "北京市北京市海淀区中关村1号"};
        for (int row = 0; row < shown.length; row++) {
            AppRun.click(online, row == 0 ? R.id.rlyAddressEmptyArea : R.id.rlyAddressArea);
            Intent selectIntent = AppRun.next();
            Activity select = AppRun.open(selectIntent);
            ((RecyclerView) select.findViewById(R.id.recycler)).getChildAt(row).findViewById(R.id.address_info_item_view).performClick();
            shadowOf(online).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
            AppRun.idle(300);
            assertEquals(shown[row], ((TextView) online.findViewById(R.id.tvAddress)).getText().toString());
            assertEquals(row == 0 ? View.GONE : View.VISIBLE, far.getVisibility()); // 浙江: the pharmacy's own province
        }
        assertEquals("药房距离患者较远", ((TextView) online.findViewById(R.id.pharmacy_distance_tips_tv)).getText().toString());
    }

    @Test
    public void aDiagnosisPickedFromTheSearchStaysWhenItsUseIsNotRecorded() throws Exception {
        // 感 typed in the diagnosis finds 感冒; picked, it fills the input and its use is sent, which the server
        // fails here: the form stays (the failure was thrown uncaught, which ends the app on a phone; recorded here)
        Backend.start(new File("src/test/resources/backend/diagnoses"), new File("src/test/resources/backend/onlineedit"),
                new File("src/test/resources/backend/start"));
        Thread.UncaughtExceptionHandler crashes = Thread.getDefaultUncaughtExceptionHandler();
        ArrayList<Throwable> uncaught = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 77, patient(), false, -1, null);
            Activity online = AppRun.open(AppRun.next());
            AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/v3/calculate/price") != null);
            EditText diagnose = online.findViewById(R.id.etPatientDiagnose);
            diagnose.requestFocus();
            diagnose.setText("感");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the keyword is throttled
            AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                    && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
            RecyclerView found = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.rv_list);
            found.measure(0, 0);
            found.layout(0, 0, 1080, 1920);
            assertEquals("感冒", ((TextView) found.getChildAt(0).findViewById(R.id.tv_diagnosis)).getText().toString());
            found.getChildAt(0).performClick();
            AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/symptoms/increment") != null);
            AppRun.idle(500);
            assertEquals("31", Backend.last("POST", "/api/doctor/symptoms/increment").queryParams.get("symptom_id"));
            assertEquals("感冒；", diagnose.getText().toString());
            assertTrue(uncaught.toString(), uncaught.isEmpty());
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(crashes);
        }
    }

    @Test
    @Config(qualifiers = "w393dp-h851dp")
    public void reopenedPrescriptionShowsAll28HerbsOnAPhoneSizedWindow() throws Exception {
        // 再次开方 of a stored prescription of 28 herbs: every row is laid out and the last is reached by scrolling the form
        DefaultPrescriptionDecorator.Companion.startForConsult(launcher, 78, patient(), false, -1, null);
        Activity online = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) online.findViewById(R.id.rvHerbPreview)).getAdapter().getItemCount() == 28);
        AppRun.idle(300);
        NewPrescription.assertRowsReachedByScrolling(online, R.id.rvHerbPreview, 28);
    }

    /**
     * 编辑辅料 saved when its tags failed to load hands no selection back, so the form keeps its chosen materials;
     * once they have loaded, the same save hands back the ticked ones.
     */
    @Test
    public void subMaterialsSavedBeforeTheirTagsLoadAreKept() throws Exception {
        SubsidiaryMaterials honey = new SubsidiaryMaterials();
        honey.setId(31);
        honey.setName("蜂蜜");
        AuEditTagDecorator.Companion.actionStart(launcher, 50001, 1, 7, Collections.singletonList(honey));
        Activity failed = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/subsidiarymaterials") != null
                && !((SwipeRefreshLayout) failed.findViewById(R.id.refresh)).isRefreshing());
        ((Toolbar) failed.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(failed.isFinishing());
        assertNotEquals(Activity.RESULT_OK, shadowOf(failed).getResultCode());

        Backend.start(new File("src/test/resources/backend/orderedit"), new File("src/test/resources/backend/onlineedit"),
                new File("src/test/resources/backend/start"));
        AuEditTagDecorator.Companion.actionStart(launcher, 50001, 1, 7, Collections.singletonList(honey));
        Activity loaded = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((ViewGroup) loaded.findViewById(R.id.container)).getChildCount() > 0);
        ((Toolbar) loaded.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(loaded).getResultCode());
        ArrayList<SubsidiaryMaterials> chosen = shadowOf(loaded).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(1, chosen.size());
        assertEquals("蜂蜜", chosen.get(0).getName());
    }

    /** Each view shown, with a size, inside the window above {@code bottom} px (the window's bottom if 0). */
    private static void assertWithin(Activity screen, int bottom, View... views) {
        View window = screen.getWindow().getDecorView();
        for (View v : views) {
            Rect at = AppRun.box(v);
            assertTrue(at.left >= 0 && at.top >= 0 && at.right <= window.getWidth() && at.bottom <= (bottom > 0 ? bottom : window.getHeight()));
        }
    }

    /**
     * The home's first 在线开方 opens the guide; its bar (上一步, 跳过, 下一步) lies within the window, above the mask.
     * 跳过, or 下一步 through every step (each target in view above the bar, its words shown beside its hole) to the last,
     * 去开单's, whose 知道了 leaves it: the Tag form is opened.
     */
    private static Intent leaveGuide(boolean walk) throws Exception {
        Intent opened = NewPrescription.fromHome("在线开方");
        assertTrue(AppRun.decorators(opened).contains(DefaultPrescriptionGuideDecorator.class));
        Activity guide = AppRun.open(opened);
        AppRun.idle(300);
        View bar = guide.findViewById(R.id.rl_layout_action);
        ViewGroup root = (ViewGroup) bar.getParent();
        assertWithin(guide, 0, bar, guide.findViewById(R.id.tv_skip), guide.findViewById(R.id.tv_next_bottom));
        int[] targets = {R.id.addPatientArea, R.id.patientBaseArea, R.id.symptomArea, R.id.diagnoseArea, R.id.addressArea,
                R.id.addMedicinesArea, R.id.pharmacyArea, R.id.tvAddHerb, R.id.dosageBaseArea, R.id.tvDosageInfo,
                R.id.medicineArea, R.id.cpmArea, R.id.adviceArea, R.id.serviceCoastArea, R.id.coastArea, R.id.layout_secrete,
                R.id.draftBtn, R.id.submitBtn};
        for (int step = 0; walk && step < targets.length; step++) {
            int[] barAt = new int[2];
            bar.getLocationInWindow(barAt);
            View words = ((ViewGroup) root.getChildAt(root.getChildCount() - 2)).getChildAt(0); // the mask's component
            View forward = guide.findViewById(step < targets.length - 1 ? R.id.tv_next_bottom : R.id.tv_next_top);
            assertWithin(guide, barAt[1], guide.findViewById(targets[step]));
            assertWithin(guide, 0, forward);
            AppRun.box(words);
            if (step < targets.length - 1) {
                AppRun.tap(guide, forward);
            }
        }
        View leave = guide.findViewById(walk ? R.id.tv_next_top : R.id.tv_skip);
        assertEquals(walk ? "知道了" : "跳过", ((TextView) leave).getText().toString());
        AppRun.tap(guide, leave);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(DefaultPrescriptionDecorator.class));
        return next;
    }

    @Test
    public void guideFromHomeWalksEveryStepToTheForm() throws Exception {
        Backend.start(NewPrescription.HOME, new File("src/test/resources/backend/start"));
        leaveGuide(true);
    }

    @Test
    public void newPrescriptionFromHomeIsStoredAndTheResultShown() throws Exception {
        // a new form from the home's 在线开方 (its guide skipped), with the catalogue, pharmacy and store answers
        Backend.start(NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/onlinesubmit"),
                new File("src/test/resources/backend/onlineedit"), new File("src/test/resources/backend/tagaddress"),
                new File("src/test/resources/backend/start"));
        Activity online = AppRun.open(leaveGuide(false));
        // the new form loads its method and pharmacy
        AppRun.waitFor(() -> ((TextView) online.findViewById(R.id.tvPharmacyName)).getText().toString().endsWith("仁和药房"));
        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("manufacture_id"));

        // 添加患者 shows its word and opens the patient picker; the fee tips show and open their hints
        View addPatient = online.findViewById(R.id.add_patient);
        assertEquals("添加患者", ((TextView) addPatient).getText().toString());
        assertTrue(addPatient.isShown() && addPatient.getHeight() > 0);
        Intent picker = NewPrescription.patient(online, "501", "王小明", "13800138000");
        assertTrue(AppRun.decorators(picker).contains(PatientAddPatientDecorator.class));
        String[] hints = {"不在患者端展示，计入药费总额", "诊金显示在患者端，患者可见"};
        int[] tips = {R.id.ivServicePriceTip, R.id.ivPriceTip};
        for (int i = 0; i < tips.length; i++) {
            View tip = online.findViewById(tips[i]);
            assertTrue(tip.isShown() && tip.getHeight() > 0);
            tip.performClick();
            PopupWindow hint = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            assertTrue(hint.isShowing());
            assertEquals(hints[i], ((TextView) hint.getContentView().findViewById(R.id.tv_msg)).getText().toString());
            hint.dismiss();
        }
        ((TextView) online.findViewById(R.id.etPatientDiagnose)).setText("感冒");
        // 复诊提醒: the days input shows inside area_reminder only once 提醒患者复诊 is ticked; the days typed are stored
        View reminderDay = online.findViewById(R.id.etReminderDay);
        assertFalse(reminderDay.isShown());
        AppRun.click(online, R.id.cbReminder);
        assertTrue(reminderDay.isShown() && reminderDay.getParent() == online.findViewById(R.id.area_reminder));
        ((EditText) reminderDay).setText("7");
        NewPrescription.herbs(online, R.id.tvEditHerb, "秦归", "10", "huangqi", "6");
        NewPrescription.dose(online, R.id.special_dose_text, "5");
        NewPrescription.usage(online, "1", "1", "2");

        // the delivery address: 添加收货地址 opens the patient's addresses; the one picked shows in its block
        View addAddress = online.findViewById(R.id.rlyAddressEmptyArea);
        assertEquals("添加收货地址", ((TextView) ((ViewGroup) addAddress).getChildAt(0)).getText().toString());
        assertTrue(addAddress.getHeight() > 0);
        assertFalse(online.findViewById(R.id.rlyAddressArea).isShown());
        addAddress.performClick();
        Intent selectIntent = AppRun.next();
        Activity select = AppRun.open(selectIntent);
        ((RecyclerView) select.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.address_info_item_view).performClick();
        shadowOf(online).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppRun.idle(300);
        assertTrue(online.findViewById(R.id.rlyAddressArea).isShown());
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) online.findViewById(R.id.tvAddress)).getText().toString());

        // the advice: 用药时间 picked in its dialog, 补充医嘱 written on the advice screen
        AppRun.click(online, R.id.timeArea);
        RecyclerView times = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        times.measure(0, 0);
        times.layout(0, 0, 1080, 1920);
        times.getChildAt(0).performClick();
        assertEquals("补充医嘱", ((TextView) online.findViewById(R.id.tv_advice)).getHint().toString());
        AppRun.click(online, R.id.tv_advice);
        Intent adviceIntent = AppRun.next();
        Activity advice = AppRun.open(adviceIntent);
        ((EditText) advice.findViewById(R.id.et_advice)).setText("多喝温水");
        AppRun.click(advice, R.id.btn_confirm);
        shadowOf(online).receiveResult(adviceIntent, shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());

        AppRun.click(online, R.id.submit_button);
        Activity preview = AppRun.open(AppRun.next());
        assertNotNull(Backend.last("POST", "/api/doctor/prescription/review"));
        assertEquals("王小明", ((TextView) preview.findViewById(R.id.tvPatientName)).getText().toString());
        assertEquals("饭后服", ((TextView) preview.findViewById(R.id.tv_advice_detail)).getText().toString());
        assertTrue(preview.findViewById(R.id.tv_advice_detail).isShown());
        assertTrue(preview.findViewById(R.id.tvAddressDetail).isShown());

        AppRun.click(preview, R.id.submitBtn);
        Intent shown = AppRun.next();
        assertTrue(AppRun.decorators(shown).contains(PrescriptionResultDecorator.class));
        Activity result = AppRun.open(shown);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("王小明", stored.getString("name"));
        assertEquals("5", stored.getString("dose"));
        assertEquals(7, stored.getInt("pharmacy_id"));
        assertEquals(1, stored.getInt("manufacture_id"));
        assertEquals("文三路1号", stored.getJSONObject("shippingInfo").getString("shipping_address"));
        assertEquals("饭后服", stored.getString("usage_medicine_timing"));
        assertEquals("多喝温水", stored.getString("usage_others"));
        assertEquals("7", stored.getString("remind_days"));
        JSONArray herbs = new JSONArray(stored.getString("herbs"));
        assertEquals(2, herbs.length());
        assertEquals("当归", herbs.getJSONObject(0).getString("name"));
        assertEquals("黄芪", herbs.getJSONObject(1).getString("name"));
        AppRun.idle(800);
        assertEquals("返回", ((TextView) result.findViewById(R.id.finish_tv)).getText().toString());
    }
}
