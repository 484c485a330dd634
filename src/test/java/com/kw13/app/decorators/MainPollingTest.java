package com.kw13.app.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;

import com.hwangjr.rxbus.RxBus;
import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/**
 * RxBus: the polling worker's post reaches the main screen's @Subscribe method, which asks for the pending counts;
 * the home tab gets the prescription count by a second post and shows its mark.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPollingTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/uikit"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aPollingPostReachesMainAndTheHomeTabShowsThePendingMark() throws Exception {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Activity main = AppRun.open(AppRun.next());
        AppRun.idle(500);
        assertEquals(View.GONE, main.findViewById(R.id.have_profit_prescription_iv).getVisibility());

        RxBus.get().post("processPollingTask", "");
        AppRun.waitFor(() -> main.findViewById(R.id.have_profit_prescription_iv).getVisibility() == View.VISIBLE);

        assertNotNull(Backend.last("GET", "/api/doctor/pending/count"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.have_profit_prescription_iv).getVisibility());
    }
}
