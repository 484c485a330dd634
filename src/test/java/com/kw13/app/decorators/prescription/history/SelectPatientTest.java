package com.kw13.app.decorators.prescription.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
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
import java.time.Duration;

import backend.Backend;

/** Choosing a patient whose history prescriptions are to be loaded. */
@RunWith(RobolectricTestRunner.class)
public class SelectPatientTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescriptions"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Activity patients() throws Exception {
        Activity launcher = AppRun.launch();
        Bundle args = new Bundle();
        args.putBoolean("empty_medicine", true);
        args.putInt("requestCode", 50004);
        IntentUtils.gotoActivityForResult(launcher, "prescribe/online/load/patient_list", 50004, new IntentUtils.SimpleSetArgs(args));
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(SelectPatientDecorator.class));
        return AppRun.open(next);
    }

    @Test
    public void theHistorySearchSendsItsKeyAndShowsTheFoundPrescriptions() throws Exception {
        Backend.start(new File("src/test/resources/backend/historysearch"), new File("src/test/resources/backend/prescriptions"),
                new File("src/test/resources/backend/start"));
        AppRun.click(patients(), R.id.btn_search);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(HistorySearchDecorator.class));
        Activity search = AppRun.open(next);
        AppRun.click(search, R.id.tvSearch); // a blank search sends nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500)); // the key is throttled
        assertNull(Backend.last("GET", "/api/doctor/prescription/V2/histories"));

        ((TextView) search.findViewById(R.id.etSearch)).setText("柴胡");
        AppRun.click(search, R.id.tvSearch);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/histories") != null);
        assertEquals("柴胡", Backend.last("GET", "/api/doctor/prescription/V2/histories").queryParams.get("search_key"));
        AppRun.waitFor(() -> search.findViewById(R.id.patient_name_show) != null);
        RecyclerView list = search.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        java.util.ArrayList<android.view.View> header = new java.util.ArrayList<>();
        list.getChildAt(0).findViewsWithText(header, "处方", android.view.View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, header.size()); // the 处方 header, then the prescription
        assertEquals("王五", ((TextView) list.getChildAt(1).findViewById(R.id.patient_name_show)).getText().toString());
        assertTrue(list.getChildAt(1).getHeight() > 0);
    }

    @Test
    public void choosingAPatientOpensTheirHistory() throws Exception {
        Activity patients = patients();
        assertEquals("选择历史处方", ((TextView) patients.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> ((RecyclerView) patients.findViewById(R.id.recycler)).findViewById(R.id.name_tv) != null);

        assertEquals("1", Backend.last("GET", "/api/doctor/patient/bypr/list").queryParams.get("page"));
        RecyclerView list = patients.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        list.getChildAt(0).performClick();
        Intent history = AppRun.next();
        assertTrue(AppRun.decorators(history).contains(PrescriptionHistorySingleDecorator.class));
        AppRun.open(history);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/histories") != null);
        AppRun.idle(500);
        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/histories");
        assertEquals("301", request.queryParams.get("patient_id"));
        assertEquals("13800000301", request.queryParams.get("patient_phone"));
    }
}
