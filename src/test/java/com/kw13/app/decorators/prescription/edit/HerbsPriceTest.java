package com.kw13.app.decorators.prescription.edit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator;
import com.kw13.app.model.bean.HerbsBean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** Herbs handed back from the herb editor are priced (calculatPrice) and the price is shown on the form. */
@RunWith(RobolectricTestRunner.class)
public class HerbsPriceTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void editedHerbsArePricedByThePharmacy() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orderedit"), new File("src/test/resources/backend/legacy"),
                new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        OnlineChooseMedicineDecorator.Companion.start(launcher, "fromOnlinePrescribe", -1, false, null, -10086);
        Activity online = AppRun.open(AppRun.next());
        AppRun.idle(800);

        AppRun.click(online, R.id.btn_edit);
        Intent edit = AppRun.next();
        HerbsPageData herbs = edit.getBundleExtra("arguments").getParcelable("obj_arguments");
        HerbsBean herb = new HerbsBean();
        herb.setId(11);
        herb.setName("甘草");
        herb.setValue(10f);
        herb.setUnit("g");
        herbs.getMedicines().add(herb);
        shadowOf(online).receiveResult(edit, Activity.RESULT_OK, new Intent().putExtra("herbs", herbs));
        AppRun.waitFor(() -> "¥12.50".equals(((TextView) online.findViewById(R.id.herbs_cost)).getText().toString()));

        JSONObject asked = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/calculate/price").body);
        assertEquals(7, asked.getInt("pharmacy_id"));
        assertEquals(8, asked.getInt("manufacture_id"));
        JSONObject sent = new JSONArray(asked.getString("herbs")).getJSONObject(0);
        assertEquals(11, sent.getInt("id"));
        assertEquals("甘草", sent.getString("name"));
        assertEquals("¥12.50", ((TextView) online.findViewById(R.id.herbs_cost)).getText().toString());
    }
}
