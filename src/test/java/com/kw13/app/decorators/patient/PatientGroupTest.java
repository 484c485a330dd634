package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import backend.Backend;

/** From the started app to the patient tags screen, which lists the doctor's tags and edits a tag's members. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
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
        // a tag's 删除 waits off screen, right of the list, until a finger drags its row open; it deletes the tag
        ViewGroup deleteTag = list.getChildAt(1).findViewById(R.id.delete_ll);
        AppRun.waitFor(() -> deleteTag.getLeft() == list.getWidth());
        assertFalse(deleteTag.getGlobalVisibleRect(new Rect()));
        dragOpen(list, 1);
        assertTrue(deleteTag.getGlobalVisibleRect(new Rect()));
        deleteTag.performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/group/destroy/group") != null);
        assertEquals("8", Backend.last("POST", "/api/doctor/group/destroy/group").form.get("groupId"));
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
        Activity members = openTheFirstTagsMembers();
        RecyclerView rows = members.findViewById(R.id.recycler);
        // the list takes the room left between the header and the buttons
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

        // both rows lie within the list, each a compact row whose 删除 waits off screen, right of the list, until swiped
        AppRun.waitFor(() -> rows.getChildCount() == 2
                && rows.getChildAt(1).findViewById(R.id.delete_ll).getLeft() == rows.getWidth());
        assertTrue(rows.getChildAt(1).getTop() >= rows.getChildAt(0).getBottom());
        for (int i = 0; i < 2; i++) {
            View row = rows.getChildAt(i);
            assertTrue(row.getHeight() > 0 && row.getBottom() <= rows.getHeight());
            assertEquals(0, row.findViewById(R.id.swipe).getScrollX());
            assertEquals(rows.getWidth(), row.findViewById(R.id.delete_ll).getLeft());
            assertFalse(row.findViewById(R.id.delete_ll).getGlobalVisibleRect(new Rect()));
        }
        // a finger drags the first row left: its menu opens and its 删除 takes the patient out of the tag
        View swipe = rows.getChildAt(0).findViewById(R.id.swipe);
        ViewGroup delete = rows.getChildAt(0).findViewById(R.id.delete_ll);
        dragOpen(rows, 0);
        assertEquals(delete.getWidth(), swipe.getScrollX());
        assertTrue(delete.getGlobalVisibleRect(new Rect()));
        assertEquals("删除", ((TextView) delete.getChildAt(0)).getText().toString());
        delete.performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/group/destroy/patient") != null);
        Backend.Request removed = Backend.last("POST", "/api/doctor/group/destroy/patient");
        assertEquals("55", removed.form.get("patientId"));
        assertEquals("7", removed.form.get("groupId"));
        frame(rows);
        assertEquals(0, swipe.getScrollX());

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

    /** A page of patients appended to the tag's members is inserted under the rows already shown. */
    @Test
    public void anAppendedPageOfMembersShowsUnderTheRows() throws Exception {
        Activity members = openTheFirstTagsMembers();
        RecyclerView rows = members.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() == 2);
        PatientBean next = new PatientBean();
        next.id = "60";
        next.name = "Zhao Qi";
        // the list is told of the new row as an insertion after the two shown
        List<String> told = new ArrayList<>();
        rows.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                told.add("inserted " + start + "+" + count);
            }

            @Override
            public void onItemRangeChanged(int start, int count, Object payload) {
                told.add("changed " + start + "+" + count);
            }
        });
        ((PatientAdapterHasDelete) rows.getAdapter()).addData(Collections.singletonList(next));
        assertEquals(Collections.singletonList("inserted 2+1"), told);
        frame(rows);
        assertEquals(3, rows.getChildCount());
        assertEquals("Zhao Qi", ((TextView) rows.getChildAt(2).findViewById(R.id.name_tv)).getText().toString());
    }

    /** Li Lei (30) is taken out of the tag: Han Mei, whose age is unknown, moves up into his row and shows no age, not his. */
    @Test
    public void aMemberWithoutAnAgeShowsNoneInTheRowOfOneTakenOut() throws Exception {
        File ages = new File("src/test/resources/backend/patients/groupages");
        File patients = new File("src/test/resources/backend/patients");
        File start = new File("src/test/resources/backend/start");
        Backend.start(ages, patients, start);
        Activity members = openTheFirstTagsMembers();
        RecyclerView rows = members.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() == 2);
        assertEquals("30岁", ((TextView) rows.getChildAt(0).findViewById(R.id.age_tv)).getText().toString());

        Backend.start(new File(ages, "removed"), patients, start);
        dragOpen(rows, 0);
        rows.getChildAt(0).findViewById(R.id.delete_ll).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/group/details") != null && rows.getAdapter().getItemCount() == 1);
        frame(rows);
        assertEquals(1, rows.getChildCount());
        assertEquals("Han Mei", ((TextView) rows.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.age_tv)).getText().toString());
    }

    /** The tags screen, then its first tag's members. */
    private Activity openTheFirstTagsMembers() throws Exception {
        IntentUtils.gotoActivity(launcher, "patient/patient_group");
        Activity groups = AppRun.open(AppRun.next());
        RecyclerView list = groups.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() == 2);
        list.getChildAt(0).findViewById(R.id.rootView).performClick();
        return AppRun.open(AppRun.next());
    }

    /** A finger drags the list's row left by 80 px, as one opens a row's menu. */
    private static void dragOpen(RecyclerView rows, int i) {
        View row = rows.getChildAt(i);
        float x = rows.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 4; step++) {
            rows.dispatchTouchEvent(MotionEvent.obtain(0, step * 10, MotionEvent.ACTION_MOVE, x - step * 20, y, 0));
        }
        rows.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, x - 80, y, 0));
        frame(rows);
    }

    /** Lets the menu's smooth scroll run to its end and draws a frame, as the screen would (a scroll moves when drawn). */
    private static void frame(View list) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        list.draw(new Canvas(Bitmap.createBitmap(list.getWidth(), list.getHeight(), Bitmap.Config.ARGB_8888)));
    }
}
