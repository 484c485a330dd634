package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

/** A photo of a paper prescription is cropped, uploaded for recognition, and the recognised herbs fill the selector. */
@RunWith(RobolectricTestRunner.class)
public class HerbsOcrTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aPhotographedPrescriptionsHerbsAreRecognisedAndAdded() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbs"), new File("src/test/resources/backend/start"));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        AppRun.idle(800);

        AppRun.click(herbs, R.id.tvQrImg);
        Intent tipIntent = AppRun.next();
        int tipRequest = shadowOf(herbs).getNextStartedActivityForResult().requestCode;
        Activity tip = AppRun.open(tipIntent);
        assertEquals("图片识别", ((TextView) tip.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.click(tip, R.id.ivUpload);
        Intent picker = AppRun.next();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("prescription", ".png");
        Files.copy(new File("src/test/resources/backend/herbs/photo.png").toPath(), photo.toPath(), StandardCopyOption.REPLACE_EXISTING);
        shadowOf(tip).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(
                PhotoPickerActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(Uri.fromFile(photo)))));
        Intent cropIntent = AppRun.next();
        Activity crop = AppRun.open(cropIntent);
        assertEquals("上传图片", ((TextView) crop.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.idle(500);
        AppRun.click(crop, R.id.tvCrop);
        AppRun.waitFor(crop::isFinishing);

        Backend.Request upload = Backend.last("POST", "/api/doctor/prescription/ocr/herb/image");
        assertEquals("5", upload.parts.get("pharmacy_id").text());
        assertEquals("1", upload.parts.get("manufacture_id").text());
        assertTrue(upload.parts.values().stream().anyMatch(p -> p.filename != null && p.bytes.length > 0));
        assertTrue(crop.isFinishing());
        shadowOf(tip).receiveResult(cropIntent, Activity.RESULT_OK, shadowOf(crop).getResultIntent());
        assertTrue(tip.isFinishing());
        // by its request code: every route's intent is a CoreActivity intent, which Robolectric's receiveResult can't tell apart
        shadowOf(herbs).callOnActivityResult(tipRequest, Activity.RESULT_OK, shadowOf(tip).getResultIntent());
        assertEquals("当归10g 黄芪15g", ((TextView) herbs.findViewById(R.id.etQrText)).getText().toString());

        AppRun.click(herbs, R.id.tvQrConfirm);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/ocr/herbs") != null);
        AppRun.waitFor(() -> ((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 2味、 25g"));
        String sent = Backend.last("POST", "/api/doctor/prescription/ocr/herbs").body;
        assertTrue(sent, sent.contains("\"text\":\"当归10g 黄芪15g\"") && sent.contains("\"ocr_log_id\":4"));
        assertTrue(((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 2味、 25g"));
    }
}
