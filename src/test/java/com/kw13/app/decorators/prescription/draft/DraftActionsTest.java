package com.kw13.app.decorators.prescription.draft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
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

/** A draft searched for, deleted, and opened in its prescription form, from the drafts list. */
@RunWith(RobolectricTestRunner.class)
public class DraftActionsTest {
    private Activity drafts;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/drafts"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "prescription/draft_list");
        drafts = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> list(drafts).findViewById(R.id.code_tv) != null);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void searchSendsTheKeywordAndShowsTheDraftsFound() throws Exception {
        AppRun.click(drafts, R.id.search_iv);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(DraftSearchDecorator.class));
        Activity search = AppRun.open(next);
        // blank input searches nothing
        ((EditText) search.findViewById(R.id.search_et)).setText("  ");
        AppRun.idle(300);
        assertNull(Backend.last("GET", "/api/doctor/prescription/V2/indexnew").queryParams.get("name"));
        ((EditText) search.findViewById(R.id.search_et)).setText("李四");
        AppRun.waitFor(() -> list(search).findViewById(R.id.code_tv) != null);

        Backend.Request sent = Backend.last("GET", "/api/doctor/prescription/V2/indexnew");
        assertEquals("李四", sent.queryParams.get("name"));
        assertEquals("Draft", sent.queryParams.get("s"));
        assertEquals("1", sent.queryParams.get("page"));
        View row = list(search).getChildAt(0);
        assertEquals("处方编号：5101", ((TextView) row.findViewById(R.id.code_tv)).getText().toString());

        // one row on top: the input with its hint and one 取消, which closes the search; the list below
        EditText input = search.findViewById(R.id.search_et);
        assertEquals("搜索患者姓名", input.getHint().toString());
        View root = search.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        int[] at = new int[2];
        int[] listAt = new int[2];
        input.getLocationInWindow(at);
        search.findViewById(R.id.recycler).getLocationInWindow(listAt);
        assertTrue(input.getHeight() > 0 && at[1] + input.getHeight() <= listAt[1]);
        java.util.ArrayList<View> cancels = new java.util.ArrayList<>();
        root.findViewsWithText(cancels, "取消", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, cancels.size());
        assertTrue(cancels.get(0) == search.findViewById(R.id.cancel_trigger));
        cancels.get(0).performClick();
        assertTrue(search.isFinishing());
    }

    @Test
    public void deletingADraftSendsItsIdAndRemovesItsRow() throws Exception {
        list(drafts).getChildAt(0).findViewById(R.id.delete_tv).performClick();
        AppRun.idle(100);
        DialogFragment confirm = null;
        for (Fragment f : ((FragmentActivity) drafts).getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment) confirm = (DialogFragment) f;
        }
        confirm.getDialog().findViewById(R.id.ok_btn).performClick();
        AppRun.waitFor(() -> list(drafts).findViewById(R.id.code_tv) == null);

        assertNotNull(Backend.last("GET", "/api/doctor/prescription/5101/delete"));
        assertNull(list(drafts).getChildAt(0).findViewById(R.id.code_tv));
    }

    @Test
    public void tappingADraftOpensItsFormWithItsContent() throws Exception {
        list(drafts).getChildAt(0).performClick();
        Activity form = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) form.findViewById(R.id.etPatientName)).length() > 0);

        assertNotNull(Backend.last("GET", "/api/doctor/prescription/v3/5101/onlineedit"));
        assertEquals("李四", ((TextView) form.findViewById(R.id.etPatientName)).getText().toString());
        assertEquals("感冒", ((TextView) form.findViewById(R.id.etPatientDiagnose)).getText().toString());
    }
}
