package com.kw13.app.decorators.prescription.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.DoctorApp;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.List;

import backend.Backend;

/** The response cache of cacheApi() on the drafts list: page 1 answered once is shown again when the server fails. */
@RunWith(RobolectricTestRunner.class)
public class DraftListCacheTest {
    private static final File START = new File("src/test/resources/backend/start");
    private static final File NET = new File("src/test/resources/backend/net");

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The started app with the doctor's session; the cache keys on the doctor, so his info is loaded first. */
    private Activity start() throws Exception {
        AppRun.signIn(START, NET);
        Activity launcher = AppRun.launch();
        DoctorApp.getInstance().updateUserInfo();
        AppRun.idle(300);
        return launcher;
    }

    /** Opens the drafts list by its route and returns the number shown in its first row (null when none). */
    private String openDrafts(Activity launcher) throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/draft_list");
        Activity drafts = AppRun.open(AppRun.next());
        AppRun.idle(800);
        RecyclerView list = drafts.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        TextView code = row == null ? null : row.findViewById(R.id.code_tv);
        return code == null ? null : code.getText().toString();
    }

    @Test
    public void aFailedReloadShowsTheCachedFirstPage() throws Exception {
        Activity launcher = start();
        assertEquals("处方编号：5101", openDrafts(launcher));

        Backend.stop();
        Backend.start(START); // no drafts file: the server answers a failure envelope
        assertEquals("处方编号：5101", openDrafts(launcher));
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/V2/indexnew"));
    }

    @Test
    public void anotherDoctorIsNotAnsweredFromTheFirstDoctorsCache() throws Exception {
        Activity launcher = start();
        assertEquals("处方编号：5101", openDrafts(launcher));

        AppRun.signIn(new File(NET, "other")); // another doctor's session; no drafts file
        DoctorApp.getInstance().updateUserInfo();
        AppRun.waitFor(() -> DoctorApp.getDoctor() != null && "13900000001".equals(DoctorApp.getDoctor().phone));
        assertNull(openDrafts(launcher));
    }

    @Test
    public void eachLoggedExchangeHoldsOnlyItsOwnRequest() throws Exception {
        Activity launcher = start();
        openDrafts(launcher);
        openDrafts(launcher);
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("HttpLogger").size() >= 2);

        List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("HttpLogger");
        String last = logged.get(logged.size() - 1).msg;
        assertEquals(last, 1, last.split("--> GET ", -1).length - 1);
    }
}
