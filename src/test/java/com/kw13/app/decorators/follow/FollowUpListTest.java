package com.kw13.app.decorators.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;
import backend.Backend.Request;

/** The follow-up list loads its first page of 10 and shows each patient's sex, age and fill date, or a tip when empty;
 * A row opens that patient's answers. */
@RunWith(RobolectricTestRunner.class)
public class FollowUpListTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity open(File... data) throws Exception {
        AppRun.signIn(data);
        Activity launcher = AppRun.launch();
        FollowUpListDecorator.Companion.actionStart(launcher);
        return AppRun.open(AppRun.next());
    }

    @Test
    public void listsThePatientsWhoFilledAFollowUp() throws Exception {
        Activity list = open(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        RecyclerView rv = list.findViewById(R.id.content_rv);
        AppRun.waitFor(() -> rv.getChildCount() > 0 && rv.getChildAt(0).findViewById(R.id.name_tv) != null);

        Request sent = Backend.last("GET", FollowUpListDecorator.followUpListPath);
        assertEquals("1", sent.queryParams.get("page"));
        assertEquals("10", sent.queryParams.get("per_page"));
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View row = rv.getChildAt(0);
        assertEquals("Han Mei", ((TextView) row.findViewById(R.id.name_tv)).getText().toString());
        assertEquals("女 28岁", ((TextView) row.findViewById(R.id.sex_age_tv)).getText().toString());
        assertEquals("未填写", ((TextView) row.findViewById(R.id.date_tv)).getText().toString());
        assertEquals(View.GONE, list.findViewById(R.id.empty_tip_tv).getVisibility());

        // A row opens the patient's answers to the follow-up form.
        row.performClick();
        Activity answers = AppRun.open(AppRun.next());
        RecyclerView questions = answers.findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> questions.getAdapter().getItemCount() > 0);
        assertNotNull(Backend.last("GET", "/api/doctor/follow_up/3/show/v2"));
        questions.measure(0, 0);
        questions.layout(0, 0, 1000, 4000);
        ArrayList<View> found = new ArrayList<>();
        questions.findViewsWithText(found, "Han Mei", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
        // the patient's sex is shown in its row, beside the row's word
        found.clear();
        questions.findViewsWithText(found, "性别", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("女", ((TextView) ((ViewGroup) found.get(0).getParent()).getChildAt(1)).getText().toString());
    }

    @Test
    public void anEmptyListShowsTheTip() throws Exception {
        Activity list = open(new File("src/test/resources/backend/patients/empty"),
                new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        AppRun.waitFor(() -> list.findViewById(R.id.content_rv).getVisibility() == View.GONE);

        assertEquals(View.GONE, list.findViewById(R.id.content_rv).getVisibility());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_tip_tv).getVisibility());
        assertEquals("暂无患者填写随访复诊单", ((TextView) list.findViewById(R.id.empty_tip_tv)).getText().toString());
    }
}
