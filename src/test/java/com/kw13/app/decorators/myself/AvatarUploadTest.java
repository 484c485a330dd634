package com.kw13.app.decorators.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.kw13.app.AppRun;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

/** The profile's avatar row opens the photo picker; the picked photo is uploaded (multipart) and becomes the avatar. */
@RunWith(RobolectricTestRunner.class)
public class AvatarUploadTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aPickedPhotoIsUploadedAsTheAvatar() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "myself/detail");
        Activity detail = AppRun.open(AppRun.next());

        detail.findViewById(R.id.layout_item_avatar).performClick();
        Intent picker = AppRun.next();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        File photo = File.createTempFile("photo", ".png");
        Files.copy(new File("src/test/resources/backend/uikit/GET/a.png").toPath(), photo.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Intent picked = new Intent().putParcelableArrayListExtra(PhotoPickerActivity.EXTRA_RESULT,
                new ArrayList<>(Collections.singletonList(Uri.fromFile(photo))));
        shadowOf(detail).receiveResult(picker, Activity.RESULT_OK, picked);
        AppRun.waitFor(() -> shadowOf(detail).getResultIntent() != null);

        Backend.Request upload = Backend.last("POST", "/api/upload/image");
        assertEquals("Avatar", upload.parts.get("type").text());
        assertTrue(upload.parts.values().stream().anyMatch(p -> p.filename != null && p.bytes.length > 0));
        assertEquals("avatar/1001.png", DoctorApp.getDoctor().avatar);
        assertEquals("avatar/1001.png", shadowOf(detail).getResultIntent().getStringExtra("avatar"));
    }
}
