package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.DoctorBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;
import backend.Backend.Request;

/** The treatment history asks the Java service for its first page of 20 and lists the treatments; a row opens its voucher. */
@RunWith(RobolectricTestRunner.class)
public class TreatmentHistoryTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheTreatmentsWithNameSexAndAge() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        DoctorBean.privateDoctorId = 0; // a static the video screens set: none is left from another test
        Activity launcher = AppRun.launch();
        TreatmentHistoryDecorator.Companion.openActivity(launcher);
        Activity history = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/operation/app/account/receptionRecord/0") != null);

        Request sent = Backend.last("GET", "/api/operation/app/account/receptionRecord/0");
        assertEquals("1", sent.queryParams.get("pageNumber"));
        assertEquals("20", sent.queryParams.get("pageSize"));
        RecyclerView list = history.findViewById(R.id.treatment_list);
        AppRun.waitFor(() -> list.getChildCount() >= 2 && list.getChildAt(1).getHeight() > 0);
        assertEquals("韩梅 | 女 28岁", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());

        list.getChildAt(0).findViewById(R.id.detail).performClick();
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/operation/app/account/getConclusion/4") != null);
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.tv_complaint_content)).length() > 0);
        assertNotNull(Backend.last("GET", "/api/operation/app/account/getConclusion/4"));
        assertEquals("Poor sleep", ((TextView) detail.findViewById(R.id.tv_complaint_content)).getText().toString());
        assertEquals("Rest early", ((TextView) detail.findViewById(R.id.tv_suggest_content)).getText().toString());
    }
}
