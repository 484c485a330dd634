package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** D4: from the started app to the patient tags screen, which lists the doctor's tags. */
@RunWith(RobolectricTestRunner.class)
public class PatientGroupTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void groupsScreenListsTagsWithCountsAndNames() throws Exception {
        IntentUtils.gotoActivity(launcher, "patient/patient_group");
        Activity groups = AppRun.open(AppRun.next());
        AppRun.idle(500);

        RecyclerView list = groups.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() == 2);
        assertEquals("Family (2)", ((TextView) list.getChildAt(0).findViewById(R.id.group_name_tv)).getText().toString());
        assertEquals("Uncle Li, Han Mei", ((TextView) list.getChildAt(0).findViewById(R.id.names_tv)).getText().toString());
        View row = list.getChildAt(0).findViewById(R.id.rootView);
        assertTrue(row.getHeight() > 0);
        row.performClick();
        Activity members = AppRun.open(AppRun.next());
        assertEquals("Family", ((TextView) members.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("修改", ((TextView) members.findViewById(R.id.update_name_tv)).getText().toString());
        assertNotNull(Backend.last("GET", "/api/doctor/group/patient/index"));
    }
}
