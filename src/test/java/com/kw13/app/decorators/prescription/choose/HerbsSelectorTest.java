package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/** The Chinese herbs selector, as the online prescription opens it for a new prescription. */
@RunWith(RobolectricTestRunner.class)
public class HerbsSelectorTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescriptions"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theSelectorOpensEmptyAndLoadsTheHerbCatalogue() throws Exception {
        Activity launcher = AppRun.launch();
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, new HerbsPageData(), 50071,
                null, null, null, null, false, false, true, false, null);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(HerbsDefaultSelectorDecorator.class));
        Activity herbs = AppRun.open(next);
        // the catalogue's two requests go out together on the network threads
        for (int i = 0; i < 30 && Backend.last("GET", "/api/doctor/prescription/pres_templates_info") == null; i++) {
            AppRun.idle(100);
        }
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/herbs_info"));
        assertEquals("1001", Backend.last("GET", "/api/doctor/prescription/pres_templates_info").queryParams.get("doctor_id"));
        assertEquals("共 0味、 0g、 0元", ((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString());
        // the studio config does not ask for the common herbs, so their section stays hidden
        assertFalse(herbs.findViewById(R.id.fly_common).isShown());

        AppRun.click(herbs, R.id.tv_more);
        PopupWindow more = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("单排显示", ((TextView) more.getContentView().findViewById(R.id.tv_show_switch)).getText().toString());
        assertNull(more.getContentView().findViewById(R.id.tv_clean_selection)); // only its own entries
    }
}
