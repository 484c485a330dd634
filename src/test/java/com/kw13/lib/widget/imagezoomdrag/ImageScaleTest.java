package com.kw13.lib.widget.imagezoomdrag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.lib.base.ImageHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

/** A picture of the app previewed full screen (Glide fetches it from the backend); its delete button hands it back. */
@RunWith(RobolectricTestRunner.class)
public class ImageScaleTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void thePreviewLoadsThePictureAndDeleteReturnsIt() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        Uri picture = Uri.parse("http://127.0.0.1:18080/a.png?for=preview"); // not in Glide's cache from another test
        ImageHelper.previewImages(new ArrayList<>(Collections.singletonList(picture)), 0, false, true);

        Intent intent = AppRun.next();
        assertEquals(ImageScaleActivity.class.getName(), intent.getComponent().getClassName());
        Activity preview = AppRun.open(intent);
        View page = ((ViewPager) preview.findViewById(R.id.image_scale_vp)).getChildAt(0);
        View save = page.findViewById(R.id.iv_save_img);
        AppRun.waitFor(() -> save.getVisibility() == View.VISIBLE); // Glide's first load in a JVM takes a while

        assertEquals("preview", Backend.last("GET", "/a.png").queryParams.get("for"));
        assertEquals(View.VISIBLE, save.getVisibility());
        page.findViewById(R.id.iv_delete_img).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.ok_btn).performClick();

        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(picture, shadowOf(preview).getResultIntent().getParcelableExtra(ImageScaleActivity.RESULT));
    }
}
