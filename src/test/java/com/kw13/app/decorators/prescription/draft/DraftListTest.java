package com.kw13.app.decorators.prescription.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

import backend.Backend;

/** The drafts list, reached by its route from the started app. */
@RunWith(RobolectricTestRunner.class)
public class DraftListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/start"), new File("src/test/resources/backend/prescriptions"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theDraftListShowsTheDoctorsDrafts() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main, mended elsewhere
        IntentUtils.gotoActivity(launcher, "prescription/draft_list");
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(DraftListDecorator.class));
        Activity drafts = AppRun.open(intent);
        assertEquals("草稿箱", ((TextView) drafts.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> drafts.findViewById(R.id.code_tv) != null);

        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/V2/indexnew").queryParams.get("page"));
        RecyclerView list = drafts.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        TextView code = list.getChildAt(0).findViewById(R.id.code_tv);
        assertEquals("处方编号：5101", code.getText().toString());
        assertEquals("处方：草药3味,养生方2件",
                ((TextView) list.getChildAt(0).findViewById(R.id.detail_tv)).getText().toString());
    }

    /** Back on the list after its drafts were deleted elsewhere (page 1 now comes back empty), none is shown. */
    @Test
    @SuppressWarnings("unchecked")
    public void draftsDeletedElsewhereAreGoneOnReturn() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main
        IntentUtils.gotoActivity(launcher, "prescription/draft_list");
        Intent intent = AppRun.next();
        ActivityController<Activity> screen = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        Activity drafts = screen.get();
        AppRun.waitFor(() -> drafts.findViewById(R.id.code_tv) != null);

        Backend.start(new File("src/test/resources/backend/drafts/none"), new File("src/test/resources/backend/start"));
        screen.pause().resume();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/indexnew") != null
                && drafts.findViewById(R.id.code_tv) == null);

        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/V2/indexnew").queryParams.get("page"));
        RecyclerView list = drafts.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertNotNull(list.getChildAt(0));
        assertEquals("暂无草稿", ((TextView) list.getChildAt(0)).getText().toString());
    }
}
