package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.CpmsData;
import com.kw13.app.decorators.prescription.online.MedicineData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** Adding Western medicines to a prescription, class by class. */
@RunWith(RobolectricTestRunner.class)
public class AddMedicinesTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescriptions"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aMedicineClassListsItsMedicines() throws Exception {
        Activity launcher = AppRun.launch();
        AddMedicinesDecorator.Companion.start(launcher, new MedicineData(), true, 50073);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(AddMedicinesDecorator.class));
        Activity medicines = AppRun.open(next);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/lru/drugs") != null && ((RecyclerView) medicines.findViewById(R.id.class_recycler)).getAdapter().getItemCount() > 0);

        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v2/class/medicines").queryParams.get("page"));
        assertEquals("Medicine", Backend.last("GET", "/api/doctor/prescription/lru/drugs").queryParams.get("type"));
        RecyclerView classes = medicines.findViewById(R.id.class_recycler);
        classes.measure(0, 0);
        classes.layout(0, 0, 1080, 1920);
        TextView group = (TextView) classes.getChildAt(0);
        assertEquals("OTC", group.getText().toString());

        group.performClick();
        AppRun.idle(500);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ArrayList<View> shown = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(shown, "阿莫西林胶囊", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, shown.size());
    }

    @Test
    public void theHealthRecipesScreenShowsItsClassTitle() throws Exception {
        Activity launcher = AppRun.launch();
        AddCpmDecorator.Companion.start(launcher, new CpmsData(), 50074);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(AddCpmDecorator.class));
        Activity cpms = AppRun.open(next);
        AppRun.idle(500);

        assertEquals("养生方", ((TextView) cpms.findViewById(R.id.toolbar_title)).getText().toString());
        TextView classTitle = cpms.findViewById(R.id.cpm_title_class_show);
        assertEquals(View.VISIBLE, classTitle.getVisibility());
        assertEquals("养生方分类", classTitle.getText().toString());
    }
}
