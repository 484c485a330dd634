package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientGroupBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import backend.Backend;
import backend.Backend.Request;

/** Editing a patient's remark name (trimmed; a blank one sends nothing) and the labels and description. */
@RunWith(RobolectricTestRunner.class)
public class PatientRemarkTest {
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

    private Activity openRemark() throws Exception {
        PatientUpdateRemarkDecorator.Companion.actionStart(launcher, "55", "Lei");
        return AppRun.open(AppRun.next());
    }

    @Test
    public void savingSendsTheTrimmedRemarkAndCloses() throws Exception {
        Activity remark = openRemark();
        assertEquals("Lei", ((EditText) remark.findViewById(R.id.remark_tv)).getText().toString());
        assertEquals("取消", ((TextView) remark.findViewById(R.id.finish_tv)).getText().toString());
        ((EditText) remark.findViewById(R.id.remark_tv)).setText("  Uncle Li ");
        AppRun.click(remark, R.id.save_btn);
        AppRun.waitFor(remark::isFinishing);

        Request sent = Backend.last("POST", "/api/doctor/updatecommentname");
        assertEquals("55", sent.form.get("id"));
        assertEquals("Uncle Li", sent.form.get("commentName"));
        assertTrue(remark.isFinishing());
    }

    /** A full remark (25 chars) selected and typed over takes the new text. */
    @Test
    public void typingOverAFullRemarkKeepsTheNewText() throws Exception {
        EditText field = openRemark().findViewById(R.id.remark_tv);
        field.setText("Li Lei from the old street");
        assertEquals("Li Lei from the old stree", field.getText().toString());
        field.getText().replace(0, field.length(), "Uncle Li");
        assertEquals("Uncle Li", field.getText().toString());
    }

    @Test
    public void aBlankRemarkSendsNothing() throws Exception {
        Activity remark = openRemark();
        ((EditText) remark.findViewById(R.id.remark_tv)).setText("   ");
        AppRun.click(remark, R.id.save_btn);
        AppRun.idle(300);

        assertNull(Backend.last("POST", "/api/doctor/updatecommentname"));
        assertFalse(remark.isFinishing());
    }

    @Test
    public void savingTheDescriptionSendsItWithTheLabels() throws Exception {
        List<PatientGroupBean> labels = Arrays.asList(new PatientGroupBean(3, "Family", 2, true), new PatientGroupBean(7, "Friends", 1, true));
        PatientDescriptionEditDecorator.Companion.start(launcher, "55", labels, labels, "Old note");
        Activity edit = AppRun.open(AppRun.next());
        ((EditText) edit.findViewById(R.id.etInput)).setText("Sleeps badly");
        assertEquals("243", ((TextView) edit.findViewById(R.id.tvInputCount)).getText().toString());
        AppRun.click(edit, R.id.tvSave);
        AppRun.waitFor(edit::isFinishing);

        assertEquals("3, 7", Backend.last("POST", "/api/doctor/group/patient/groups/store").form.get("groupIds"));
        Request sent = Backend.last("POST", "/api/doctor/patient/description/save");
        assertEquals("55", sent.form.get("patient_id"));
        assertEquals("Sleeps badly", sent.form.get("content"));
        assertTrue(edit.isFinishing());
    }

    /** Each complaint button shows its word and takes a tap that files the complaint. */
    @Test
    public void complaintButtonsShowAndFile() throws Exception {
        PatientComplaintDecorator.Companion.start(launcher);
        Activity complaint = AppRun.open(AppRun.next());
        for (int id : new int[]{R.id.tv_btn1, R.id.tv_btn2, R.id.tv_btn3, R.id.tv_btn4, R.id.tv_btn5}) {
            TextView button = complaint.findViewById(id);
            assertEquals("投诉", button.getText().toString());
            assertTrue(button.getHeight() > 0);
        }
        AppRun.click(complaint, R.id.tv_btn3);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.content_show)).getText().toString().startsWith("投诉成功"));
    }
}
