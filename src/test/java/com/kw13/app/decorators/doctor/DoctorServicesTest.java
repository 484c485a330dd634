package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.guide.GuideDialog;
import com.kw13.app.decorators.myself.IntegralHistoryDecorator;
import com.kw13.app.view.ChatRecyclerAdapter;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import backend.Backend;

/** Newcomer task progress, the weekly report and the online customer service chat. */
@RunWith(RobolectricTestRunner.class)
public class DoctorServicesTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity launcher;
    private Intent main;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        main = AppRun.next();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void dailyTaskShowsRewardsProgressToTheLastCompletedNodeAndRecords() throws Exception {
        IntentUtils.gotoActivity(launcher, "doctor/daily_task");
        Activity task = AppRun.open(AppRun.next());
        RecyclerView records = task.findViewById(R.id.rv_record);
        AppRun.waitFor(() -> records.getChildCount() > 0 && records.getChildAt(0).getHeight() > 0);
        assertEquals("50", text(task, R.id.tv_top_first));
        assertEquals("10单", text(task, R.id.tv_bottom_fourth));
        assertEquals(35, ((ProgressBar) task.findViewById(R.id.progress_bar)).getProgress());
        assertEquals(1, ((RecyclerView) task.findViewById(R.id.rv_record)).getAdapter().getItemCount());
        assertEquals(View.GONE, task.findViewById(R.id.ll_no_record).getVisibility());
        assertEquals("新手任务", text(task, R.id.toolbar_title));
        RecyclerView rules = task.findViewById(R.id.rv_rule);
        assertEquals(4, rules.getChildCount());
        for (int i = 0; i < 4; i++) {
            assertTrue(rules.getChildAt(i).getHeight() > 0);
        }
        assertTrue(((RecyclerView) task.findViewById(R.id.rv_record)).getChildAt(0).getHeight() > 0);
        // the page scrolls down to its last rule, 特别说明
        TextView last = rules.getChildAt(3).findViewById(R.id.tv_rule_title);
        assertEquals("特别说明：", last.getText().toString());
        ((View) rules.getParent().getParent()).scrollBy(0, 10000);
        AppRun.idle(100);
        Rect seen = new Rect();
        assertTrue(last.getGlobalVisibleRect(seen) && seen.height() == last.getHeight());
    }

    @Test
    public void dailyTaskWithoutRecordsShowsItsEmptyWord() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/myself/notask"), new File("src/test/resources/backend/myself"),
                new File("src/test/resources/backend/start"));
        IntentUtils.gotoActivity(launcher, "doctor/daily_task");
        Activity task = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> task.findViewById(R.id.rv_record).getVisibility() == View.GONE);
        assertEquals(View.GONE, task.findViewById(R.id.rv_record).getVisibility());
        ViewGroup none = task.findViewById(R.id.ll_no_record);
        assertTrue(none.isShown() && none.getHeight() > 0);
        assertEquals("暂无活动记录", ((TextView) none.getChildAt(0)).getText().toString());
    }

    @Test
    public void newcomerRewardPopupOnTheHomeTabOpensTheTaskCompletePage() throws Exception {
        GuideDialog.Companion.reset();
        AppRun.open(main);
        // the home tab asks for its guide task 250 ms after loading: let the main looper's clock reach it
        AppRun.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return ShadowDialog.getLatestDialog() instanceof GuideDialog;
        });
        Dialog popup = ShadowDialog.getLatestDialog();
        assertTrue(popup instanceof GuideDialog);
        assertEquals("领取", ((TextView) popup.findViewById(R.id.confirm_btn)).getText().toString());
        TextView unit = popup.findViewById(R.id.partner_bounds_unit);
        assertEquals("5元", ((TextView) ((ViewGroup) unit.getParent()).getChildAt(0)).getText().toString() + unit.getText());
        popup.findViewById(R.id.confirm_btn).performClick();

        Activity done = AppRun.open(AppRun.next());
        Backend.Request mark = Backend.last("POST", "/api/doctor/action");
        assertEquals("RegisterSuccess", mark.form.get("action_name"));
        assertEquals("FinishedClickRewardPopups", mark.form.get("status"));
        AppRun.idle(300);
        ArrayList<View> shown = new ArrayList<>();
        done.getWindow().getDecorView().findViewsWithText(shown, "注册奖励", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertEquals("任务完成", text(done, R.id.toolbar_title));
        ((Toolbar) done.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_history, 0);
        assertTrue(AppRun.decorators(AppRun.next()).contains(IntegralHistoryDecorator.class));
    }

    @Test
    public void weeklyReportAndServiceBriefingShowTheReportOfTheirId() throws Exception {
        WeeklyReportDecorator.Companion.start(launcher, 7);
        Activity report = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "128.50".equals(text(report, R.id.income)));
        assertEquals("7", Backend.last("GET", "/api/doctor/weekly/detail").queryParams.get("id"));
        assertEquals("128.50", text(report, R.id.income));
        assertEquals("周报", text(report, R.id.toolbar_title));
        assertEquals("合作费用", text(report, R.id.partner_fee_tip));
        assertEquals("本周收入", ((TextView) ((ViewGroup) report.findViewById(R.id.income).getParent()).getChildAt(0)).getText().toString());
        assertEquals("新增患者", ((TextView) ((ViewGroup) report.findViewById(R.id.people).getParent()).getChildAt(0)).getText().toString());

        ServiceBriefingDecorator.Companion.start(launcher, 9);
        Activity briefing = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "120元".equals(text(briefing, R.id.tv_num)));
        assertEquals("9", Backend.last("GET", "/api/doctor/service_briefing").queryParams.get("id"));
        assertEquals("120元", text(briefing, R.id.tv_num));
        assertEquals("本周积分", text(briefing, R.id.tv_num_desc));
        assertEquals(1, ((RecyclerView) briefing.findViewById(R.id.rv_statistics_top)).getAdapter().getItemCount());
    }

    /** A briefing whose service part has no head items still shows (the fix in ServiceBriefingDecorator.kt). */
    @Test
    public void aServiceBriefingWithoutServiceHeadItemsShowsItsServiceList() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/myself/briefing"), new File("src/test/resources/backend/myself"),
                new File("src/test/resources/backend/start"));
        ServiceBriefingDecorator.Companion.start(AppRun.launch(), 9);
        Activity briefing = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "120元".equals(text(briefing, R.id.tv_num)));
        assertEquals(0, ((RecyclerView) briefing.findViewById(R.id.rv_statistics_top)).getAdapter().getItemCount());
        RecyclerView.Adapter<?> services = ((RecyclerView) briefing.findViewById(R.id.rv_statistics_bottom)).getAdapter();
        assertTrue(services != null && services.getItemCount() == 1);
    }

    @Test
    public void customerServiceSendsTypedTextAndNothingWhenEmpty() throws Exception {
        OnlineServiceDecorator.start(launcher, "我的客服", "CustServNotification");
        Activity chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/notification/list") != null);
        AppRun.idle(500);
        assertEquals("CustServNotification", Backend.last("GET", "/api/doctor/notification/list").queryParams.get("type"));

        EditText input = chat.findViewById(R.id.input_edit);
        input.setText("   ");
        chat.findViewById(R.id.send_tv).performClick();
        AppRun.idle(200);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/message/cm/cs/text"));
        input.setText("处方何时发货？");
        chat.findViewById(R.id.send_tv).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/message/cm/cs/text") != null);
        assertEquals("处方何时发货？", Backend.last("POST", "/api/doctor/message/cm/cs/text").form.get("content"));
    }

    /** A voice tapped after older messages were put above it plays at its present row, not the bound one (PatientChatVoiceVH, as PatientChatMsgVH.java does). */
    @Test
    public void aVoiceTappedAfterOlderMessagesCamePlaysAtItsPresentRow() throws Exception {
        File data = tmp.newFolder();
        File answer = new File(data, "GET/api/doctor/notification/list.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"success\":true,\"status_code\":200,\"msg\":\"\",\"data\":{\"msg\":[{\"id\":51,\"type\":\"Voice\","
                + "\"from\":\"received\",\"sender_type\":\"Service\",\"voice\":\"http://127.0.0.1:18080/v51.mp3\",\"voice_sec\":3,"
                + "\"created_at\":\"2026-12-14 10:05:00\"}]}}").getBytes(StandardCharsets.UTF_8));
        AppRun.signIn(data, new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        OnlineServiceDecorator.start(AppRun.launch(), "我的客服", "CustServNotification");
        Activity chat = AppRun.open(AppRun.next());
        RecyclerView rows = chat.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() > 0);
        // the older page: two texts, put above the voice when the list is pulled down
        Files.write(answer.toPath(), ("{\"success\":true,\"status_code\":200,\"msg\":\"\",\"data\":{\"msg\":["
                + "{\"id\":41,\"type\":\"Text\",\"from\":\"received\",\"sender_type\":\"Service\",\"content\":\"早\",\"created_at\":\"2026-12-13 09:00:00\"},"
                + "{\"id\":42,\"type\":\"Text\",\"from\":\"received\",\"sender_type\":\"Service\",\"content\":\"好\",\"created_at\":\"2026-12-13 09:01:00\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        SwipeRefreshLayout pull = chat.findViewById(com.kw13.proxylib.R.id.refresh);
        java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        ChatRecyclerAdapter adapter = (ChatRecyclerAdapter) rows.getAdapter();
        AppRun.waitFor(() -> adapter.getItemCount() >= 3 && rows.findViewHolderForAdapterPosition(2) != null);
        rows.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.voice_group).performClick();
        assertEquals(2, adapter.playingPosition);
    }

    /** Opens the weekly report from its card in the service chat, the doctor's data coming from the folders given first. */
    private Activity openReportFromTheChat(File... first) throws Exception {
        ArrayList<File> data = new ArrayList<>(java.util.Arrays.asList(first));
        data.add(new File("src/test/resources/backend/myself/report"));
        data.add(new File("src/test/resources/backend/myself"));
        data.add(new File("src/test/resources/backend/start"));
        AppRun.signIn(data.toArray(new File[0]));
        Activity start = AppRun.launch();
        OnlineServiceDecorator.start(start, "我的客服", "CustServNotification");
        Activity chat = AppRun.open(AppRun.next());
        RecyclerView list = chat.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0);
        View card = list.getChildAt(0).findViewById(R.id.data_ll);
        assertEquals("工作简报", ((TextView) card.findViewById(R.id.title_tv)).getText().toString());
        assertTrue(card.getHeight() > 0);
        card.performClick();
        Activity report = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "128.50".equals(text(report, R.id.income)) && report.findViewById(R.id.income).getHeight() > 0);
        assertEquals("7", Backend.last("GET", "/api/doctor/weekly/detail").queryParams.get("id"));
        return report;
    }

    /** Notice cards whose lines come as an empty list show their titles (and no line) instead of ending the app. */
    @Test
    public void noticeCardsWithAnEmptyListOfLinesShowTheirTitles() throws Exception {
        String[][] cards = {{"consult_begin", "会诊开始"}, {"patient_waiting_reply", "患者等待回复"}, {"appointments_begin", "门诊开始"},
                {"prescribing_to_patient", "待开方患者"}, {"apply_appointment_offline", "门诊预约"}, {"apply_appointment", "预约提醒"}};
        StringBuilder list = new StringBuilder();
        for (int i = 0; i < cards.length; i++) {
            list.append(i == 0 ? "" : ",").append("{\"id\":").append(41 + i).append(",\"type\":\"notification\",\"target\":\"").append(cards[i][0])
                    .append("\",\"target_id\":7,\"title\":\"").append(cards[i][1]).append("\",\"content_type\":\"json\",\"content\":\"[]\",")
                    .append("\"sender_type\":\"System\",\"from\":\"received\",\"created_at\":\"2026-12-14 10:0").append(i).append(":00\"}");
        }
        File data = tmp.newFolder();
        File answer = new File(data, "GET/api/doctor/notification/list.json");
        answer.getParentFile().mkdirs();
        Files.write(answer.toPath(), ("{\"success\":true,\"status_code\":200,\"msg\":\"\",\"data\":{\"msg\":[" + list + "]}}")
                .getBytes(StandardCharsets.UTF_8));
        AppRun.signIn(data, new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        Activity start = AppRun.launch();
        OnlineServiceDecorator.start(start, "我的客服", "CustServNotification");
        Activity chat = AppRun.open(AppRun.next());
        RecyclerView rows = chat.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getAdapter().getItemCount() >= cards.length);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 8000);
        assertEquals(cards.length, rows.getChildCount());
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.title_tv)).getText().toString());
            assertEquals("", ((TextView) rows.getChildAt(i).findViewById(R.id.content_tv)).getText().toString());
        }
        for (String[] card : cards) {
            assertTrue(titles.toString(), titles.contains(card[1]));
        }
    }

    @Test
    public void aWeeklyReportCardInTheServiceChatOpensTheReportWithoutThePartnerRow() throws Exception {
        Activity report = openReportFromTheChat();
        assertFalse(report.findViewById(R.id.partner_fee).isShown());
        assertFalse(report.findViewById(R.id.partner_fee_tip).isShown());
        assertEquals(0, ((View) report.findViewById(R.id.partner_fee).getParent()).getHeight());
    }

    @Test
    public void aPartnersWeeklyReportShowsThePartnerRow() throws Exception {
        Activity report = openReportFromTheChat(new File("src/test/resources/backend/myself/partner"));
        assertTrue(report.findViewById(R.id.partner_fee_tip).isShown());
        assertEquals("合作费用", text(report, R.id.partner_fee_tip));
        assertEquals("¥10.00", text(report, R.id.partner_fee));
        assertTrue(report.findViewById(R.id.partner_fee).getHeight() > 0);
    }
}
