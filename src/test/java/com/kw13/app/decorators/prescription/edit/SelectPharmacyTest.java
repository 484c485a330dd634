package com.kw13.app.decorators.prescription.edit;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator;
import com.kw13.app.decorators.prescription.online.HerbsPageData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** The herb selector's pharmacy dialog switches the method and the pharmacy of the order. */
@RunWith(RobolectricTestRunner.class)
public class SelectPharmacyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbcatalogue"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void anotherMethodAndPharmacyAreChosen() throws Exception {
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        AppRun.idle(800);

        AppRun.click(herbs, R.id.lly_pharmacy_holder);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog && ((RecyclerView) d.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0));
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            if (shown instanceof SelectPharmacyDialog) {
                dialog = shown;
            }
        }
        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("manufacture_id"));
        View granule = item(dialog, R.id.recyclerView, 1);
        assertEquals("颗粒", ((TextView) granule.findViewById(R.id.tvMethodName)).getText().toString());
        granule.performClick();
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog && ((RecyclerView) d.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0));
        assertEquals("2", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("manufacture_id"));

        View pharmacy = item(dialog, R.id.recyclerView_list, 0);
        assertEquals("仁和药房", ((TextView) pharmacy.findViewById(R.id.tvPharmacyName)).getText().toString());
        pharmacy.performClick();
        TextView chosen = herbs.findViewById(R.id.tv_pharmacy_name);
        AppRun.waitFor(() -> "颗粒-仁和药房".equals(chosen.getText().toString()));
        assertEquals("7", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("pharmacy_id"));
        assertEquals("2", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("mid"));
    }

    @Test
    public void aMethodNoLongerOfferedLeavesThePickToTheDoctor() throws Exception {
        // the order's method (3) is not among the server's methods: the dialog lists them, none picked, and loads the
        // pharmacies of the one tapped (it crashed on the missing method and showed no method)
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(3);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        AppRun.idle(800);

        AppRun.click(herbs, R.id.lly_pharmacy_holder);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog && ((RecyclerView) d.findViewById(R.id.recyclerView)).getAdapter().getItemCount() == 2));
        Dialog dialog = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof SelectPharmacyDialog).reduce((a, b) -> b).get();
        assertEquals(0, ((RecyclerView) dialog.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount());
        View slices = item(dialog, R.id.recyclerView, 0);
        assertEquals(View.GONE, slices.findViewById(R.id.ivMethodSelectionTag).getVisibility());
        slices.performClick();
        AppRun.waitFor(() -> ((RecyclerView) dialog.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0);
        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy").queryParams.get("manufacture_id"));
    }

    private static View item(Dialog dialog, int list, int position) {
        RecyclerView rv = dialog.findViewById(list);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }
}
