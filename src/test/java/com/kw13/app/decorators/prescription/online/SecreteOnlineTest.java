package com.kw13.app.decorators.prescription.online;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.EditWithTagDecorator;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.lib.widget.LimitedEditLayout;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.app.view.dialog.ChangeInquiryDialog2;
import com.kw13.app.view.dialog.TipDialog;
import com.kw13.app.view.fragment.index.FloatActivityOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The secret prescription of the home's "SharePres" entry (订阅药笺, prescribe/secrete). */
@RunWith(RobolectricTestRunner.class)
public class SecreteOnlineTest {
    private Activity secrete;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/share"), new File("src/test/resources/backend/start"));
        // the form reads this data's simple inquiry, not an earlier test's config
        AppRun.clearConfig();
        FloatActivityOpenHelper.INSTANCE.start("SharePres", (FragmentActivity) AppRun.launch());
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(SecreteOnlineDecorate.class));
        secrete = AppRun.open(next);
        AppRun.idle(800);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void filledInAndAgreedItIsStoredAndItsPosterOpens() throws Exception {
        ((EditText) secrete.findViewById(R.id.layout_prescription_name).findViewById(R.id.content_input)).setText("止咳方");
        // the effect written on its editor and saved from its toolbar menu
        secrete.findViewById(R.id.layout_prescription_function).findViewById(R.id.content_show).performClick();
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(EditWithTagDecorator.class));
        Activity effect = AppRun.open(edit);
        AppRun.idle(300);
        ((LimitedEditLayout) effect.findViewById(R.id.content_input)).getInputEdit().setText("宣肺止咳");
        ((Toolbar) effect.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(effect.isFinishing());
        shadowOf(secrete).receiveResult(edit, shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
        // two herbs searched and picked in the herb selector; the usage 内服 fills the method's default dosage
        NewPrescription.herbs(secrete, R.id.btn_edit, "秦归", "10", "huangqi", "6");
        secrete.findViewById(R.id.rb_usage_inner).performClick();
        AppRun.click(secrete, R.id.medicine_time_layout);
        RecyclerView times = ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
        times.measure(0, 0);
        times.layout(0, 0, 1080, 1920);
        times.getChildAt(0).performClick();
        ((EditText) secrete.findViewById(R.id.price_content_input)).setText("20");
        // 修改问诊 opens 简易问诊; the first question unticked there is stored as not checked
        View changeInquiry = secrete.findViewById(R.id.layout_change_inquiry);
        ArrayList<View> word = new ArrayList<>();
        changeInquiry.findViewsWithText(word, "修改问诊", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, word.size());
        assertTrue(changeInquiry.isShown() && changeInquiry.getHeight() > 0);
        changeInquiry.performClick();
        AppRun.idle(300);
        View inquiry = ((FragmentActivity) secrete).getSupportFragmentManager().findFragmentByTag(ChangeInquiryDialog2.class.getName()).getView();
        assertEquals("简易问诊", ((TextView) inquiry.findViewById(R.id.toolbar_title)).getText().toString());
        RecyclerView questions = inquiry.findViewById(R.id.recycler);
        questions.measure(0, 0);
        questions.layout(0, 0, 1080, 1920);
        assertEquals(2, questions.getChildCount());
        questions.getChildAt(0).performClick();
        inquiry.findViewById(R.id.tvConfirm).performClick();

        AppRun.click(secrete, R.id.submit_btn);
        AppRun.idle(300);
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription")); // not before the poster tip
        TipDialog tip = (TipDialog) ((FragmentActivity) secrete).getSupportFragmentManager().findFragmentByTag(TipDialog.class.getName());
        tip.getView().findViewById(com.kw13.proxylib.R.id.ok_btn).performClick();
        Intent poster = AppRun.next();
        String sent = Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body;
        for (String field : new String[] {"\"prescription_type\":\"SecretPr\"", "\"prescription_name\":\"止咳方\"", "\"effect\":\"宣肺止咳\"",
                "\"simple_consultations\":[{\"key\":\"pregnant\",\"is_check\":0},{\"key\":\"allergy\",\"is_check\":1}]",
                "\"herb_usage\":\"内服\"", "\"dose\":\"3\"", "\"usage_medicine_timing\":\"饭后服\"", "\"price\":\"20.0\""}) {
            assertTrue(field, sent.contains(field));
        }
        assertTrue(sent, sent.contains("当归") && sent.contains("黄芪"));
        assertTrue(AppRun.decorators(poster).contains(SecretePosterDecorator.class));
        assertEquals(90, ((PrescriptionBean) poster.getBundleExtra("arguments").getParcelable("prescription")).id);
        assertTrue(secrete.isFinishing());
    }

    @Test
    public void withoutANameNothingIsSent() throws Exception {
        AppRun.click(secrete, R.id.submit_btn);
        AppRun.idle(300);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "处方名称不能为空", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription"));
    }
}
