package com.kw13.app.decorators.certificate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.model.response.DoctorCertResponseBean;
import com.kw13.app.model.response.DoctorSkill;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** An uncertified doctor goes from the mine tab to the certification data, picks a hospital and submits; a rejected one sees the reason and the service number. */
@RunWith(RobolectricTestRunner.class)
public class DoctorCertTest {
    private Activity data;

    private void open(String first) throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/" + first), new File("src/test/resources/backend/account/unverified"),
                new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.click(main, R.id.tab_mine);
        AppRun.idle(300);
        AppRun.click(main, R.id.vDoctorInfoArea);
        data = AppRun.open(AppRun.next());
        AppRun.idle(300);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private String text(android.app.Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void pickingTheHospitalEnablesSubmitWhichSendsTheDataForReview() throws Exception {
        open("unverified");
        AppRun.waitFor(() -> "广东省广州市天河区".equals(text(data, R.id.area_tv)));
        assertEquals("广东省广州市天河区", text(data, R.id.area_tv));
        assertEquals("请选择医疗机构", text(data, R.id.mech_tv));
        assertFalse(data.findViewById(R.id.commit_tv).isEnabled());
        // 头像示例 is the word of the bound icon_guide_tv, which opens the guide; the nature shows in its own row
        assertEquals("头像示例", ((TextView) ((ViewGroup) data.findViewById(R.id.icon_guide_tv)).getChildAt(0)).getText().toString());
        AppRun.click(data, R.id.icon_guide_tv);
        AppRun.idle(100);
        // the guide shows its word and an example picture beside its close icon
        ViewGroup guide = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).getParent();
        assertEquals("头像示例", ((TextView) guide.getChildAt(1)).getText().toString());
        ImageView example = (ImageView) guide.getChildAt(2);
        assertTrue(example.getDrawable() != null && example.getHeight() > 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.ivClose).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertSame(data.findViewById(R.id.hospital_nature_rl), data.findViewById(R.id.mech_type_tv).getParent());

        // two skills chosen in the skill picker lie side by side, not on top of each other
        AppRun.click(data, R.id.skill_tv);
        ArrayList<DoctorSkill.DoctorSkillsBean> skills = new ArrayList<>();
        for (String name : new String[] {"颈椎病", "失眠"}) {
            DoctorSkill.DoctorSkillsBean skill = new DoctorSkill.DoctorSkillsBean();
            skill.id = skills.size() + 1;
            skill.skill = name;
            skills.add(skill);
        }
        shadowOf(data).receiveResult(AppRun.next(), Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("data", skills));
        AppRun.idle(300);
        ViewGroup labels = data.findViewById(R.id.skill_fl);
        assertEquals(2, labels.getChildCount());
        View first = labels.getChildAt(0), second = labels.getChildAt(1);
        assertTrue(first.getWidth() > 0 && second.getWidth() > 0);
        assertTrue(second.getLeft() >= first.getRight() && second.getTop() == first.getTop());

        AppRun.click(data, R.id.mech_tv);
        Activity hospitals = AppRun.open(AppRun.next());
        RecyclerView list = hospitals.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.hospital_tv) != null);
        Backend.Request query = Backend.last("GET", "/api/doctor/hospitals");
        assertEquals("19 200 2001", query.queryParams.get("province_id") + " " + query.queryParams.get("city_id") + " " + query.queryParams.get("zone_id"));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(0).performClick();
        AppRun.idle(300);
        assertTrue(hospitals.isFinishing());

        assertEquals("天河中医院", text(data, R.id.mech_tv));
        assertEquals("公立", text(data, R.id.mech_type_tv));
        assertTrue(data.findViewById(R.id.commit_tv).isEnabled());
        // the form scrolls: 提交 at its bottom is inside the ScrollView and comes into the window when scrolled to
        ScrollView scroll = data.findViewById(R.id.scroll);
        View commit = data.findViewById(R.id.commit_tv);
        assertSame(scroll, commit.getParent().getParent());
        scroll.scrollTo(0, commit.getBottom());
        AppRun.idle(100);
        Rect shown = new Rect();
        assertTrue(commit.getGlobalVisibleRect(shown) && commit.getHeight() > 0 && shown.height() == commit.getHeight());
        assertEquals("提交", text(data, R.id.commit_tv));
        AppRun.click(data, R.id.commit_tv);
        Intent web = AppRun.next();
        String body = Backend.last("POST", "/api/doctor/verify/info/save").body;
        assertTrue(body, body.contains("\"hospital_id\":501") && body.contains("\"is_verify\":true"));
        assertTrue(web.toString(), String.valueOf(web.getExtras()).contains("/doctor2/certification?fromRegister=true"));
    }

    /** The form's JSON, which the data screen compares on back to ask about unsaved edits, holds the hospital nature too; an unedited form just leaves. */
    @Test
    public void theFormsJsonHoldsTheHospitalNatureAndAnUneditedFormLeavesOnBack() throws Exception {
        DoctorCertResponseBean form = new DoctorCertResponseBean();
        form.hospital_nature = "Public";
        form.setOnHospitalClearListener(() -> { });
        assertEquals("Public", JsonParser.parseString(form.toJson()).getAsJsonObject().get("hospital_nature").getAsString());

        open("unverified");
        AppRun.waitFor(() -> "广东省广州市天河区".equals(text(data, R.id.area_tv)));
        data.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(data.isFinishing());
    }

    @Test
    public void aRejectedDoctorSeesTheReasonAndResubmitsFromTheData() throws Exception {
        open("rejected");
        assertEquals("抱歉，您的资料审核不通过\n原因：执业证照片不清晰", text(data, R.id.tip_tv));
        AppRun.waitFor(() -> "400-000-0000".equals(text(data, R.id.phone_tv)));
        assertTrue(data.findViewById(R.id.tip_tv).getHeight() > 0 && data.findViewById(R.id.phone_tv).getHeight() > 0);
        AppRun.click(data, R.id.call);
        AppRun.idle(300);
        android.app.Dialog call = ShadowDialog.getLatestDialog();
        assertEquals("呼叫", text(call, R.id.commit_tv));
        call.findViewById(R.id.commit_tv).performClick();
        assertEquals("tel:400-000-0000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        AppRun.click(data, R.id.commit);
        assertTrue(AppRun.decorators(AppRun.next()).contains(DoctorCertDataDecorator.class));
        assertTrue(data.isFinishing());
    }

    @Test
    public void aDoctorUnderReviewCallsCustomerServiceFromTheStatePage() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        IntentUtils.gotoActivity(AppRun.launch(), "doctor/cert/state/commit");
        Activity review = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "400-000-0000".equals(text(review, R.id.phone_tv)));
        AppRun.click(review, R.id.call);
        AppRun.idle(300);
        assertEquals("呼叫", text(ShadowDialog.getLatestDialog(), R.id.commit_tv));
    }

    @Test
    public void aRejectedDoctorsScreenTurnedShowsTheReasonOnce() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/rejected"), new File("src/test/resources/backend/account/unverified"),
                new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.click(main, R.id.tab_mine);
        AppRun.idle(300);
        AppRun.click(main, R.id.vDoctorInfoArea);
        Intent fail = AppRun.next();
        @SuppressWarnings("unchecked")
        ActivityController<Activity> screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(fail.getComponent().getClassName()), fail).setup();
        AppRun.waitFor(() -> "400-000-0000".equals(text(screen.get(), R.id.phone_tv)));
        // turning the phone makes the screen anew from its saved state
        screen.recreate();
        AppRun.waitFor(() -> "400-000-0000".equals(text(screen.get(), R.id.phone_tv)));
        ArrayList<View> reasons = new ArrayList<>();
        screen.get().getWindow().getDecorView().findViewsWithText(reasons, "原因：执业证照片不清晰", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, reasons.size());
    }

    @Test
    public void theSexDialogShowsItsLayout() {
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        DoctorCertSelectSexDialog sex = new DoctorCertSelectSexDialog(host);
        sex.show();
        assertEquals(1, ((ViewGroup) sex.findViewById(android.R.id.content)).getChildCount());
    }

    @Test
    public void withoutAnAreaNoHospitalButATitleCanBeChosen() throws Exception {
        open("noarea");
        assertEquals("请选择执业地区", text(data, R.id.area_tv));
        AppRun.click(data, R.id.mech_tv);
        AppRun.idle(300);
        assertEquals("请先选择执业地区", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // The title list comes from the server; the one tapped fills the title.
        AppRun.click(data, R.id.title_tv);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DoctorCertSelectTitleDecorator);
        RecyclerView titles = ShadowDialog.getLatestDialog().findViewById(R.id.recycler);
        titles.measure(0, 0);
        titles.layout(0, 0, 1000, 2000);
        titles.getChildAt(1).performClick();
        assertEquals("主治医师", text(data, R.id.title_tv));
    }

    @Test
    public void theContactsTabOfAnUncertifiedDoctorLeadsToTheCertificationData() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/unverified"), new File("src/test/resources/backend/account"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.idle(300);
        AppRun.click(main, R.id.tab_patient);
        AppRun.idle(300);
        ArrayList<View> titles = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(titles, "通讯录", View.FIND_VIEWS_WITH_TEXT);
        View title = titles.stream().filter(View::isShown).findFirst().get();
        ((View) title.getParent().getParent()).findViewById(R.id.vUploadCertifyNow).performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(DoctorCertDataDecorator.class));
    }

    @Test
    public void theCertificationPageOfAnUncertifiedDoctorStaysWhenTheScreenTurns() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/unverified"), new File("src/test/resources/backend/account"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = AppRun.next();
        @SuppressWarnings("unchecked")
        ActivityController<FragmentActivity> main = Robolectric.buildActivity(
                (Class<FragmentActivity>) Class.forName(next.getComponent().getClassName()), next).setup();
        AppRun.idle(300);
        AppRun.click(main.get(), R.id.tab_patient);
        AppRun.idle(300);
        main.recreate();
        AppRun.idle(300);
        AppRun.click(main.get(), R.id.tab_patient);
        AppRun.idle(300);
        ArrayList<View> titles = new ArrayList<>();
        main.get().getWindow().getDecorView().findViewsWithText(titles, "通讯录", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(titles.stream().anyMatch(View::isShown));
    }
}
