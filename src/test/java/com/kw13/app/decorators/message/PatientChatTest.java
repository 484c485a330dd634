package com.kw13.app.decorators.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.order.PrescriptionDetailDecorator;
import com.kw13.app.decorators.patient.PatientApplyRefundDecorator;
import com.kw13.app.decorators.prescription.special.decorator.DefaultPrescriptionDecorator;
import com.kw13.app.decorators.schedule.GetScheduleDetailDecorator;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

import backend.Backend;
import backend.Backend.Request;

/** The chat with a patient shows the conversation, sends what the doctor types, and recalls within its time. */
@RunWith(RobolectricTestRunner.class)
public class PatientChatTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity chat;
    private File data;

    @Before
    public void setUp() throws Exception {
        // the chat answer holds one own message of a day ago and one of now (this run's clock), a prescription card and a schedule card
        data = tmp.newFolder();
        File messages = new File(data, "GET/api/message/patient/301/chat/v1.json");
        messages.getParentFile().mkdirs();
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        Files.write(messages.toPath(), ("{\"success\":true,\"status_code\":200,\"data\":{\"patient\":{\"id\":301,\"name\":\"Uncle Li\"},\"messages\":["
                + "{\"id\":7001,\"from\":\"received\",\"type\":\"Text\",\"content\":\"头痛好些了\",\"created_at\":\"2026-01-01 09:00:00\"},"
                + "{\"id\":7003,\"from\":\"received\",\"type\":\"Text\",\"content\":\"药怎么吃\",\"created_at\":\"2026-01-01 09:02:00\","
                + "\"quote_message\":{\"type\":\"Text\",\"name\":\"Dr Wang\",\"content\":\"一日三次，饭后温服\"}},"
                + "{\"id\":7002,\"from\":\"sent\",\"type\":\"Text\",\"content\":\"继续服药\",\"created_at\":\"2026-01-01 09:05:00\"},"
                + "{\"id\":7005,\"from\":\"sent\",\"type\":\"Prescription\",\"media_id\":\"6601\",\"created_at\":\"2026-01-01 09:06:00\"},"
                + "{\"id\":7006,\"from\":\"sent\",\"type\":\"ScheduleOnline\",\"media_id\":\"55\",\"created_at\":\"2026-01-01 09:07:00\"},"
                + "{\"id\":7004,\"from\":\"sent\",\"type\":\"Text\",\"content\":\"多喝水\",\"created_at\":\"" + now + "\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        AppRun.signIn(data, new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        SingleChatWitchPatientDecorator.start(launcher, "301");
        chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) chat.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private TextView message(String text) {
        RecyclerView list = chat.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.content_show);
            if (content != null && text.equals(content.getText().toString())) {
                return content;
            }
        }
        return null;
    }

    /** The list row holding the view with this id (a card's tap target). */
    private View card(int id) {
        RecyclerView list = chat.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 4000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View card = list.getChildAt(i).findViewById(id);
            if (card != null) {
                return card;
            }
        }
        return null;
    }

    /** Long-presses the message and returns the menu entry with this title, or null. */
    private View menuItem(String message, String title) {
        message(message).performLongClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return find(menu.getContentView(), title);
    }

    private static View find(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), title);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void chatShowsTheMessagesAndSendsText() throws Exception {
        assertEquals("1", Backend.last("GET", "/api/message/patient/301/chat/v1").queryParams.get("page"));
        assertNotNull(message("头痛好些了"));
        assertNotNull(message("继续服药"));
        ((EditText) chat.findViewById(R.id.input_edit)).setText("下周复诊");
        AppRun.click(chat, R.id.send_tv);
        AppRun.waitFor(() -> Backend.last("POST", "/api/message/patient/301/receive") != null);
        AppRun.idle(500);
        assertEquals("下周复诊", Backend.last("POST", "/api/message/patient/301/receive").form.get("content"));
        assertNotNull(message("下周复诊"));
    }

    @Test
    public void theListTakesTheHeightLeftAndTheInputRowStaysOnScreen() throws Exception {
        View input = chat.findViewById(R.id.input_edit);
        int[] at = new int[2];
        input.getLocationInWindow(at);
        assertTrue(input.getHeight() > 0);
        assertTrue(at[1] + input.getHeight() <= chat.getWindow().getDecorView().getHeight());
        assertTrue(chat.findViewById(R.id.recycler).getHeight() > 0);
    }

    @Test
    public void aQuotedMessageOpensTheQuoteDetail() throws Exception {
        // the quoted message shows only its text quote; the unquoted one none
        View quoted = (View) message("药怎么吃").getParent();
        TextView quote = quoted.findViewById(R.id.tvQuoteTextArea);
        assertEquals("Dr Wang:一日三次，饭后温服", quote.getText().toString());
        assertTrue(quote.isShown());
        assertFalse(quoted.findViewById(R.id.tvVoiceName).isShown());
        assertFalse(quoted.findViewById(R.id.tvImgName).isShown());
        assertFalse(((View) message("头痛好些了").getParent()).findViewById(R.id.tvQuoteTextArea).isShown());
        quote.performClick();
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(QuoteContentDetailDecorator.class));
        Activity detail = AppRun.open(intent);
        TextView content = detail.findViewById(R.id.tvContent);
        assertEquals("一日三次，饭后温服", content.getText().toString());
        assertTrue(content.getHeight() > 0);
    }

    @Test
    public void aWordOfAQuickReplyShowsItAndThePickFillsTheInput() throws Exception {
        EditText input = chat.findViewById(R.id.input_edit);
        input.setText("忌浓茶");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600)); // the word is searched after 500 ms of quiet
        AppRun.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals("忌浓茶", Backend.last("GET", "/api/doctor/message_template_new/search").queryParams.get("keyword"));
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView list = (RecyclerView) ((ViewGroup) popup.getContentView()).getChildAt(0);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 400);
        TextView row = (TextView) list.getChildAt(0);
        assertEquals("服药期间忌浓茶、辛辣。", row.getText().toString());
        assertTrue(row.getHeight() > 0);
        row.performClick();
        assertEquals("服药期间忌浓茶、辛辣。", input.getText().toString());
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/message_template_new/timesincr") != null);
        assertEquals("32", Backend.last("POST", "/api/doctor/message_template_new/timesincr").form.get("id"));
    }

    @Test
    public void theVoiceSwitchShowsTheHoldToTalkBarWithItsWord() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        AppRun.click(chat, R.id.voice_iv);
        AppRun.idle(300);
        TextView voice = chat.findViewById(R.id.voice_tv);
        assertTrue(voice.isShown() && voice.getHeight() > 0);
        assertEquals("按住 说话", voice.getText().toString());
        assertEquals(View.GONE, chat.findViewById(R.id.input_edit).getVisibility());
    }

    @Test
    public void emptyInputSendsNothing() throws Exception {
        ((EditText) chat.findViewById(R.id.input_edit)).setText("");
        AppRun.click(chat, R.id.send_tv);
        AppRun.idle(300);
        assertNull(Backend.last("POST", "/api/message/patient/301/receive"));
    }

    @Test
    public void ownMessageIsRecalledOnlyWithinItsTime() throws Exception {
        assertNull(menuItem("继续服药", "撤回"));
        assertNull(menuItem("头痛好些了", "撤回"));
        View recall = menuItem("多喝水", "撤回");
        ((View) recall.getParent()).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/message/destroy") != null);
        AppRun.idle(300);
        assertEquals("7004", Backend.last("POST", "/api/doctor/message/destroy").form.get("message_id"));
    }

    @Test
    public void prescriptionAndScheduleCardsShowTheirWordsAndOpenTheirScreens() throws Exception {
        View prescription = card(R.id.data_ll);
        assertTrue(prescription.getHeight() > 0);
        assertTrue(find(prescription, "处方单").isShown());
        prescription.performClick();
        Intent order = AppRun.next();
        assertTrue(AppRun.decorators(order).contains(PrescriptionDetailDecorator.class));
        assertEquals(6601, order.getIntExtra("arguments", -1));

        View schedule = card(R.id.to_follow_up);
        assertTrue(schedule.getHeight() > 0);
        assertTrue(find(schedule, "线上问诊").isShown());
        schedule.performClick();
        Intent detail = AppRun.next();
        assertTrue(AppRun.decorators(detail).contains(GetScheduleDetailDecorator.class));
        assertEquals("55", detail.getBundleExtra("arguments").getString("schedule_id"));
        assertEquals("Online", detail.getBundleExtra("arguments").getString("type"));
    }

    /** The quick row's chips wrap their words: 问诊单, 开方 and 完成咨询 stand side by side on the screen, and each tap works. */
    @Test
    public void theQuickRowShowsItsThreeChipsSideBySideAndEachWorks() throws Exception {
        RecyclerView quick = chat.findViewById(R.id.rv_normal_function);
        AppRun.waitFor(() -> quick.getChildCount() == 3);
        String[] words = {"问诊单", "开方", "完成咨询"};
        int right = 0;
        for (int i = 0; i < 3; i++) {
            View chip = quick.getChildAt(i);
            assertEquals(words[i], ((TextView) chip.findViewById(R.id.tv_name)).getText().toString());
            assertTrue(chip.getWidth() > 0 && chip.getLeft() >= right);
            right = chip.getRight();
        }
        assertTrue(right <= quick.getWidth());

        AppRun.tap(chat, quick.getChildAt(0));
        AppRun.waitFor(() -> dialogWith(R.id.list) != null && ((RecyclerView) dialogWith(R.id.list).findViewById(R.id.list)).getChildCount() == 2);
        dialogWith(R.id.list).findViewById(R.id.confirm_btn).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/inquiry/sendto/v2") != null);
        assertEquals("301", Backend.last("POST", "/api/doctor/inquiry/sendto/v2").form.get("pid"));
        assertEquals("1", Backend.last("POST", "/api/doctor/inquiry/sendto/v2").form.get("tplid"));

        AppRun.tap(chat, quick.getChildAt(1));
        find(chat.getWindow().getDecorView(), "复诊开方").performClick();
        Intent prescribe = AppRun.next();
        assertTrue(AppRun.decorators(prescribe).contains(DefaultPrescriptionDecorator.class));
        assertEquals("301", ((PatientBean) prescribe.getBundleExtra("arguments").getParcelable("patient_info")).id);

        long asked = Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/patient/301/info/v2")).count();
        AppRun.tap(chat, quick.getChildAt(2));
        AppRun.waitFor(() -> "患者没有购买或咨询服务已结束".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(asked + 1, Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/patient/301/info/v2")).count());
    }

    /** Opens 更多 and taps 预约退款; returns once the patient's bookings are asked for. */
    private void tapRefund() throws Exception {
        AppRun.click(chat, R.id.show_function_iv);
        RecyclerView more = chat.findViewById(R.id.function_rv);
        AppRun.waitFor(() -> find(more, "预约退款") != null && find(more, "预约退款").isShown());
        AppRun.tap(chat, (View) find(more, "预约退款").getParent());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/schedule/refund/list") != null);
        assertEquals("301", Backend.last("GET", "/api/doctor/schedule/refund/list").queryParams.get("patient_id"));
    }

    /** The shown dialog holding a view of this id, or null. */
    private static Dialog dialogWith(int id) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.isShowing() && d.findViewById(id) != null).reduce((a, b) -> b).orElse(null);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** 预约退款 lists the bookings with their types and times; 确定 needs a pick, then asks for the picked one's refund and opens the refund form with the answer. */
    @Test
    public void refundListsTheBookingsAndOpensTheFormOfThePickedOne() throws Exception {
        tapRefund();
        AppRun.waitFor(() -> dialogWith(R.id.tvConfirm) != null && ((RecyclerView) dialogWith(R.id.tvConfirm).findViewById(R.id.recycler)).getChildCount() == 2);
        Dialog dialog = dialogWith(R.id.tvConfirm);
        RecyclerView rows = dialog.findViewById(R.id.recycler);
        assertEquals("线上问诊", text(rows.getChildAt(0), R.id.tvName));
        assertEquals("预约时间:2026-03-02 09:00", text(rows.getChildAt(0), R.id.tvContent));
        assertEquals("线下问诊", text(rows.getChildAt(1), R.id.tvName));
        assertEquals("预约时间:2026-03-05 14:30", text(rows.getChildAt(1), R.id.tvContent));
        assertTrue(rows.getChildAt(1).getHeight() > 0 && rows.getBottom() <= dialog.findViewById(R.id.tvConfirm).getTop());

        AppRun.tap(dialog, dialog.findViewById(R.id.tvConfirm));
        assertEquals("请选择要退款的预约信息", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertNull(Backend.last("GET", "/api/doctor/patient/refund/apply"));

        AppRun.tap(dialog, rows.getChildAt(1));
        assertTrue(rows.getChildAt(1).findViewById(R.id.ivSelection).isSelected());
        assertFalse(rows.getChildAt(0).findViewById(R.id.ivSelection).isSelected());
        AppRun.idle(600); // 确定 takes one tap in 600 ms
        AppRun.tap(dialog, dialog.findViewById(R.id.tvConfirm));
        Intent form = AppRun.next();
        Request asked = Backend.last("GET", "/api/doctor/patient/refund/apply");
        assertEquals("Offline", asked.queryParams.get("type"));
        assertEquals("42", asked.queryParams.get("id"));
        assertTrue(AppRun.decorators(form).contains(PatientApplyRefundDecorator.class));
        Activity refund = AppRun.open(form);
        View root = refund.getWindow().getDecorView();
        assertEquals("30.00", ((TextView) refund.findViewById(R.id.price_show)).getText().toString());
        // the form reads top-down within the window: 退款金额：¥ before the price on its line, 退款原因 over the input, 确定 last
        Rect label = AppRun.box(find(root, "退款金额：¥")), price = AppRun.box(refund.findViewById(R.id.price_show));
        Rect reason = AppRun.box(find(root, "退款原因")), input = AppRun.box(refund.findViewById(R.id.contentInput));
        Rect confirm = AppRun.box(refund.findViewById(R.id.confirm_btn));
        assertTrue(label.right <= price.left && label.top < price.bottom && price.top < label.bottom);
        assertTrue(price.bottom <= reason.top && reason.bottom <= input.top && input.bottom <= confirm.top);
        assertTrue(confirm.bottom <= root.getHeight());
    }

    @Test
    public void refundWithNoBookingsSaysSo() throws Exception {
        File none = new File(data, "GET/api/doctor/schedule/refund/list.json");
        none.getParentFile().mkdirs();
        Files.write(none.toPath(), "{\"success\":true,\"status_code\":200,\"data\":[]}".getBytes(StandardCharsets.UTF_8));
        tapRefund();
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "当前暂无进行中的预约") != null);
    }

    /** Opens the chat again with only this message in its answer. */
    private void reopenWith(String message) throws Exception {
        File messages = new File(data, "GET/api/message/patient/301/chat/v1.json");
        Files.write(messages.toPath(), ("{\"success\":true,\"status_code\":200,\"data\":{\"patient\":{\"id\":301,\"name\":\"Uncle Li\"},\"messages\":["
                + message + "]}}").getBytes(StandardCharsets.UTF_8));
        SingleChatWitchPatientDecorator.start(chat, "301");
        chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) chat.findViewById(R.id.recycler)).getAdapter().getItemCount() > 0);
    }

    /** The tip of a paid video consultation links its 立即视频沟通, and the link starts the video call's check. */
    @Test
    public void aPaidVideoConsultationTipLinksTheVideoCall() throws Exception {
        reopenWith("{\"id\":7020,\"from\":\"received\",\"type\":\"DoctorTip\",\"media_type\":\"FacetimeSchedulePaySuccess\","
                + "\"content\":\"患者已购买视频问诊：立即视频沟通\",\"created_at\":\"2026-01-01 09:20:00\"}");
        TextView tip = message("患者已购买视频问诊：立即视频沟通");
        assertNotNull(tip);
        assertTrue(tip.getText() instanceof Spanned);
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(1, links.length);
        assertEquals("立即视频沟通", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());
        links[0].onClick(tip);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/schedule/facetime/check") != null);
    }

    /** A patient's AI consultation card keeps every line of the description: a bare <br> breaks the line as <br/> does. */
    @Test
    public void anAiConsultationCardKeepsEveryLineOfTheDescription() throws Exception {
        reopenWith("{\"id\":7021,\"from\":\"received\",\"type\":\"OnlineAliHealthyMedicalInfo\",\"created_at\":\"2026-01-01 09:21:00\","
                + "\"content\":\"{\\\"name\\\":\\\"Uncle Li\\\",\\\"sex\\\":\\\"男\\\",\\\"age\\\":\\\"60\\\","
                + "\\\"illness_desc\\\":\\\"头痛<br>发热三天<br/>咳嗽\\\"}\"}");
        AppRun.waitFor(() -> card(R.id.tv_description) != null);
        TextView description = (TextView) card(R.id.tv_description);
        assertEquals("头痛\n发热三天\n咳嗽", description.getText().toString());
        assertTrue(description.isShown());
    }

    /** 同意 on a patient's refund application sends its booking id and marks that message 已同意. */
    @Test
    public void agreeingARefundApplicationMarksItAgreed() throws Exception {
        File messages = new File(data, "GET/api/message/patient/301/chat/v1.json");
        Files.write(messages.toPath(), ("{\"success\":true,\"status_code\":200,\"data\":{\"patient\":{\"id\":301,\"name\":\"Uncle Li\"},\"messages\":["
                + "{\"id\":7001,\"from\":\"received\",\"type\":\"Text\",\"content\":\"头痛好些了\",\"created_at\":\"2026-01-01 09:00:00\"},"
                + "{\"id\":7010,\"from\":\"received\",\"type\":\"ScheduleApplyRefund\",\"type_state\":\"Applying\",\"created_at\":\"2026-01-01 09:10:00\","
                + "\"content\":\"{\\\"id\\\":88,\\\"type\\\":\\\"Online\\\",\\\"schedule_time\\\":\\\"2026-03-02 09:00\\\",\\\"refund_price\\\":\\\"30.00\\\",\\\"refund_reason\\\":\\\"临时有事\\\"}\"}]}}")
                .getBytes(StandardCharsets.UTF_8));
        File agreed = new File(data, "POST/api/doctor/schedule/apply_refund/agree.json");
        agreed.getParentFile().mkdirs();
        Files.write(agreed.toPath(), "{\"success\":true,\"status_code\":200,\"data\":{}}".getBytes(StandardCharsets.UTF_8));
        SingleChatWitchPatientDecorator.start(chat, "301");
        chat = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> card(R.id.right_tv) != null);

        card(R.id.right_tv).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/apply_refund/agree") != null);
        assertEquals("88", Backend.last("POST", "/api/doctor/schedule/apply_refund/agree").form.get("id"));
        AppRun.waitFor(() -> card(R.id.label_tv) != null && "已同意".contentEquals(((TextView) card(R.id.label_tv)).getText()));
    }
}
