package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** D4: from the started app to the patient tags screen, which lists the doctor's tags and edits a tag's members. */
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

        // the list's 添加 (the one that is bound) sits under it and opens the new tag's form
        TextView add = groups.findViewById(R.id.add_ground_tv);
        assertEquals("添加", add.getText().toString());
        assertTrue(add.getHeight() > 0);
        assertNull(groups.findViewById(R.id.btn_add_tag));
        add.performClick();
        Activity newTag = AppRun.open(AppRun.next());
        assertTrue(AppRun.decorators(newTag.getIntent()).contains(PatientAddGroupDecorator.class));
        assertTrue(newTag.findViewById(R.id.save_tv).getHeight() > 0);
    }

    @Test
    public void theMemberScreensButtonsRenameTheTagAndAddAPatient() throws Exception {
        IntentUtils.gotoActivity(launcher, "patient/patient_group");
        Activity groups = AppRun.open(AppRun.next());
        RecyclerView list = groups.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        Activity members = AppRun.open(AppRun.next());
        RecyclerView rows = members.findViewById(R.id.recycler);
        // the list takes the room left between the header and the buttons (a row may lie below it, to be scrolled to)
        AppRun.waitFor(() -> rows.getAdapter().getItemCount() == 2 && rows.getChildCount() > 0);
        assertEquals("7", Backend.last("GET", "/api/doctor/group/details").queryParams.get("groupId"));
        String[] words = {"修改", "添加", "删除"};
        int[] buttons = {R.id.update_name_tv, R.id.add_patient, R.id.delete_group};
        for (int i = 0; i < buttons.length; i++) {
            TextView button = members.findViewById(buttons[i]);
            assertEquals(words[i], button.getText().toString());
            assertTrue(words[i], button.getHeight() > 0);
        }
        assertNull(members.findViewById(R.id.add));
        assertNull(members.findViewById(R.id.btn_delete_group));

        AppRun.click(members, R.id.update_name_tv);
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.input_name_et)).setText("Relatives");
        rename.findViewById(R.id.commit_tv).performClick();
        TextView name = members.findViewById(R.id.name_tv);
        AppRun.waitFor(() -> "Relatives".equals(name.getText().toString()));
        Backend.Request renamed = Backend.last("POST", "/api/doctor/group/edit");
        assertEquals("7", renamed.form.get("groupId"));
        assertEquals("Relatives", renamed.form.get("name"));

        AppRun.click(members, R.id.add_patient);
        Intent pick = AppRun.next();
        Activity select = AppRun.open(pick);
        RecyclerView patients = select.findViewById(R.id.recycler);
        AppRun.waitFor(() -> patients.getChildCount() > 0);
        patients.getChildAt(0).performClick();
        AppRun.click(select, R.id.commit);
        AppRun.waitFor(select::isFinishing);
        shadowOf(members).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/group/store/patient") != null);
        Backend.Request added = Backend.last("POST", "/api/doctor/group/store/patient");
        assertEquals("7", added.form.get("groupId"));
        assertEquals("55", added.form.get("patientIds"));
    }
}
