package com.kw13.app.decorators.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.enjoin.LackSharePrListDialog;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.view.dialog.ChangeInquiryDialog2;
import com.kw13.app.view.fragment.myorder.SubmitFragment;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.ConfirmDialogF;
import com.kw13.lib.view.dialog.ProgressDialogF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The submitted prescriptions list, reached by the home screen's route; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyPrescriptionTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/secretinquiry"), new File("src/test/resources/backend/prescriptions"),
                new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void submittedListShowsTheOrders() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(MyPrescriptionDecorator.class));
        Activity orders = AppRun.open(next);
        assertEquals("处方列表", ((TextView) orders.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.recycler)).getChildCount() > 0);

        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/indexnew");
        assertEquals("NewSubmit", request.queryParams.get("s"));
        assertEquals("prescription_history_submit", request.header("app_action_id"));
        RecyclerView list = orders.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View card = ((ViewGroup) list.getChildAt(0)).getChildAt(0); // the row's clRoot, which opens the detail
        assertTrue(card.getHeight() > 0);
        String shown = texts(card);
        assertTrue(shown, shown.startsWith("李四|男|42岁|在线开方|"));
        assertTrue(shown, shown.contains("|脾胃虚弱|中药-5剂-饮片,养生方2件|2026-12-01 09:30|"));
        assertTrue(shown, shown.endsWith("¥88.50|"));
        String buttons = texts(list.getChildAt(0)).substring(shown.length());
        assertEquals("取消订单|联系客服|提醒支付|查看物流|", buttons);

        card.performClick();
        Intent next2 = AppRun.next();
        assertTrue(AppRun.decorators(next2).contains(PrescriptionDetailDecorator.class));
        Activity detail = AppRun.open(next2);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/5101/prescriptiondetail") != null);
        AppRun.waitFor(() -> detail.findViewById(R.id.layout_bottom_tab) != null);
        RecyclerView sections = detail.findViewById(com.zenlenix.R.id.recycler);
        sections.measure(0, 0);
        sections.layout(0, 0, 1080, 5000);
        String rows = texts(sections);
        assertTrue(rows, rows.startsWith("待支付...|订单编号：|5101|复制|"));
        assertTrue(rows, rows.contains("问诊用户：|李四 男 42岁|复制|诊断：|脾胃虚弱|"));
        assertTrue(rows, rows.contains("党参"));
        assertTrue(rows, rows.contains("|用法|每日一剂，水煎服|剂数|5剂|"));
        assertTrue(rows, rows.endsWith("合计：¥|88.50|"));
        // a submitted order: its share buttons (海报, 修改问诊, 管理办法) stay hidden, its bottom buttons show and work
        String bottom = texts(detail.findViewById(R.id.ll_logistics)) + texts(detail.findViewById(R.id.layout_bottom_tab));
        assertEquals("物流|取消订单|查看电子处方|", bottom);
        assertTrue(detail.findViewById(R.id.view_sure_btn).getHeight() > 0);
        AppRun.click(detail, R.id.ll_logistics);
        assertTrue(AppRun.decorators(AppRun.next()).contains(LogisticsAndScoreDecorator.class));
        AppRun.click(detail, R.id.view_sure_btn);
        assertTrue(AppRun.decorators(AppRun.next()).contains(InternetHospitalDecorator.class));
        AppRun.click(detail, R.id.view_cancel_btn);
        AppRun.idle(300);
        DialogFragment confirm = (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogF).findFirst().get();
        confirm.getDialog().findViewById(com.kw13.lib.R.id.ok_btn).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/5101/cancel") != null);
        assertEquals("5101", Backend.last("GET", "/api/doctor/prescription/V2/checkPaymentPending").queryParams.get("id"));
    }

    @Test
    public void aSharedOrderShowsItsShareButtons() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/detail", new IntentUtils.SimpleSetArgs(5103));
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/5103/prescriptiondetail") != null);
        AppRun.waitFor(() -> detail.findViewById(R.id.layout_bottom_tab) != null);
        assertEquals("海报|修改问诊|管理办法|", texts(detail.findViewById(R.id.layout_bottom_tab)));
        assertTrue(detail.findViewById(R.id.view_poster_btn).getHeight() > 0);
        AppRun.click(detail, R.id.view_poster_btn);
        assertTrue(AppRun.decorators(AppRun.next()).contains(com.kw13.app.decorators.prescription.online.SecretePosterDecorator.class));
        AppRun.click(detail, R.id.tv_administrative_measure);
        assertTrue(AppRun.decorators(AppRun.next()).contains(com.kw13.app.decorators.web.SimpleWebViewDecorator.class));

        // 修改问诊: the order asks about 发热 only; the doctor adds 孕期或哺乳期, the list is sent, the order reloads
        AppRun.clearConfig(); // not the config (with no questions) an earlier test of this JVM loaded
        String detailPath = "/api/doctor/prescription/V2/5103/prescriptiondetail";
        long loads = Backend.requests().stream().filter(r -> r.path.equals(detailPath)).count();
        AppRun.click(detail, R.id.view_change_inquiry_btn);
        AppRun.waitFor(() -> inquiryDialog(detail) != null);
        AppRun.idle(300);
        View dialog = inquiryDialog(detail).getView();
        TextView edit = dialog.findViewById(R.id.tvEdit);
        assertFalse(edit instanceof EditText);
        assertEquals("编辑", edit.getText().toString());
        RecyclerView questions = dialog.findViewById(R.id.recycler);
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 1920);
        assertEquals("发热|孕期或哺乳期|", texts(questions));
        // one bar: the back icon, the title and 确定/编辑; the ticked row (发热) is drawn unlike the unticked one
        Toolbar bar = dialog.findViewById(R.id.toolbar);
        assertEquals("简易问诊|确定|编辑|", texts(bar));
        ImageView ticked = questions.getChildAt(0).findViewById(R.id.ivSelected);
        ImageView unticked = questions.getChildAt(1).findViewById(R.id.ivSelected);
        assertTrue(ticked.isSelected() && !unticked.isSelected() && unticked.getHeight() > 0);
        assertNotEquals(color(ticked), color(unticked));
        questions.getChildAt(1).performClick();
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 1920);
        assertEquals(color(ticked), color(questions.getChildAt(1).findViewById(R.id.ivSelected)));
        dialog.findViewById(R.id.tvConfirm).performClick();
        String update = "/api/doctor/prescription/5103/simple_consultation/update";
        AppRun.waitFor(() -> Backend.last("POST", update) != null);
        assertEquals("{\"simple_consultations\":[{\"key\":\"fever\",\"is_check\":1},{\"key\":\"pregnant\",\"is_check\":1}]}",
                Backend.last("POST", update).body);
        AppRun.waitFor(() -> Backend.requests().stream().filter(r -> r.path.equals(detailPath)).count() > loads);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // opened again, its back icon closes it and sends nothing
        AppRun.waitFor(() -> inquiryDialog(detail) == null);
        long sent = Backend.requests().stream().filter(r -> r.path.equals(update)).count();
        // the button takes one tap per 600 ms of the real clock (allowTrigger reads System.currentTimeMillis)
        AppRun.idle(700);
        AppRun.click(detail, R.id.view_change_inquiry_btn);
        AppRun.waitFor(() -> inquiryDialog(detail) != null);
        AppRun.idle(300);
        Toolbar bar2 = inquiryDialog(detail).getView().findViewById(R.id.toolbar);
        ImageButton back = null;
        for (int i = 0; i < bar2.getChildCount(); i++) {
            if (bar2.getChildAt(i) instanceof ImageButton) back = (ImageButton) bar2.getChildAt(i);
        }
        assertTrue(back.getDrawable() == bar2.getNavigationIcon() && back.getHeight() > 0);
        back.performClick();
        AppRun.waitFor(() -> inquiryDialog(detail) == null);
        assertEquals(sent, Backend.requests().stream().filter(r -> r.path.equals(update)).count());
    }

    private static int color(ImageView tick) {
        return ((GradientDrawable) tick.getDrawable().getCurrent()).getColor().getDefaultColor();
    }

    private static DialogFragment inquiryDialog(Activity detail) {
        return (DialogFragment) ((FragmentActivity) detail).getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ChangeInquiryDialog2).findFirst().orElse(null);
    }

    /** The order's inquiry: a 是/否 answer reads in words, a free-text answer (an allergy) as the patient gave it. */
    @Test
    public void theInquiryShowsFreeTextAnswersAsGiven() throws Exception {
        PrescriptionBean.Inquiry inquiry = new PrescriptionBean.Inquiry();
        inquiry.drug_allergy = "青霉素、NSAIDs";
        inquiry.is_fever = "N";
        inquiry.is_hypertension = "Y";
        Bundle args = new Bundle();
        args.putParcelable("obj_arguments", inquiry);
        args.putInt("arguments", 5101);
        IntentUtils.gotoActivity(launcher, "prescription/myOrder/detail/interrogation", args);
        Activity screen = AppRun.open(AppRun.next());
        RecyclerView rows = screen.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() == 3);
        assertEquals("5101", Backend.last("GET", "/api/doctor/getSimpleConsultation").queryParams.get("id"));
        String[] answers = new String[3];
        for (int i = 0; i < 3; i++) {
            answers[i] = ((TextView) rows.getChildAt(i).findViewById(R.id.tv_interrogation_ans)).getText().toString();
        }
        assertEquals("青霉素、NSAIDs|否|是", String.join("|", answers));
    }

    /** A pull to refresh while the next page is still on its way loads page 1 again and stops the spinner. */
    @Test
    public void aRefreshWhileTheNextPageLoadsReloadsTheFirstPage() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        FragmentActivity orders = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) orders.findViewById(R.id.recycler)).getChildCount() > 0);
        SubmitFragment submitted = (SubmitFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof SubmitFragment).findFirst().get();
        SwipeRefreshLayout refresh = submitted.requireView().findViewById(R.id.refresh);
        AppRun.waitFor(() -> !refresh.isRefreshing());

        long firstPages = submittedPages("1");
        submitted.loadMore(2); // the list reached its end
        submitted.onRefresh(); // and is pulled down before page 2 came
        AppRun.waitFor(() -> !refresh.isRefreshing());
        AppRun.waitFor(() -> submittedPages("2") == 1);
        assertEquals(firstPages + 1, submittedPages("1"));
    }

    private static long submittedPages(String page) {
        return Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/prescription/V2/indexnew")
                && "NewSubmit".equals(r.queryParams.get("s")) && page.equals(r.queryParams.get("page"))).count();
    }
    /** 删除 of a row of the prescriptions to adjust asks first; declined (否), nothing is sent and no loading stays. */
    @Test
    public void aDeclinedDeleteOfAPrescriptionToAdjustLeavesNoLoading() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        FragmentActivity orders = AppRun.open(AppRun.next());
        LackSharePrListDialog lack = new LackSharePrListDialog((BusinessActivity) orders, () -> { });
        lack.show();
        RecyclerView rows = lack.findViewById(R.id.recyclerView_list);
        AppRun.waitFor(() -> rows.getChildCount() > 0 && rows.getChildAt(0).findViewById(R.id.delete_btn) != null
                && orders.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialogF));
        rows.getChildAt(0).findViewById(R.id.delete_btn).performClick();
        AppRun.idle(300);
        DialogFragment confirm = (DialogFragment) orders.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof ConfirmDialogF).findFirst().get();
        confirm.getDialog().findViewById(com.kw13.lib.R.id.cancel_btn).performClick();
        AppRun.idle(300);
        assertTrue(orders.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof ProgressDialogF));
        assertTrue(Backend.requests().stream().noneMatch(r -> r.path.endsWith("/deleteShare")));
    }
}
