package com.kw13.app.decorators.prescription.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** An order (a 膏方 prescription) opened again for editing: its sub-materials and its pharmacy. */
@RunWith(RobolectricTestRunner.class)
public class OrderMedicinesEditTest {
    private Activity order;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orderedit"),
                new File("src/test/resources/backend/onlinesubmit"),
                new File("src/test/resources/backend/onlineedit"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PrescriptionOpenHelper.INSTANCE.startDefaultPrescriptionForOpenAgain(launcher, 77, -1);
        order = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "蜂蜜".equals(text(order, R.id.tvSubMaterials)));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void subMaterialsChosenInTheTagDialogAreShownAndStored() throws Exception {
        assertEquals("蜂蜜", text(order, R.id.tvSubMaterials));
        AppRun.click(order, R.id.tvIngredients);
        // a loading dialog that a pending request opens may come after it, so it is looked up by type
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof AuEditTagDialog && d.findViewById(R.id.layout_tags) != null));
        Dialog dialog = shown(AuEditTagDialog.class);
        // titled 辅料, dark words on the light sheet
        TextView title = dialog.findViewById(R.id.title_tv);
        assertEquals("辅料", title.getText().toString());
        assertTrue(android.graphics.Color.luminance(title.getCurrentTextColor()) < 0.5f);
        Backend.Request asked = Backend.last("GET", "/api/doctor/prescription/subsidiarymaterials");
        assertEquals("8", asked.queryParams.get("manufacture_id"));
        assertEquals("7", asked.queryParams.get("pharmacy_id"));

        // the order's own sub-material is ticked; the doctor swaps it for another
        CheckBox honey = box(dialog, "蜂蜜");
        assertTrue(honey.isChecked());
        honey.performClick();
        box(dialog, "冰糖").performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        AppRun.idle(300);
        assertFalse(dialog.isShowing());
        assertEquals("冰糖", text(order, R.id.tvSubMaterials));

        // previewed and stored with the new sub-material
        AppRun.click(order, R.id.submit_button);
        Activity preview = AppRun.open(AppRun.next());
        assertEquals("冰糖", text(preview, R.id.tvIngredients));
        AppRun.click(preview, R.id.submitBtn);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription") != null);
        AppRun.idle(500);
        JSONObject stored = new JSONObject(Backend.last("POST", "/api/doctor/prescription/v3/storePublicPrescription").body);
        assertEquals("[32]", stored.get("subsidiary_materials").toString());
    }

    @Test
    public void pharmacyDetailIsShownAndAPharmacyIsSetOnTop() throws Exception {
        AppRun.click(order, R.id.tvReplacePharmacy);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof SelectPharmacyDialog && ((RecyclerView) d.findViewById(R.id.recyclerView_list)).getAdapter().getItemCount() > 0));
        Dialog select = shown(SelectPharmacyDialog.class);
        RecyclerView list = select.findViewById(R.id.recyclerView_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);

        row.findViewById(R.id.ivPharmacyAbout).performClick();
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/V2/pharmacy/7/detail") != null);
        AppRun.waitFor(() -> ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PharmacyDetailDialog && d.isShowing()));
        assertNotNull(Backend.last("GET", "/api/doctor/prescription/V2/pharmacy/7/detail"));
        PharmacyDetailDialog detail = (PharmacyDetailDialog) shown(PharmacyDetailDialog.class);
        assertEquals("仁和药房", detail.getTitleView().getText().toString());
        detail.dismiss();

        // a long press offers "set on top"; the choice is sent with the dialog's method
        row.performLongClick();
        row.findViewById(R.id.ll_set_top).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/pharmacy/top/set") != null);
        AppRun.waitFor(() -> "设置成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONObject top = new JSONObject(Backend.last("POST", "/api/doctor/pharmacy/top/set").body);
        assertEquals(8, top.getInt("manufacture_id"));
        assertEquals(7, top.getInt("pharmacy_id"));
        assertEquals("Enable", top.getString("type"));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
    }

    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) return dialog;
        }
        throw new AssertionError(type.getSimpleName() + " not shown");
    }

    private static CheckBox box(Dialog dialog, String name) {
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, name, View.FIND_VIEWS_WITH_TEXT);
        return (CheckBox) found.get(0);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
