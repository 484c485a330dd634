package com.kw13.app.decorators.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.view.dialog.BottomShareDialog;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** The schedule list, reached by its route from the started app, loads and shows the schedules in progress. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** 查看患者 of the schedule whose address is shown: the list of its patients, laid out. */
    private static RecyclerView showPatients(Activity screen, TextView addr) throws InterruptedException {
        RecyclerView schedules = (RecyclerView) addr.getParent().getParent().getParent();
        ((View) addr.getParent().getParent()).findViewById(R.id.lly_control_show_patient).performClick();
        AppRun.idle(500);
        DoctorScheduleTest.layout(screen);
        RecyclerView patients = null;
        for (int i = 0; i < schedules.getChildCount(); i++) {
            View holder = schedules.getChildAt(i).findViewById(R.id.llyPatientHolder);
            if (holder.isShown()) patients = holder.findViewById(R.id.recycler);
        }
        return patients;
    }

    @Test
    public void showsTheSchedulesInProgress() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "schedule/schedule_list");
        Activity screen = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> screen.findViewById(R.id.tv_addr) != null);

        // Both pages of the pager load their list: the one in progress and the completed one.
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.equals("/api/doctor/schedule/v6/index")
                && "processing".equals(r.queryParams.get("flag_tag"))));
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        TextView addr = screen.findViewById(R.id.tv_addr);
        assertEquals("示例中医院三楼", addr.getText().toString());

        // 查看患者 opens the schedule's patients: both rows are laid out, one under the other.
        RecyclerView patients = showPatients(screen, addr);
        assertEquals(2, patients.getChildCount());
        View second = patients.getChildAt(1);
        assertTrue(second.getHeight() > 0 && second.getTop() >= patients.getChildAt(0).getBottom());
        assertEquals("钱小红", ((TextView) second.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("已完成", ((TextView) second.findViewById(R.id.tv_finish)).getText().toString());
    }

    /** 完成问诊 on a patient of the list asks, under 提示, whether to end that patient's consultation. */
    @Test
    public void finishingAPatientAsksToEndItsConsultation() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "schedule/schedule_list");
        Activity screen = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> screen.findViewById(R.id.tv_addr) != null);
        DoctorScheduleTest.layout(screen);
        RecyclerView patients = showPatients(screen, screen.findViewById(R.id.tv_addr));
        TextView finish = patients.getChildAt(0).findViewById(R.id.tv_finish);
        assertEquals("完成问诊", finish.getText().toString());
        finish.performClick();
        AppRun.idle(300);

        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("提示", ((TextView) confirm.findViewById(com.kw13.lib.R.id.title_show)).getText().toString());
        assertEquals("是否结束当前患者线下问诊", ((TextView) confirm.findViewById(com.kw13.lib.R.id.content_show)).getText().toString());
        assertEquals("取消", ((TextView) confirm.findViewById(com.kw13.lib.R.id.cancel_btn)).getText().toString());
        assertEquals("结束", ((TextView) confirm.findViewById(com.kw13.lib.R.id.ok_btn)).getText().toString());
    }

    /** The screen turned while a schedule's share dialog (发送) shows: the screen is made anew and the dialog, whose slots and
     *  callback only its opener had, closes. */
    @Test
    public void shareDialogOpenWhenTheScreenTurnsCloses() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "schedule/schedule_list");
        Intent next = AppRun.next();
        @SuppressWarnings("unchecked")
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(
                (Class<FragmentActivity>) Class.forName(next.getComponent().getClassName()), next).setup();
        AppRun.waitFor(() -> screen.get().findViewById(R.id.lly_control_send) != null);
        screen.get().findViewById(R.id.lly_control_send).performClick();
        AppRun.waitFor(() -> screen.get().getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof BottomShareDialog));
        screen.recreate();
        AppRun.idle(200);
        assertTrue(screen.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof BottomShareDialog));
    }

    /** The list's search finds schedules by the words typed and lists them. */
    @Test
    public void searchListsTheSchedulesFound() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "schedule/schedule_list");
        Activity list = AppRun.open(AppRun.next());
        AppRun.click(list, R.id.llySearchArea);
        Activity search = AppRun.open(AppRun.next());
        ((EditText) search.findViewById(R.id.etSearch)).setText("李");
        AppRun.click(search, R.id.tvSearch);
        RecyclerView found = search.findViewById(R.id.recycler);
        AppRun.waitFor(() -> found.getChildCount() > 0 && found.getChildAt(0).findViewById(R.id.tv_addr) != null);
        DoctorScheduleTest.layout(search);
        assertEquals(2, found.getChildCount());
        assertTrue(found.getChildAt(1).getHeight() > 0);
        assertEquals("示例中医院二楼", ((TextView) found.getChildAt(1).findViewById(R.id.tv_addr)).getText().toString());
    }
}
