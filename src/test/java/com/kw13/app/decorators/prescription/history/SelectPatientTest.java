package com.kw13.app.decorators.prescription.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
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

/** G13: choosing a patient whose history prescriptions are to be loaded. */
@RunWith(RobolectricTestRunner.class)
public class SelectPatientTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescribe2"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void choosingAPatientOpensTheirHistory() throws Exception {
        Activity launcher = AppRun.launch();
        Bundle args = new Bundle();
        args.putBoolean("empty_medicine", true);
        args.putInt("requestCode", 50004);
        IntentUtils.gotoActivityForResult(launcher, "prescribe/online/load/patient_list", 50004, new IntentUtils.SimpleSetArgs(args));
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(SelectPatientDecorator.class));
        Activity patients = AppRun.open(next);
        assertEquals("选择历史处方", ((TextView) patients.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.idle(500);

        assertEquals("1", Backend.last("GET", "/api/doctor/patient/bypr/list").queryParams.get("page"));
        RecyclerView list = patients.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("王五", ((TextView) list.getChildAt(0).findViewById(R.id.name_tv)).getText().toString());

        list.getChildAt(0).performClick();
        Intent history = AppRun.next();
        assertTrue(AppRun.decorators(history).contains(PrescriptionHistorySingleDecorator.class));
        AppRun.open(history);
        AppRun.idle(500);
        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/histories");
        assertEquals("301", request.queryParams.get("patient_id"));
        assertEquals("13800000301", request.queryParams.get("patient_phone"));
    }
}
