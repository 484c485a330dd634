package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.function.LongSupplier;

import backend.Backend;

/** Choosing several patients (for a notice, follow-up or inquiry) hands them back; choosing none does not. */
@RunWith(RobolectricTestRunner.class)
public class PatientSelectTest {
    private Activity select;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientSelectDecorator.multipleStart(launcher, false);
        select = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) select.findViewById(R.id.tvCount)).length() > 0);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void checkedPatientsComeBackAsTheResult() throws Exception {
        assertEquals("所有患者（2）", ((TextView) select.findViewById(R.id.tvCount)).getText().toString());
        RecyclerView list = select.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.getChildAt(1).performClick();
        AppRun.click(select, R.id.commit);
        AppRun.idle(100);

        assertTrue(select.isFinishing());
        Intent result = shadowOf(select).getResultIntent();
        ArrayList<PatientBean> chosen = result.getParcelableArrayListExtra("patients");
        assertEquals(1, chosen.size());
        assertEquals("56", chosen.get(0).id);
    }

    /** The single-choice list's search (patient/select/search) lists the patients found for the typed name. */
    @Test
    public void searchShowsTheFoundPatients() throws Exception {
        PatientSelectDecorator.start(select, true);
        Activity single = AppRun.open(AppRun.next());
        AppRun.click(single, com.zenlenix.R.id.search_btn_show);
        Activity search = AppRun.open(AppRun.next());
        ((EditText) search.findViewById(R.id.search_btn_input)).setText("Li");
        RecyclerView found = search.findViewById(R.id.recycler);
        AppRun.waitFor(() -> found.getChildCount() >= 2 && found.getChildAt(1).getHeight() > 0);
        assertEquals("Li", Backend.last("GET", "/api/doctor/patient/studio/list").queryParams.get("keyword"));
        assertTrue(((TextView) found.getChildAt(1).findViewById(R.id.tvPatientName)).getText().toString().startsWith("Han"));
        assertEquals(View.GONE, search.findViewById(R.id.empty_layout).getVisibility());
    }

    /** The search's 搜索 searches the typed name again and its back icon closes it. */
    @Test
    public void searchButtonSearchesAgainAndBackCloses() throws Exception {
        PatientSelectDecorator.start(select, true);
        AppRun.click(AppRun.open(AppRun.next()), com.zenlenix.R.id.search_btn_show);
        Activity search = AppRun.open(AppRun.next());
        ((EditText) search.findViewById(R.id.search_btn_input)).setText("Li");
        AppRun.idle(300);
        LongSupplier asks = () -> Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/patient/studio/list")).count();
        long typed = asks.getAsLong();
        AppRun.click(search, R.id.btn_search);
        AppRun.idle(300);
        assertEquals(typed + 1, asks.getAsLong());
        AppRun.click(search, R.id.back);
        assertTrue(search.isFinishing());
    }

    /** The case editor's pick of a patient's chat images first lists the patients (patient/patient_add_patient). */
    @Test
    public void thePatientListForChatImagesShowsThePatients() throws Exception {
        PatientAddPatientDecorator.Companion.actionStart(select, 50101, true);
        Activity patients = AppRun.open(AppRun.next());
        RecyclerView rows = patients.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rows.getChildCount() >= 2 && rows.getChildAt(1).getHeight() > 0);
        assertEquals(View.GONE, patients.findViewById(R.id.empty_layout).getVisibility());
    }

    /** The add-patient list (patient/add_patient): its select-all switch ticks every patient and 提交 hands them back. */
    @Test
    public void addPatientSelectAllAndCommitHandBackEveryPatient() throws Exception {
        AddPatientDecorator.Companion.actionStart(select, new ArrayList<>());
        Activity add = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) add.findViewById(R.id.patient_count_tv)).length() > 0);
        AppRun.click(add, R.id.select_all_iv);
        AppRun.idle(100);
        AppRun.click(add, R.id.patient_commit);
        AppRun.idle(100);

        assertTrue(add.isFinishing());
        ArrayList<PatientBean> chosen = shadowOf(add).getResultIntent().getParcelableArrayListExtra("patient_list");
        assertEquals("55 58", chosen.get(0).id + " " + chosen.get(1).id);
    }

    @Test
    public void committingWithNobodyCheckedStaysOpen() throws Exception {
        AppRun.click(select, R.id.commit);
        AppRun.idle(100);
        assertFalse(select.isFinishing());
    }
}
