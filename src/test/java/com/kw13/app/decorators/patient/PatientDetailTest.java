package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** A patient's profile from the started app; the patient's inquiry records, opened as the profile's list does. */
@RunWith(RobolectricTestRunner.class)
public class PatientDetailTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void profileShowsThePatientAndLeadsToItsInquiryRecords() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientDetailFullDecorator2.Companion.actionStart(launcher, "55", false, false);
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "Li Lei".equals(((TextView) detail.findViewById(R.id.name_tv)).getText().toString()));

        assertNotNull(Backend.last("GET", "/api/doctor/patient/55/info/v2"));
        View profile = detail.findViewById(R.id.fragmentHolder);
        assertEquals("Li Lei", ((TextView) profile.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("3岁4月", ((TextView) profile.findViewById(R.id.age_tv)).getText().toString());
        assertEquals("备注名：Lei", ((TextView) profile.findViewById(R.id.remake_tv)).getText().toString());
        assertEquals("免费咨询", ((TextView) profile.findViewById(R.id.free_service_rl)).getText().toString());
        TextView inquiry = detail.findViewById(R.id.into_inquiry);
        assertEquals("问诊", inquiry.getText().toString());
        assertTrue(inquiry.getHeight() > 0);

        PatientBean patient = new PatientBean();
        patient.id = "55";
        IntentUtils.gotoActivity(detail, "patient/inquiry_list", (android.os.Parcelable) patient);
        Activity inquiries = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/55/medical/list") != null);
        AppRun.waitFor(() -> ((RecyclerView) inquiries.findViewById(R.id.recycler_view)).getAdapter().getItemCount() > 0);
        assertNotNull(Backend.last("GET", "/api/doctor/patient/55/medical/list"));
        assertEquals(2, ((RecyclerView) inquiries.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertEquals(View.GONE, inquiries.findViewById(R.id.empty_show).getVisibility());
    }

    /** The family strip and the open appointments are laid out; a member switches, a row completes its service. */
    @Test
    public void familyMembersAndAppointmentsShowAndAct() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientDetailFullDecorator2.Companion.actionStart(launcher, "55", false, false);
        Activity detail = AppRun.open(AppRun.next());
        RecyclerView family = detail.findViewById(R.id.rvPatients);
        RecyclerView appointments = detail.findViewById(R.id.fragmentHolder).findViewById(R.id.appointment_rv);
        AppRun.waitFor(() -> family.getChildCount() == 2 && appointments.getChildCount() == 2
                && family.getChildAt(1).getHeight() > 0 && appointments.getChildAt(1).getHeight() > 0);
        assertEquals("Li Mei", ((TextView) family.getChildAt(1).findViewById(R.id.tvPatientName)).getText().toString());

        appointments.getChildAt(0).findViewById(R.id.right_tv).performClick();
        AppRun.idle(300);
        String message = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(message, message.contains("患者正在进行") && message.contains("编号:12") && !message.contains("Li Lei服务"));
        ShadowDialog.getLatestDialog().dismiss();

        TextView agree = appointments.getChildAt(1).findViewById(R.id.right_tv);
        assertEquals("同意退款", agree.getText().toString());
        NestedScrollView scroll = (NestedScrollView) detail.findViewById(R.id.fragmentHolder).getParent();
        Rect at = new Rect();
        agree.getDrawingRect(at);
        scroll.offsetDescendantRectToMyCoords(agree, at);
        scroll.scrollTo(0, at.top);
        AppRun.idle(100);
        assertTrue(scroll.getChildAt(0).getHeight() > scroll.getHeight());
        assertTrue(scroll.getScrollY() > 0 && agree.getGlobalVisibleRect(new Rect()));
        agree.performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/apply_refund/agree") != null);
        assertEquals("33", Backend.last("POST", "/api/doctor/schedule/apply_refund/agree").form.get("id"));

        family.getChildAt(1).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/56/info/v2") != null);
    }

    /** The 医案记录 page's case row shows 对比 / 复诊 / 详情; the row after it reads 查看全部 and opens the case list. */
    @Test
    public void caseRowsShowTheirButtonsAndShowAll() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients/consilia"), new File("src/test/resources/backend/patients"),
                new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientDetailFullDecorator2.Companion.actionStart(launcher, "55", false, false);
        Activity detail = AppRun.open(AppRun.next());
        ViewGroup tabs = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.stLayout)).getChildAt(0);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/patient/55/info/v2") != null && tabs.getChildCount() == 3);
        tabs.getChildAt(2).performClick();
        ViewGroup pager = detail.findViewById(R.id.stViewPager);
        RecyclerView[] cases = new RecyclerView[1];
        AppRun.waitFor(() -> {
            for (int i = 0; i < pager.getChildCount(); i++) {
                View page = pager.getChildAt(i);
                if ("该患者暂无医案记录".equals(((TextView) page.findViewById(R.id.tvEmptyText)).getText().toString())) {
                    cases[0] = page.findViewById(R.id.recycler);
                }
            }
            return cases[0] != null && cases[0].getChildCount() == 2 && cases[0].getChildAt(1).getHeight() > 0;
        });
        View row = cases[0].getChildAt(0);
        assertEquals("Insomnia case", ((TextView) row.findViewById(R.id.tvConsiliaTitle)).getText().toString());
        for (int id : new int[] {R.id.tvConsiliaComparison, R.id.tvConsiliaAgain, R.id.tvDetail}) {
            assertTrue(row.findViewById(id).isShown() && row.findViewById(id).getHeight() > 0);
        }
        assertEquals("对比", ((TextView) row.findViewById(R.id.tvConsiliaComparison)).getText().toString());
        assertEquals("复诊", ((TextView) row.findViewById(R.id.tvConsiliaAgain)).getText().toString());
        assertEquals("详情", ((TextView) row.findViewById(R.id.tvDetail)).getText().toString());
        TextView showAll = (TextView) cases[0].getChildAt(1);
        assertEquals("查看全部", showAll.getText().toString());
        showAll.performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(PatientConsiliaListDecorator.class));
    }

    /** The free-consultation switch follows each toggle the server accepts: on, then off again. */
    @Test
    public void theFreeChatSwitchFollowsEachToggle() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients/freechat"), new File("src/test/resources/backend/patients"),
                new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientDetailFullDecorator2.Companion.actionStart(launcher, "56", false, false);
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "Li Mei".equals(((TextView) detail.findViewById(R.id.name_tv)).getText().toString()));
        View toggle = detail.findViewById(R.id.fragmentHolder).findViewById(R.id.free_service_switch_iv);
        assertFalse(toggle.isSelected());

        toggle.performClick();
        AppRun.waitFor(() -> "免费咨询已开启".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(Backend.last("GET", "/api/doctor/patient/56/canchat"));
        assertTrue(toggle.isSelected());

        AppRun.idle(700); // the switch takes one tap in 600 ms
        toggle.performClick();
        AppRun.waitFor(() -> "免费咨询已取消".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(toggle.isSelected());
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + "|";
        }
        StringBuilder all = new StringBuilder();
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            all.append(texts(((ViewGroup) view).getChildAt(i)));
        }
        return all.toString();
    }
}
