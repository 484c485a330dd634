package com.kw13.app.decorators.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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
import java.util.ArrayList;

import backend.Backend;

/** H1: the submitted prescriptions list, reached by the home screen's route; a row opens its detail. */
@RunWith(RobolectricTestRunner.class)
public class MyPrescriptionTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescribe2"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    public static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.isShown()) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void submittedListShowsTheOrders() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescription/myorder/0");
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(MyPrescriptionDecorator.class));
        Activity orders = AppRun.open(next);
        AppRun.idle(800);

        Backend.Request request = Backend.last("GET", "/api/doctor/prescription/V2/indexnew");
        assertEquals("NewSubmit", request.queryParams.get("s"));
        assertEquals("prescription_history_submit", request.header("app_action_id"));
        RecyclerView list = orders.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        String shown = texts(list.getChildAt(0));
        assertTrue(shown, shown.startsWith("李四|男|42岁|在线开方|"));
        assertTrue(shown, shown.contains("|脾胃虚弱|中药-5剂-饮片,养生方2件|2026-12-01 09:30|"));
        assertTrue(shown, shown.endsWith("¥88.50|"));

        ((ViewGroup) list.getChildAt(0)).getChildAt(0).performClick(); // the row (its clRoot) opens its detail
        Intent detail = AppRun.next();
        assertTrue(AppRun.decorators(detail).contains(PrescriptionDetailDecorator.class));
    }
}
