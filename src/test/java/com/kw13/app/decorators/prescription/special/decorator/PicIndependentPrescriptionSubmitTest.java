package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog;
import com.kw13.app.decorators.prescription.online.PrescriptionResultDecorator;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The independent-pricing photo prescription (拍照开方, own markup): photo uploaded, prescription stored. */
@RunWith(RobolectricTestRunner.class)
public class PicIndependentPrescriptionSubmitTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void photoIsUploadedAndStored() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/picindependent"), new File("src/test/resources/backend/start"));
        PrescriptionOpenHelper.INSTANCE.startPicIndependentPrescription(AppRun.launch(), -1);
        Intent open = AppRun.next();
        assertTrue(AppRun.decorators(open).contains(PicIndependentPrescriptionDecorator.class));
        Activity pic = AppRun.open(open);
        AppRun.idle(500);

        ((EditText) pic.findViewById(R.id.etPatientPhone)).setText("13800138000");
        ((EditText) pic.findViewById(R.id.etPatientName)).setText("王小明");
        // under 6 years the month input shows, 月 right after it; at 30 it is hidden again
        ((EditText) pic.findViewById(R.id.etPatientAge)).setText("3");
        View month = pic.findViewById(R.id.etPatientMonth);
        android.view.ViewGroup monthRow = (android.view.ViewGroup) month.getParent();
        assertTrue(month.isShown() && monthRow.getChildAt(monthRow.indexOfChild(month) + 1) == pic.findViewById(R.id.monthUnit));
        ((EditText) pic.findViewById(R.id.etPatientAge)).setText("30");
        assertFalse(month.isShown());
        AppRun.click(pic, R.id.rlyAddressEmptyArea);
        Intent selectIntent = AppRun.next();
        Activity select = AppRun.open(selectIntent);
        ((RecyclerView) select.findViewById(R.id.recycler)).getChildAt(0).findViewById(R.id.address_info_item_view).performClick();
        shadowOf(pic).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppRun.idle(300);
        // 提交 ends the form: every section lies above it, the patient block right under 添加患者
        NewPrescription.assertPatientBlockUnderAddPatient(pic);
        NewPrescription.assertSubmitEndsTheForm(pic, false);

        // as on the photo form, the pharmacy, photo and 独立定价 rows come before the dose, advice and price rows
        assertTrue(pic.findViewById(R.id.rlyIndependentArea).getBottom() <= pic.findViewById(R.id.typeArea).getTop());
        NewPrescription.assertOnlyStoredPhotoInputs(pic);

        // the doctor's own markup, 20%; the pharmacies are then asked for with it (1 + 20%)
        assertEquals("拍照开方", ((TextView) pic.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(pic.findViewById(R.id.rlyIndependentArea).getHeight() > 0);
        AppRun.click(pic, R.id.rlyIndependentArea);
        item(ShadowDialog.getLatestDialog(), R.id.content_list, 4).performClick();
        AppRun.idle(300);
        assertEquals("20%", ((TextView) pic.findViewById(R.id.tv_markup)).getText().toString());
        AppRun.click(pic, R.id.changePharmacyArea);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy") != null);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog && ((RecyclerView) d.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0));
        Backend.Request pharmacies = Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy");
        assertEquals("1.2", pharmacies.queryParams.get("markup_factor"));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SelectPharmacyDialog) dialog = shown;
        }
        item(dialog, R.id.recyclerView_list, 0).performClick();
        AppRun.idle(300);
        assertEquals("饮片-测试药房", ((TextView) pic.findViewById(R.id.tvPharmacyTitle)).getText().toString());

        // the photo as the picker returns it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ((RecyclerView) pic.findViewById(R.id.rvPhoto)).getChildAt(0).findViewById(R.id.photo_iv).performClick();
        AppRun.idle(300);
        Intent picker = AppRun.next();
        AppRun.pickPhoto(pic, picker, "rx2.jpg");
        AppRun.idle(300);

        AppRun.click(pic, R.id.submit_button);
        Intent next = AppRun.next();
        assertTrue(Backend.last("POST", "/api/upload/image").parts.get("image").bytes.length > 0);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/V2/uploadImagePublicPrescription").body);
        assertEquals("https://img.test/rx/1.jpg", stored.getJSONArray("images").getString(0));
        assertEquals("13800138000", stored.getString("phone"));
        assertEquals(9, stored.getInt("pharmacy_id"));
        assertEquals(1, stored.getInt("manufacture_id"));
        assertTrue(pic.isFinishing());

        assertTrue(AppRun.decorators(next).contains(PrescriptionResultDecorator.class));
        AppRun.open(next);
        AppRun.waitFor(() -> Backend.last("GET", "/api/activity/reward/tips") != null);
        AppRun.waitFor(() -> "本月已开方 3 张".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("本月已开方 3 张", ShadowToast.getTextOfLatestToast());
    }

    private static View item(Dialog dialog, int list, int position) {
        RecyclerView rv = dialog.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }
}
