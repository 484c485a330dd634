package com.kw13.app.decorators.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.view.dialog.ConfirmDialogF;
import com.kw13.lib.view.dialog.ShareDialogF;
import com.kw13.lib.wxapi.WXHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.IntPredicate;

import backend.Backend;

/** What the doctor's schedule screen (坐诊安排) opens, each reached by its own button. */
@RunWith(RobolectricTestRunner.class)
public class DoctorScheduleTest {
    private Activity schedule;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        DoctorScheduleDecorator.start(launcher);
        schedule = AppRun.open(AppRun.next());
        AppRun.idle(300);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void createsAnOfflineScheduleAndSharesIt() throws Exception {
        AppRun.click(schedule, R.id.offline);
        Activity edit = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "01/15".equals(((TextView) edit.findViewById(R.id.date_show)).getText().toString()));
        assertEquals("Offline", Backend.last("GET", "/api/doctor/schedule/edit").queryParams.get("type"));
        assertEquals("01/15", ((TextView) edit.findViewById(R.id.date_show)).getText().toString());
        assertEquals("示例中医院三楼", ((TextView) edit.findViewById(R.id.address_tx)).getText().toString());
        assertEquals("提交", ((TextView) edit.findViewById(R.id.submit_btn)).getText().toString());

        pickMorning(edit);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.click(edit, R.id.submit_btn);
        Activity success = AppRun.open(AppRun.next());
        String body = Backend.last("POST", "/api/doctor/schedule/add").body;
        assertTrue(body, body.contains("\"date\":\"2030-01-15\"") && body.contains("\"price\":\"30\"")
                && body.contains("\"address\":\"示例中医院三楼\""));

        // WeChat is not on the device, so the share asks for it and fetches nothing.
        AppRun.click(success, R.id.btn_share_to_wechat);
        AppRun.idle(100);
        assertEquals("请先安装微信应用！", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/schedule/share"));

        // 分享给患者 opens the patient picker; a group is picked and the schedule is sent to it.
        success.findViewById(R.id.btn_share_to_patient).performClick();
        Intent pick = AppRun.next();
        Activity picker = AppRun.open(pick);
        RecyclerView groups = picker.findViewById(R.id.groupRecycler);
        AppRun.waitFor(() -> groups.getAdapter() != null && groups.getAdapter().getItemCount() == 2);
        layout(picker);
        assertEquals(2, groups.getChildCount());
        CheckBox group = groups.getChildAt(1).findViewById(com.zenlenix.R.id.checkbox);
        assertEquals("复诊患者（8）", group.getText().toString());
        assertTrue(group.getHeight() > 0);
        group.performClick();
        AppRun.click(picker, R.id.commit);
        assertTrue(picker.isFinishing());
        shadowOf(success).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        AppRun.waitFor(() -> Backend.last("POST", "/api/message/send2patient") != null);
        String shared = Backend.last("POST", "/api/message/send2patient").body;
        assertTrue(shared, shared.contains("\"group_ids\":[4]") && shared.contains("\"type\":\"Schedule\""));
    }

