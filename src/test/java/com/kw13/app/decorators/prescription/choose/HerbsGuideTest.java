package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbSelectorGuideDecorator;
import com.kw13.app.decorators.prescription.online.HerbsPageData;
import com.zenlenix.utils.PreferencesUtils2;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** On the first entry the selector opens its guide; going through its steps marks it seen and the selector then loads. */
@RunWith(RobolectricTestRunner.class)
public class HerbsGuideTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theGuideRunsOnceAndThenTheSelectorLoads() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbs"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, true, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        Intent guideIntent = AppRun.next();
        assertTrue(AppRun.decorators(guideIntent).contains(HerbSelectorGuideDecorator.class));
        int guideRequest = shadowOf(herbs).getNextStartedActivityForResult().requestCode;
        assertNull(Backend.last("GET", "/api/doctor/prescription/herbs_info"));

        Activity guide = AppRun.open(guideIntent);
        AppRun.idle(300);
        Button next = guide.findViewById(R.id.tv_next_bottom);
        for (int step = 0; step < 3; step++) {
            assertEquals("下一步", next.getText().toString());
            next.performClick();
            AppRun.idle(100);
        }
        assertEquals("知道了", next.getText().toString());
        next.performClick();
        assertTrue(guide.isFinishing());
        assertFalse(PreferencesUtils2.getSp(guide, PreferencesUtils2.CACHE_NAME).getBoolean("first_into_herb_selection", true));

        shadowOf(herbs).callOnActivityResult(guideRequest, shadowOf(guide).getResultCode(), shadowOf(guide).getResultIntent());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/herbs_info") != null);
    }
}
