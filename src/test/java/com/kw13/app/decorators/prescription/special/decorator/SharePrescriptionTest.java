package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.databinding.ActivitySharePosterBindingImpl;
import com.kw13.app.decorators.patient.PatientSelectDecorator;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.decorators.prescription.online.SecretePosterDecorator;
import com.kw13.app.dialog.CacheDialog;
import com.kw13.app.model.bean.PrescriptionBean;
import com.kw13.lib.view.dialog.ShareDialogF;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** A new shared ("secret") prescription from the home's 分享开方: submitted, then its poster; its effect written on its own screen. */
@RunWith(RobolectricTestRunner.class)
public class SharePrescriptionTest {
    @Before
    public void setUp() throws Exception {
        AppRun.signIn(NewPrescription.HOME, NewPrescription.HERBS, new File("src/test/resources/backend/share"),
                new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void newFromHomeAndSubmittedShowsItsPosterWithTheQrCode() throws Exception {
        // the main screen's images start the image loader, as on a device, before the poster draws
        Intent next = NewPrescription.fromHome("分享开方");
        assertTrue(AppRun.decorators(next).contains(SharePrescriptionDecorator.class));
        Activity share = AppRun.open(next);
        // the form shows the pharmacy its answer picked (the herbs selector needs it)
        AppRun.waitFor(() -> ((TextView) share.findViewById(R.id.tvPharmacyName)).getText().toString().endsWith("仁和药房"));
        ((TextView) share.findViewById(R.id.etName)).setText("止咳方");
        ((TextView) share.findViewById(R.id.etDiagnose)).setText("咳嗽");
        ((TextView) share.findViewById(R.id.tvEffect)).setText("宣肺止咳");
        ((TextView) share.findViewById(R.id.tvAdverseReactions)).setText("无");
        ((TextView) share.findViewById(R.id.tvBannedMatter)).setText("孕妇慎用");
        // secret mode: the fee inputs are hidden with their area; 不良反应's title stands right above its input
        assertFalse(share.findViewById(R.id.servicePriceEdit).isShown() || share.findViewById(R.id.diagnoseFeeEdit).isShown());
        android.view.ViewGroup top = (android.view.ViewGroup) share.findViewById(R.id.tvAdverseReactions).getParent();
        assertEquals(share.findViewById(R.id.adverseReactionsTitle), top.getChildAt(top.indexOfChild(share.findViewById(R.id.tvAdverseReactions)) - 1));
        NewPrescription.herbs(share, R.id.tvEditHerb, "秦归", "10", "huangqi", "6");
        NewPrescription.dose(share, R.id.special_dose_text, "3");
        NewPrescription.usage(share, "1", "1", "2");
        // secret mode: though the priced herbs bring a maximum, its fill-max button stays hidden with the fee input,
        // and the total with its breakdown with detailCoastArea
        AppRun.waitFor(() -> share.findViewById(R.id.maxServicePriceTipArea).getVisibility() == android.view.View.VISIBLE);
        assertFalse(share.findViewById(R.id.maxServicePriceBtn).isShown());
        assertFalse(share.findViewById(R.id.totalPriceText).isShown() || share.findViewById(R.id.showDetailCoastArea).isShown());

        ((CheckBox) share.findViewById(R.id.cb_agree_protocol)).setChecked(true);
        // the agreement's link names what it opens
        assertEquals("《管理办法》", ((android.widget.TextView) share.findViewById(R.id.policy)).getText().toString());
        AppRun.click(share, R.id.policy);
        assertTrue(AppRun.decorators(AppRun.next()).contains(com.kw13.app.decorators.web.SimpleWebViewDecorator.class));
        // 提交 ends the form, right under the agreement: every shown section (herbs, dose, price) lies above it
        android.view.View submit = share.findViewById(R.id.submit_button);
        android.view.ViewGroup form = (android.view.ViewGroup) submit.getParent();
        assertEquals(form.indexOfChild(share.findViewById(R.id.policy)) + 1, form.indexOfChild(submit));
        NewPrescription.assertSubmitEndsTheForm(share, true);
        AppRun.click(share, R.id.submit_button);
        Intent poster = AppRun.next();
        String sent = Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body;
        for (String field : new String[] {"\"prescription_type\":\"SecretPr\"", "\"dose\":\"3\"", "\"pharmacy_id\":7", "当归", "黄芪",
                "\"prescription_name\":\"止咳方\"", "\"effect_function\":\"宣肺止咳\"", "\"effect_forbidden\":\"孕妇慎用\""}) {
            assertTrue(field, sent.contains(field));
        }
        assertTrue(share.isFinishing());
        assertTrue(AppRun.decorators(poster).contains(SecretePosterDecorator.class));
        assertEquals(90, ((PrescriptionBean) poster.getBundleExtra("arguments").getParcelable("prescription")).id);

        Activity posterScreen = AppRun.open(poster);
        RecyclerView tabs = posterScreen.findViewById(R.id.tabRecycler);
        for (int i = 0; i < 100 && tabs.getChildCount() == 0; i++) {
            AppRun.idle(100);
        }
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/V2/90/secret_pr_page"));
        assertNotNull(Backend.last("GET", "/poster/qr90.png")); // the answer's QR code, drawn into the poster
        assertEquals("经典海报", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals(1, ((RecyclerView) posterScreen.findViewById(R.id.imgRecycler)).getAdapter().getItemCount());

        // sharing hands the drawn poster to the WeChat share dialog (WeChat itself is not run here)
        AppRun.click(posterScreen, R.id.share_poster);
        AppRun.idle(500);
        ShareDialogF dialog = (ShareDialogF) ((FragmentActivity) posterScreen).getSupportFragmentManager()
                .findFragmentByTag(ShareDialogF.class.getName());
        assertEquals("image", dialog.shareBean.reqType);
        assertNotNull(dialog.shareBean.bitmap);

        // its patients' entry opens the notice form; 通知部分患者 shows 添加患者, which opens the patient picker
        dialog.getView().findViewById(R.id.layout_patient).performClick();
        Activity notice = AppRun.open(AppRun.next());
        AppRun.click(notice, R.id.notice_some);
        AppRun.idle(300);
        android.view.ViewGroup add = ((ActivitySharePosterBindingImpl) DataBindingUtil.findBinding(notice.findViewById(R.id.content_et))).addPatientLayout;
        assertTrue(add.isShown() && add.getHeight() > 0);
        assertEquals("添加患者", ((TextView) add.getChildAt(0)).getText().toString());
        add.performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(PatientSelectDecorator.class));
    }

    @Test
    public void effectWrittenOnItsScreenReturnsToTheForm() throws Exception {
        Activity share = AppRun.open(NewPrescription.fromHome("分享开方"));
        AppRun.idle(500);

        AppRun.click(share, R.id.tvEffect);
        Intent edit = AppRun.next();
        assertTrue(AppRun.decorators(edit).contains(ShareEffectInputDecorator.class));
        Activity effect = AppRun.open(edit);
        AppRun.waitFor(() -> ((android.view.ViewGroup) effect.findViewById(R.id.flyTags)).getChildCount() > 1);
        CheckBox tag = (CheckBox) ((android.view.ViewGroup) effect.findViewById(R.id.flyTags)).getChildAt(1);
        assertEquals("清热解毒", tag.getText().toString());
        tag.setChecked(true);
        assertEquals("清热解毒;", ((EditText) effect.findViewById(R.id.etValue)).getText().toString());

        ((Toolbar) effect.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_save, 0);
        assertTrue(effect.isFinishing());
        shadowOf(share).receiveResult(edit, shadowOf(effect).getResultCode(), shadowOf(effect).getResultIntent());
        assertEquals("清热解毒;", ((TextView) share.findViewById(R.id.tvEffect)).getText().toString());

        // the back key on the changed form asks whether to keep it, with its two buttons' words
        share.dispatchKeyEvent(new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        AppRun.idle(300);
        android.view.ViewGroup ask = (android.view.ViewGroup) ((CacheDialog) ShadowDialog.getLatestDialog()).getBinding().getRoot();
        assertEquals("是否保存当前编辑的处方？ 不保存 保存", ((TextView) ask.getChildAt(0)).getText() + " " + ((TextView) ask.getChildAt(1)).getText() + " " + ((TextView) ask.getChildAt(2)).getText());
    }
}