    /** Measures and lays the activity's window out on a 1080 x 1920 screen, as a phone shows it. */
    public static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }


    /** Each entry of the schedule screen shows its word. */
    @Test
    public void entriesShowTheirWords() throws Exception {
        layout(schedule);
        int[] entries = {R.id.online, R.id.offline, R.id.flyVideoConsultation, R.id.add_schedule, R.id.book_list, R.id.flyFreeClinic};
        String[] words = {"线上问诊", "线下问诊", "视频问诊", "加号申请", "预约列表", "图文义诊"};
        for (int i = 0; i < entries.length; i++) {
            ViewGroup entry = schedule.findViewById(entries[i]);
            assertTrue(words[i], entry.getHeight() > 0);
            assertEquals(words[i], ((TextView) entry.getChildAt(0)).getText().toString());
        }
    }

    /** Opens the studio's first shared clinic from the schedule screen, its details loaded. */
    private Activity openClinic() throws Exception {
        AppRun.click(schedule, R.id.studio);
        android.app.Dialog studios = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        RecyclerView list = studios.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).performClick();
        Activity clinic = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "浙江省杭州市西湖区文三路1号".equals(((TextView) clinic.findViewById(R.id.tv_clinic_address_show)).getText().toString()));
        return clinic;
    }

    /** The clinic's 预约工作室 screen, its first date's rooms shown in the table, laid out on a phone's screen. */
    private Activity openClinicRooms() throws Exception {
        AppRun.click(openClinic(), R.id.btn_schedule);
        Activity rooms = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> rooms.findViewById(R.id.clinic).getVisibility() == View.VISIBLE
                && rooms.findViewById(R.id.tv_empty).getVisibility() == View.GONE);
        layout(rooms);
        return rooms;
    }

    /** A shared clinic of the studio shows its details above the fold and its schedule button. */
    @Test
    public void clinicShowsItsDetails() throws Exception {
        Activity clinic = openClinic();
        assertEquals("7", Backend.last("GET", "/api/doctor/schedule/getclinicdata").queryParams.get("clinic_id"));
        layout(clinic);
        TextView address = clinic.findViewById(R.id.tv_clinic_address_show);
        assertEquals("浙江省杭州市西湖区文三路1号", address.getText().toString());
        int[] at = new int[2];
        address.getLocationInWindow(at);
        assertTrue(address.getHeight() > 0 && at[1] + address.getHeight() <= 1920);
        TextView button = clinic.findViewById(R.id.btn_schedule);
        assertEquals("预约工作室", button.getText().toString());
        button.performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(com.kw13.app.decorators.doctor.clinic.ClinicsScheduleDecorator.class));
    }

    /** On 预约工作室 the date bar lies under the toolbar, in the window; a finger's tap on date 2 loads its rooms. */
    @Test
    public void clinicRoomsDateBarPicksADate() throws Exception {
        Activity rooms = openClinicRooms();
        String first = Backend.last("GET", "/api/doctor/schedule/getclinicroomdata").queryParams.get("date");
        RecyclerView bar = rooms.findViewById(R.id.horizontal_rv);
        int[] at = new int[2];
        bar.getLocationInWindow(at);
        assertTrue(bar.getHeight() > 0 && at[1] >= rooms.findViewById(R.id.toolbar).getBottom() && at[1] + bar.getHeight() <= 1920);
        assertTrue(rooms.findViewById(R.id.clinic).getHeight() > 0);
        TextView date2 = bar.getChildAt(1).findViewById(R.id.tv_date_show);
        AppRun.tap(rooms, bar.getChildAt(1));
        AppRun.waitFor(() -> !first.equals(Backend.last("GET", "/api/doctor/schedule/getclinicroomdata").queryParams.get("date")));
        String date = Backend.last("GET", "/api/doctor/schedule/getclinicroomdata").queryParams.get("date");
        assertTrue(date + " " + date2.getText(), date2.getText().toString().endsWith(date.substring(5, 7) + "月" + date.substring(8) + "日"));
    }

    /** 放号 reads top-down (the clinic's rows, the inputs with their words, the notify rows, 提交 last); the
     *  numbers typed and 提交 tapped send the schedule with them. */
    @Test
    public void giveNumbersFormSendsItsInputs() throws Exception {
        Activity rooms = openClinicRooms();
        View table = rooms.findViewById(R.id.clinic);
        float dp = table.getResources().getDisplayMetrics().density;
        int[] at = new int[2];
        table.getLocationInWindow(at);
        // the first room's first half hour: right of the time column, under the room names
        AppRun.tapAt(rooms, at[0] + 80 * dp, at[1] + 48 * dp);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppRun.tap(rooms, rooms.findViewById(R.id.btn_completed));
        Activity give = AppRun.open(AppRun.next());
        layout(give);
        assertEquals("09:00-09:30", ((TextView) give.findViewById(R.id.tv_clinic_time_show)).getText().toString());
        int[] rows = {R.id.tv_clinic_name_show, R.id.tv_clinic_room_name_show, R.id.tv_clinic_date_show, R.id.tv_clinic_time_show,
                R.id.tv_clinic_address_show, R.id.edt_price_input, R.id.people_count_half_hour_input, R.id.people_count_input,
                R.id.notification_all_text_show, R.id.notification_some_text_show, R.id.tv_add_select_patients, R.id.btn_submit};
        String[] words = {"工作室", "诊室", "日期", "时间", "地址", "咨询费", "半小时人数", "总人数", "通知全部患者", "通知部分患者", "选择患者", "提交"};
        assertRowsTopDown(give, rows, words, rows.length, i -> i >= 8);
        assertEquals("诊室1", ((TextView) give.findViewById(R.id.tv_clinic_room_name_show)).getText().toString());
        TextView price = give.findViewById(R.id.edt_price_input);
        TextView perHalfHour = give.findViewById(R.id.people_count_half_hour_input);
        assertEquals("不能少于1元", price.getHint().toString());
        assertEquals("最少为1", perHalfHour.getHint().toString());
        price.setText("50");
        perHalfHour.setText("3");
        assertEquals("3", ((TextView) give.findViewById(R.id.people_count_input)).getText().toString());
        AppRun.tap(give, give.findViewById(R.id.btn_submit));
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/add") != null);
        String body = Backend.last("POST", "/api/doctor/schedule/add").body;
        assertTrue(body, body.contains("\"price\":\"50\"") && body.contains("\"halfhour_people_count\":3")
                && body.contains("\"peopleCount\":3") && body.contains("\"room_id\":31") && body.contains("\"start_time\":\"09:00\""));
    }

    /** The schedule's rules: a half hour takes at least one patient, and the total at least that many; else nothing is sent. */
    @Test
    public void offlineScheduleCountsAreChecked() throws Exception {
        AppRun.click(schedule, R.id.offline);
        Activity edit = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "01/15".equals(((TextView) edit.findViewById(R.id.date_show)).getText().toString()));
        pickMorning(edit);
        TextView perHalfHour = edit.findViewById(R.id.people_count_half_hour_input);
        TextView total = edit.findViewById(R.id.people_count_input);
        perHalfHour.setText("0");
        submit(edit);
        perHalfHour.setText("3");
        total.setText("2");
        submit(edit);
        assertNull(Backend.last("POST", "/api/doctor/schedule/add"));
        total.setText("6");
        submit(edit);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/add") != null);
        assertTrue(Backend.last("POST", "/api/doctor/schedule/add").body.contains("\"halfhour_people_count\":3"));
    }

    /** Picks 9 to 10 o'clock in the form's time dialog, page by page, as the doctor does (the forms' own default
     *  follows the clock, and late in the evening it ends past midnight, which the forms refuse). */
    /** The video list's 已完成 tab, selected once its request went out: its list. */
    private static RecyclerView completeList(FragmentActivity videos) throws InterruptedException {
        ((com.google.android.material.tabs.TabLayout) videos.findViewById(R.id.tabs)).getTabAt(2).select();
        AppRun.waitFor(() -> Backend.requests().stream().anyMatch(r -> r.path.equals("/api/doctor/schedule/facetime/index")
                && "Complete".equals(r.queryParams.get("state"))));
        return videos.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof VideoCompleteListFragment).findFirst().get().requireView().findViewById(R.id.recycler);
    }

    private static void pickMorning(Activity edit) throws InterruptedException {
        AppRun.click(edit, R.id.lly_time_area);
        AppRun.idle(300);
        DialogFragment times = (DialogFragment) ((FragmentActivity) edit).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.kw13.app.view.dialog.TimeDialogStepF).findFirst().get();
        ViewGroup pager = times.getDialog().findViewById(R.id.time_pick_pager);
        ((com.kw13.lib.widget.picker.TimePicker) pager.getChildAt(0)).setHour(9);
        ((com.kw13.lib.widget.picker.TimePicker) pager.getChildAt(1)).setHour(10);
        TextView next = times.getDialog().findViewById(R.id.confirm_btn);
        assertEquals("下一步", next.getText().toString());
        next.performClick();
        next.performClick();
        assertTrue(((TextView) edit.findViewById(R.id.start_time_Show)).getText().toString().startsWith("09:"));
    }

    /** Clicks submit once the screen's click interval has passed. */
    private static void submit(Activity edit) throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        AppRun.click(edit, R.id.submit_btn);
        AppRun.idle(200);
    }

    /** The add-number pool lists an application; agreeing gives the patient a number on the chosen day. */
    @Test
    public void addNumberPoolGivesANumber() throws Exception {
        AppRun.click(schedule, R.id.add_schedule);
        Activity pool = AppRun.open(AppRun.next());
        RecyclerView list = pool.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.name_tv) != null);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("李小梅", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        list.getChildAt(0).findViewById(R.id.agree_tv).performClick();
        Activity edit = AppRun.open(AppRun.next());
        AppRun.idle(500);
        View form = edit.findViewById(R.id.schedule_container);
        assertEquals("李小梅", ((TextView) form.findViewById(R.id.patient_name_show)).getText().toString());
        assertTrue(!edit.findViewById(R.id.patient_name_container).isShown());
        pickMorning(edit);
        AppRun.click(edit, R.id.submit_btn);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/appointment/611/complete/v2") != null);
        String body = Backend.last("POST", "/api/doctor/appointment/611/complete/v2").body;
        assertTrue(body, body.contains("\"date\":\"2030-01-16\"") && body.contains("\"zone_id\":330106"));
        AppRun.waitFor(edit::isFinishing);
    }

    /** The free clinic setting loads into a form read top-down, each input with its word; an untimed clinic is
     *  saved; ticking 定时开启义诊 shows the cycle row (gone while is_timing is N), whose cycle a timed clinic needs. */
    @Test
    public void freeClinicSettingIsSaved() throws Exception {
        AppRun.click(schedule, R.id.flyFreeClinic);
        Activity clinic = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "20".equals(((TextView) clinic.findViewById(R.id.people_count_input)).getText().toString()));
        assertEquals("下次生效时间 2030-02-01", ((TextView) clinic.findViewById(R.id.tvNextTime)).getText().toString());
        assertEquals("请输入义诊人数", ((TextView) clinic.findViewById(R.id.people_count_input)).getHint().toString());
        View cycle = clinic.findViewById(R.id.rlyAutoTime);
        assertEquals(View.GONE, cycle.getVisibility());
        freeClinicRowsTopDown(clinic, 4);
        pickMorning(clinic);
        AppRun.click(clinic, R.id.submit_save);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/setting/gratuitous/save") != null);
        String untimed = Backend.last("POST", "/api/doctor/setting/gratuitous/save").body;
        assertTrue(untimed, untimed.contains("\"start_date\":\"2030-02-01\"") && untimed.contains("\"number\":20")
                && untimed.contains("\"is_timing\":\"N\""));
        Backend.clear();

        AppRun.tap(clinic, clinic.findViewById(R.id.toggle_auto));
        freeClinicRowsTopDown(clinic, 5);
        assertTrue(cycle.isShown());
        assertEquals("请选择周期", ((TextView) clinic.findViewById(R.id.tvAutoTime)).getHint().toString());
        AppRun.click(clinic, R.id.submit_save);
        AppRun.idle(200);
        assertNull(Backend.last("POST", "/api/doctor/setting/gratuitous/save"));

        AppRun.tap(clinic, cycle);
        android.app.Dialog cycles = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("请选择周期", ((TextView) cycles.findViewById(R.id.title)).getText().toString());
        RecyclerView options = cycles.findViewById(R.id.content_list);
        AppRun.waitFor(() -> options.getChildCount() > 0);
        AppRun.tap(cycles, options.getChildAt(0));
        assertEquals("每周", ((TextView) clinic.findViewById(R.id.tvAutoTime)).getText().toString());
        AppRun.click(clinic, R.id.submit_save);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/setting/gratuitous/save") != null);
        String body = Backend.last("POST", "/api/doctor/setting/gratuitous/save").body;
        assertTrue(body, body.contains("\"is_timing\":\"Y\"") && body.contains("\"cycle_type\":\"week\"")
                && body.contains("\"cycle_value\":7"));
    }

    /** The free clinic form's first n inputs, each under the one before and with its word (the box its own). */
    private static void freeClinicRowsTopDown(Activity clinic, int n) {
        layout(clinic);
        int[] rows = {R.id.people_count_input, R.id.date_show, R.id.start_time_Show, R.id.toggle_auto, R.id.tvAutoTime};
        String[] words = {"义诊人数", "日期", "时间", "定时开启义诊", "定时周期"};
        assertRowsTopDown(clinic, rows, words, n, i -> i == 3);
    }

    /** A form's first n rows each lie under the one before, with a height and its word: the view's own where ownWord
     *  holds, else that of the label first in its row. */
    private static void assertRowsTopDown(Activity form, int[] rows, String[] words, int n, IntPredicate ownWord) {
        int[] at = new int[2];
        int above = 0;
        for (int i = 0; i < n; i++) {
            TextView view = form.findViewById(rows[i]);
            view.getLocationInWindow(at);
            assertTrue(words[i], view.getHeight() > 0 && at[1] > above);
            above = at[1];
            TextView label = ownWord.test(i) ? view : (TextView) ((ViewGroup) view.getParent()).getChildAt(0);
            assertEquals(words[i], label.getText().toString());
        }
    }

    private RecyclerView openVideoList() throws Exception {
        AppRun.click(schedule, R.id.flyVideoConsultation);
        Activity videos = AppRun.open(AppRun.next());
        RecyclerView list = videos.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        View root = videos.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The video appointment list shows the patients waiting for a video call. */
    @Test
    public void videoListShowsWaitingPatients() throws Exception {
        RecyclerView list = openVideoList();
        assertTrue(Backend.requests().stream().anyMatch(r -> r.path.equals("/api/doctor/schedule/facetime/index")
                && "Pending".equals(r.queryParams.get("state"))));
        assertEquals("赵大海 男 45岁", ((TextView) list.getChildAt(0).findViewById(com.kw13.lib.R.id.tvPatientInfo)).getText().toString());
        assertEquals("1", ((TextView) ((Activity) list.getContext()).findViewById(R.id.tvCount1)).getText().toString());

        // The 已完成 tab lists the finished calls with their length; no refund line where none was made.
        FragmentActivity videos = (FragmentActivity) list.getContext();
        RecyclerView done = completeList(videos);
        AppRun.waitFor(() -> done.getChildCount() > 0 && done.getChildAt(0).findViewById(R.id.tvAppointmentDescValue) != null);
        layout(videos);
        assertEquals(2, done.getChildCount());
        View row = done.getChildAt(1);
        assertTrue(row.getHeight() > 0 && row.getTop() >= done.getChildAt(0).getBottom());
        assertEquals("2分钟5秒", ((TextView) row.findViewById(R.id.tvAppointmentDescValue)).getText().toString());
        assertTrue(!row.findViewById(R.id.tvPayBack).isShown());
    }

    /** An appointment without a pay time is listed on the 待视频 and 已完成 tabs, with an empty pay time. */
    @Test
    public void videoListShowsAnAppointmentWithoutPayTime() throws Exception {
        Backend.start(new File("src/test/resources/backend/schedule/nopaytime"), new File("src/test/resources/backend/schedule"),
                new File("src/test/resources/backend/start"));
        RecyclerView list = openVideoList();
        assertEquals("孙小兰 女 28岁", ((TextView) list.getChildAt(0).findViewById(com.kw13.lib.R.id.tvPatientInfo)).getText().toString());
        assertEquals("", ((TextView) list.getChildAt(0).findViewById(R.id.tvVideoBuyTime)).getText().toString());

        FragmentActivity videos = (FragmentActivity) list.getContext();
        RecyclerView done = completeList(videos);
        AppRun.waitFor(() -> done.getChildCount() > 0);
        assertEquals("孙小兰 女 28岁", ((TextView) done.getChildAt(0).findViewById(com.kw13.lib.R.id.tvPatientInfo)).getText().toString());
        assertEquals("", ((TextView) done.getChildAt(0).findViewById(R.id.tvVideoBuyTime)).getText().toString());
    }

    /** The video time dialog shows days and times to pick, and sets the chosen one. */
    @Test
    public void setsAVideoTime() throws Exception {
        RecyclerView list = openVideoList();
        list.getChildAt(0).findViewById(R.id.llySetVideoTime).performClick();
        FragmentActivity videos = (FragmentActivity) list.getContext();
        AppRun.waitFor(() -> videos.getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.kw13.app.dialog.VideoSetTimeDialog));
        AppRun.idle(200);
        DialogFragment dialog = (DialogFragment) videos.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof com.kw13.app.dialog.VideoSetTimeDialog).findFirst().get();
        View root = dialog.getDialog().getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        RecyclerView days = root.findViewById(R.id.rvDay);
        RecyclerView times = root.findViewById(R.id.rvMin);
        assertTrue(days.getChildCount() >= 2 && times.getChildCount() >= 2);
        assertTrue(times.getChildAt(1).getHeight() > 0);
        String time = ((TextView) times.getChildAt(0).findViewById(com.kw13.lib.R.id.tvText)).getText().toString();
        root.findViewById(com.kw13.lib.R.id.tvConfirm).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/facetime/set_time") != null);
        String body = Backend.last("POST", "/api/doctor/schedule/facetime/set_time").body;
        assertTrue(body, body.contains("\"id\":\"701\"") && body.contains(time + "\""));
    }

    /** The screen turned while the video time dialog shows: the screen is made anew and the dialog, whose video and loaded times only its opener had, closes. */
    @Test
    public void videoTimeDialogOpenWhenTheScreenTurnsCloses() throws Exception {
        AppRun.click(schedule, R.id.flyVideoConsultation);
        Intent next = AppRun.next();
        @SuppressWarnings("unchecked")
        ActivityController<FragmentActivity> videos = Robolectric.buildActivity(
                (Class<FragmentActivity>) Class.forName(next.getComponent().getClassName()), next).setup();
        RecyclerView list = videos.get().findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.llySetVideoTime) != null);
        list.getChildAt(0).findViewById(R.id.llySetVideoTime).performClick();
        AppRun.waitFor(() -> videos.get().getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof com.kw13.app.dialog.VideoSetTimeDialog));
        videos.recreate();
        AppRun.idle(200);
        assertTrue(videos.get().getSupportFragmentManager().getFragments().stream()
                .noneMatch(f -> f instanceof com.kw13.app.dialog.VideoSetTimeDialog));
    }

    /** Sharing the video consultation to a WeChat friend sends the doctor's mini-program card. */
    @Test
    public void sharingTheVideoConsultationToAFriendSendsItsMiniProgram() throws Exception {
        List<BaseReq> sent = new ArrayList<>();
        WXHelper.getInstance().api = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(), new Class[]{IWXAPI.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("sendReq")) {
                        sent.add((BaseReq) args[0]);
                    }
                    return method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null;
                });
        try {
            FragmentActivity videos = (FragmentActivity) openVideoList().getContext();
            AppRun.click(videos, R.id.tvShare);
            AppRun.waitFor(() -> videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName()) != null
                    && videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName()).getView() != null);
            ShareDialogF share = (ShareDialogF) videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName());
            share.getView().findViewById(com.kw13.lib.R.id.layout_wechat).performClick(); // 微信好友
            AppRun.idle(300);

            assertEquals(1, sent.size());
            WXMiniProgramObject card = (WXMiniProgramObject) ((SendMessageToWX.Req) sent.get(0)).message.mediaObject;
            assertEquals("pages/video/index?doctor=1001", card.path);
            assertEquals("gh_video", card.userName);
        } finally {
            WXHelper.instance = null;
        }
    }

    /** The video consultation's share dialog offers a WeChat friend and the patients, not the moments its screen turns off. */
    @Test
    public void theVideoConsultationsShareDialogOffersNoMoments() throws Exception {
        FragmentActivity videos = (FragmentActivity) openVideoList().getContext();
        AppRun.click(videos, R.id.tvShare);
        AppRun.waitFor(() -> videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName()) != null
                && videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName()).getView() != null);
        AppRun.idle(100);
        View share = videos.getSupportFragmentManager().findFragmentByTag(ShareDialogF.class.getName()).getView();
        assertTrue(share.findViewById(com.kw13.lib.R.id.layout_wechat).isShown()); // 微信好友
        assertTrue(share.findViewById(com.kw13.lib.R.id.layout_patient).isShown()); // 患者
        assertFalse(share.findViewById(com.kw13.lib.R.id.layout_wechat_monments).isShown()); // 朋友圈
    }

    /** Calling a waiting patient checks the appointment and opens the Qiniu call screen, which runs up to the
     *  native engine (not on this host). */
    @Test
    public void videoCallOpensTheCallScreen() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        RecyclerView list = openVideoList();
        list.getChildAt(0).findViewById(R.id.llyCallVideo2).performClick();
        FragmentActivity videos = (FragmentActivity) list.getContext();
        AppRun.waitFor(() -> videos.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof ConfirmDialogF));
        assertEquals("701", Backend.last("GET", "/api/doctor/schedule/facetime/check").queryParams.get("id"));
        DialogFragment confirm = (DialogFragment) videos.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogF).findFirst().get();
        confirm.getDialog().findViewById(com.kw13.lib.R.id.ok_btn).performClick();

        Intent call = AppRun.next();
        assertTrue(AppRun.decorators(call).contains(com.kw13.app.decorators.qnrtc.VideoDecoratorTag.class));
        assertEquals("88", ((PatientBean) call.getBundleExtra("arguments").getParcelable("target_info")).id);
        assertEquals("1001", call.getBundleExtra("arguments").getString("interrogation_doctor_id"));
        try {
            RuntimeException engine = assertThrows(RuntimeException.class, () -> AppRun.open(call));
            assertEquals("Failed to create nativeClient!", engine.getMessage());
        } finally {
            // The call stopped half made at the absent engine: drop the shared call so later tests start without it.
            com.kw13.app.decorators.qnrtc.KwConsultationQNRTCallHolder.Companion.clean();
            com.kw13.app.decorators.qnrtc.KWQNRTCVideoCallImpl.Companion.clean();
        }
    }
}
