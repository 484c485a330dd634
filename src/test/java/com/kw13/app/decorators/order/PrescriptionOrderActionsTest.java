package com.kw13.app.decorators.order;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.databinding.ItemOrderSubmitBindBindingImpl;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** An order's logistics list, its e-prescription, and the order search, reached as the app reaches them. */
@RunWith(RobolectricTestRunner.class)
public class PrescriptionOrderActionsTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orders"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String shownRows(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return texts(list);
    }

    @Test
    public void logisticsShowsThePharmaciesAndTheirCredit() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/logistics", new IntentUtils.SimpleSetArgs(5101));
        Activity logistics = AppRun.open(AppRun.next());
        assertEquals("物流与积分", ((TextView) logistics.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> ((TextView) logistics.findViewById(R.id.tv_all_score_show)).length() > 0);

        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/5101/deliverycredit").queryParams.get("page"));
        String shown = texts(logistics.findViewById(R.id.tv_all_score_show))
                + shownRows(logistics.findViewById(R.id.recycler));
        assertTrue(shown, shown.startsWith("药品由以下药房寄出，积分将在药房发货后到账。|同仁堂药房(饮片)|积分已到账|积分详情|"));
    }

    @Test
    public void logisticsWithNoPharmacyShowsTheEmptyText() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/logistics", new IntentUtils.SimpleSetArgs(5102));
        Activity logistics = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> logistics.findViewById(R.id.empty_show).getVisibility() == View.VISIBLE);

        assertEquals("暂无物流消息|", texts(logistics.findViewById(R.id.empty_show)));
        assertEquals(View.GONE, logistics.findViewById(R.id.recycler).getVisibility());
        assertEquals(View.GONE, logistics.findViewById(R.id.tv_all_score_show).getVisibility());
    }

    @Test
    public void aHealthRecipePaperListsItsRecipes() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/electronic/prescription", new IntentUtils.SimpleSetArgs(5102));
        Activity paper = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "处方笺".equals(((TextView) paper.findViewById(R.id.toolbar_title)).getText().toString()));

        String shown = texts(paper.getWindow().getDecorView());
        assertTrue(shown, shown.contains("|早晚各一次|"));
        assertTrue(shown, shown.contains("|医师：王医生|发药方：同仁堂药房|"));
        String rows = shownRows(paper.findViewById(R.id.regimen_recycler_show));
        assertTrue(rows, rows.startsWith("八珍糕|剂量：2盒|"));
    }

    @Test
    public void electronicPrescriptionShowsTheOrder() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/electronic/prescription", new IntentUtils.SimpleSetArgs(5101));
        Activity paper = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "处方笺".equals(((TextView) paper.findViewById(R.id.toolbar_title)).getText().toString()));

        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/5101/prescriptiondetail");
        assertEquals("prescription_detail", request.header("app_action_id"));
        String shown = texts(paper.getWindow().getDecorView());
        assertTrue(shown, shown.contains("处方笺|"));
        assertTrue(shown, shown.contains("处方编号：5101|费别：自费|开具日期：2026年12月01日|姓名：李四|性别：男|年龄：42岁|"));
        assertTrue(shown, shown.contains("|每日一剂，水煎服|医师：王医生|发药方：同仁堂药房|"));
        assertTrue(shown, shown.endsWith("|合计：80.00元|"));
        assertEquals(View.GONE, paper.findViewById(R.id.llyDoctorSignArea).getVisibility()); // no signature: the name stays
        String herbs = shownRows(paper.findViewById(R.id.slices_recycler_show));
        assertTrue(herbs, herbs.contains("党参"));
    }

    /** The row's pay reminder strip shows its word with its close inside; a tap on it reminds the patient. */
    @Test
    public void anUnpaidOrderRemindsThePatientToPay() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        Activity orders = AppRun.open(AppRun.next());
        RecyclerView list = orders.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        ItemOrderSubmitBindBindingImpl row = DataBindingUtil.getBinding(list.getChildAt(0));
        assertEquals("发送支付提醒|", texts(row.rlSendTip));
        assertTrue(row.rlSendTip.getHeight() > 0 && row.ivCloseSendTip.getHeight() > 0);
        assertEquals(row.rlSendTip, row.ivCloseSendTip.getParent());

        AppRun.tap(orders, row.rlSendTip);
        AppRun.waitFor(() -> Backend.last("POST", "/api/message/patient/301/send") != null);
        JSONObject sent = new JSONObject(Backend.last("POST", "/api/message/patient/301/send").body);
        assertEquals("RemindPresPay", sent.getString("type"));
        assertEquals(5101, sent.getInt("type_id"));
        AppRun.waitFor(() -> "支付提醒发送成功".equals(ShadowToast.getTextOfLatestToast()));
        AppRun.idle(300);
        assertEquals(View.GONE, ((ItemOrderSubmitBindBindingImpl) DataBindingUtil.getBinding(list.getChildAt(0))).rlSendTip.getVisibility());
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheOrders() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        Activity orders = AppRun.open(AppRun.next());
        AppRun.idle(500);
        AppRun.click(orders, R.id.button_search);
        Activity search = AppRun.open(AppRun.next());

        EditText input = search.findViewById(R.id.etSearch);
        input.setText("李四");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        AppRun.waitFor(() -> "1".equals(((TextView) search.findViewById(R.id.result_count_show)).getText().toString()));

        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/indexnew");
        assertEquals("search", request.queryParams.get("state"));
        assertEquals("李四", request.queryParams.get("name"));
        assertEquals("NewSubmit", request.queryParams.get("s"));
        assertEquals("1", ((android.widget.TextView) search.findViewById(R.id.result_count_show)).getText().toString());
        String shown = shownRows(search.findViewById(R.id.recycler));
        assertTrue(shown, shown.contains("李四|男|42岁|"));

        // the same row in the search: the close inside the pay reminder strip closes the reminder
        RecyclerView list = search.findViewById(R.id.recycler);
        list.requestLayout(); // laid out in its window again, where the finger taps
        AppRun.idle(300);
        ItemOrderSubmitBindBindingImpl row = DataBindingUtil.getBinding(list.getChildAt(0));
        AppRun.tap(search, row.ivCloseSendTip);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/5101/close_pay_remind") != null);
        assertNull(Backend.last("POST", "/api/message/patient/301/send"));
        assertEquals(View.GONE, row.rlSendTip.getVisibility());
    }
}
