package com.kw13.app.decorators.prescription.special.decorator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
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

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.kw13.app.AppRun;
import com.kw13.app.decorators.prescription.NewPrescription;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.AddressSelectDecorator;
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog;
import com.kw13.app.decorators.prescription.online.PrescriptionResultDecorator;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;
import com.kw13.app.decorators.prescription.special.StudioConfigManager;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import backend.Backend;

/** A doctor with a signature fills the patient, adds a photo of the paper prescription and submits it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoPrescriptionSubmitTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The home screen refreshes the studio settings (held app-wide) before the photo form reads them. */
    private static Activity openPhotoForm(File... first) throws Exception {
        File[] data = Arrays.copyOf(first, first.length + 2);
        data[first.length] = new File("src/test/resources/backend/photo");
        data[first.length + 1] = new File("src/test/resources/backend/start");
        AppRun.signIn(data);
        Object before = StudioConfigManager.INSTANCE.getConfig();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> StudioConfigManager.INSTANCE.getConfig() != before);
        PrescriptionOpenHelper.INSTANCE.startPicPrescription(main, -1);
        return AppRun.open(AppRun.next());
    }

    @Test
    public void photoIsUploadedAndTheStoredPrescriptionCarriesIt() throws Exception {
        Activity pic = openPhotoForm();
        AppRun.idle(500);

        // the patient: typed in, the address picked from the patient's addresses found by the phone
        ((EditText) pic.findViewById(R.id.etPatientPhone)).setText("13800138000");
        ((EditText) pic.findViewById(R.id.etPatientName)).setText("王小明");
        ((EditText) pic.findViewById(R.id.etPatientAge)).setText("30");
        AppRun.click(pic, R.id.rlyAddressEmptyArea);
        Intent selectIntent = AppRun.next();
        assertTrue(AppRun.decorators(selectIntent).contains(AddressSelectDecorator.class));
        Activity select = AppRun.open(selectIntent);
        RecyclerView addresses = select.findViewById(R.id.recycler);
        addresses.getChildAt(0).findViewById(R.id.address_info_item_view).performClick();
        shadowOf(pic).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppRun.idle(300);
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) pic.findViewById(R.id.tvAddress)).getText().toString());
        // 提交 ends the form: every section lies above it, the patient block right under 添加患者
        NewPrescription.assertPatientBlockUnderAddPatient(pic);
        NewPrescription.assertSubmitEndsTheForm(pic, false);

        // what shows: the toolbar's title, the words of the controls, rows a tap can reach (not 0 high)
        assertEquals("拍照开方", ((TextView) pic.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("添加患者", ((TextView) pic.findViewById(R.id.add_patient)).getText().toString());
        assertEquals("用药时间", ((TextView) pic.findViewById(R.id.usedTimeTitle)).getText().toString());
        assertEquals("手机号", ((TextView) pic.findViewById(R.id.phoneTitle)).getText().toString());
        // each title stands right above its input; 岁 right after the age; no month row at 30
        android.view.ViewGroup block = (android.view.ViewGroup) pic.findViewById(R.id.etPatientPhone).getParent();
        for (int[] pair : new int[][]{{R.id.phoneTitle, R.id.etPatientPhone}, {R.id.nameTitle, R.id.etPatientName}}) {
            assertEquals(block.indexOfChild(pic.findViewById(pair[0])) + 1, block.indexOfChild(pic.findViewById(pair[1])));
        }
        android.view.ViewGroup ageRow = (android.view.ViewGroup) pic.findViewById(R.id.etPatientAge).getParent();
        assertEquals(pic.findViewById(R.id.ageUnit), ageRow.getChildAt(ageRow.indexOfChild(pic.findViewById(R.id.etPatientAge)) + 1));
        assertFalse(pic.findViewById(R.id.etPatientMonth).isShown());
        for (int row : new int[]{R.id.typeArea, R.id.timeArea, R.id.limitArea, R.id.tv_advice, R.id.changePharmacyArea,
                R.id.rlyAddressArea}) {
            assertTrue(pic.findViewById(row).isShown() && pic.findViewById(row).getHeight() > 0);
        }
        assertNull(pic.findViewById(R.id.otherArea)); // no advice input whose words are not stored
        assertNull(pic.findViewById(R.id.adviceHintPic));
        NewPrescription.assertOnlyStoredPhotoInputs(pic);
        ((EditText) pic.findViewById(R.id.etServiceNotice)).setText("请尽快发货");

        // the advice screen (医嘱): its time and taboo rows show; a picked row comes back to the form
        AppRun.click(pic, R.id.tv_advice);
        Intent adviceIntent = AppRun.next();
        Activity advice = AppRun.open(adviceIntent);
        RecyclerView taboos = advice.findViewById(R.id.rv_taboo);
        AppRun.waitFor(() -> taboos.getChildCount() == 2);
        assertEquals("医嘱", ((TextView) advice.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(taboos.isShown() && taboos.getChildAt(1).getHeight() > 0);
        assertEquals(1, ((RecyclerView) advice.findViewById(R.id.rv_time)).getChildCount());
        assertEquals("用药时间", ((TextView) advice.findViewById(R.id.tv_time_title)).getText().toString());
        taboos.getChildAt(0).performClick();
        AppRun.click(advice, R.id.btn_confirm);
        shadowOf(pic).receiveResult(adviceIntent, shadowOf(advice).getResultCode(), shadowOf(advice).getResultIntent());
        assertEquals("忌辛辣", ((TextView) pic.findViewById(R.id.tv_advice)).getText().toString());

        // the photo: the add tile opens the picker, whose result hands the app the photo taken
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        RecyclerView photos = pic.findViewById(R.id.rvPhoto);
        photos.getChildAt(0).findViewById(R.id.photo_iv).performClick();
        AppRun.idle(300);
        Intent picker = AppRun.next();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        AppRun.pickPhoto(pic, picker, "rx.jpg");
        AppRun.idle(300);

        AppRun.click(pic, R.id.submit_button);
        Intent next = AppRun.next();
        Backend.Request upload = Backend.last("POST", "/api/upload/image");
        assertEquals("Prescription", upload.parts.get("type").text());
        assertTrue(upload.parts.get("image").bytes.length > 0);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/V2/uploadImagePublicPrescription").body);
        assertEquals("https://img.test/rx/1.jpg", stored.getJSONArray("images").getString(0));
        assertEquals("13800138000", stored.getString("phone"));
        assertEquals("文三路1号", stored.getJSONObject("shippingInfo").getString("shipping_address"));
        assertEquals("忌辛辣", stored.getString("usage_others"));
        assertEquals("请尽快发货", stored.getString("desc"));
        assertEquals(88, new JSONObject(Backend.last("POST", "/api/doctor/action/log/create").body).getInt("object_id"));
        assertTrue(pic.isFinishing());

        // the result screen of prescription 88
        assertTrue(AppRun.decorators(next).contains(PrescriptionResultDecorator.class));
        AppRun.open(next);
        AppRun.waitFor(() -> Backend.last("GET", "/api/activity/reward/tips") != null);
        AppRun.waitFor(() -> "本月已开方 3 张".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("88", Backend.last("GET", "/api/activity/reward/tips").queryParams.get("prescription_id"));
        assertEquals("本月已开方 3 张", ShadowToast.getTextOfLatestToast());
    }

    /** The pharmacy picked for the patient's address warns that it is far once the address moves to another province. */
    @Test
    public void anAddressInAnotherProvinceThanThePharmacyShowsTheDistanceTip() throws Exception {
        Activity pic = openPhotoForm(new File("src/test/resources/backend/photo/far"));
        AppRun.idle(500);
        ((EditText) pic.findViewById(R.id.etPatientPhone)).setText("13800138000");
        ((EditText) pic.findViewById(R.id.etPatientName)).setText("王小明");
        pickAddress(pic, R.id.rlyAddressEmptyArea, 0);

        AppRun.click(pic, R.id.changePharmacyArea);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog
                && ((RecyclerView) d.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelectPharmacyDialog).reduce((a, b) -> b).get();
        RecyclerView pharmacies = dialog.findViewById(R.id.recyclerView_list);
        pharmacies.measure(0, 0);
        pharmacies.layout(0, 0, 1080, 1920);
        pharmacies.getChildAt(0).performClick();
        AppRun.idle(300);
        assertEquals("33", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("province_id"));
        View far = pic.findViewById(R.id.pharmacy_distance_area);
        assertEquals(View.GONE, far.getVisibility()); // 浙江: the pharmacy's own province

        pickAddress(pic, R.id.rlyAddressArea, 1);
        assertEquals("北京市北京市海淀区中关村1号", ((TextView) pic.findViewById(R.id.tvAddress)).getText().toString());
        assertEquals(View.VISIBLE, far.getVisibility());
        assertEquals("药房距离患者较远", ((TextView) pic.findViewById(R.id.pharmacy_distance_tips_tv)).getText().toString());
    }

    /** Taps the address row and picks the patient's address at row of the list the app opens. */
    private static void pickAddress(Activity pic, int area, int row) throws Exception {
        AppRun.click(pic, area);
        Intent selectIntent = AppRun.next();
        Activity select = AppRun.open(selectIntent);
        RecyclerView addresses = select.findViewById(R.id.recycler);
        addresses.getChildAt(row).findViewById(R.id.address_info_item_view).performClick();
        shadowOf(pic).receiveResult(selectIntent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppRun.idle(300);
    }

    @Test
    public void submitWithoutAPhotoAsksForOneAndSendsNothing() throws Exception {
        Activity pic = openPhotoForm();
        AppRun.idle(500);

        AppRun.click(pic, R.id.submit_button);
        AppRun.idle(300);
        ArrayList<View> shown = new ArrayList<>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView()
                .findViewsWithText(shown, "请先添加图片", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
        assertNull(Backend.last("POST", "/api/upload/image"));
        assertNull(Backend.last("POST", "/api/doctor/prescription/V2/uploadImagePublicPrescription"));
    }
}
