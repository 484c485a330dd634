package com.kw13.app.decorators.schedule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** The offline schedule form's address row opens the address dialog; the area picked and the detail typed come back to the form. */
@RunWith(RobolectricTestRunner.class)
public class OfflineAddressInputTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity form;

    /** The offline schedule's form, opened from the schedule screen, with its address dialog shown and laid out. */
    private Dialog openAddressDialog() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account/offlineaddress"),
                new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        DoctorScheduleDecorator.start(AppRun.launch());
        Activity schedule = AppRun.open(AppRun.next());
        AppRun.idle(300);
        AppRun.click(schedule, R.id.offline);
        form = AppRun.open(AppRun.next());
        AppRun.idle(500);
        AppRun.click(form, R.id.tvAddressEdit);
        Dialog dialog = shown(R.id.address_recycler);
        AppRun.idle(200);
        View root = dialog.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(dialog.getWindow().getAttributes().height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, root.getMeasuredHeight());
        return dialog;
    }

    /** In the area picker: the first province, then its first city and first zone. */
    private static void pickTheFirstAreas() throws InterruptedException {
        for (int level = 0; level < 3; level++) {
            RecyclerView areas = shown(R.id.tab_select).findViewById(R.id.recycler);
            AppRun.waitFor(() -> areas.getAdapter() != null && areas.getAdapter().getItemCount() > 0);
            areas.measure(0, 0);
            areas.layout(0, 0, 1000, 2000);
            areas.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
    }

    private static Dialog shown(int id) throws InterruptedException {
        Dialog[] found = new Dialog[1];
        AppRun.waitFor(() -> {
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                if (dialog.isShowing() && dialog.findViewById(id) != null) {
                    found[0] = dialog;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    @Test
    public void typedAddressComesBackToTheForm() throws Exception {
        Dialog dialog = openAddressDialog();
        View root = dialog.getWindow().getDecorView();
        // top to bottom: close, area, detail, 保存为常用地址, the saved addresses, then 清空 and 确定 on the sheet
        int[] order = {R.id.ivClose, R.id.rlyAddressAreaSelection, R.id.etAddressDetail, R.id.cbSaveCommon, R.id.address_recycler, R.id.confirm};
        int bottom = 0;
        int[] at = new int[2];
        for (int id : order) {
            View view = root.findViewById(id);
            view.getLocationInWindow(at);
            assertTrue(view.getResources().getResourceEntryName(id), view.isShown() && view.getHeight() > 0 && at[1] >= bottom);
            bottom = at[1] + view.getHeight();
        }
        assertTrue(bottom <= root.getHeight());
        View clean = root.findViewById(R.id.tvClean);
        clean.getLocationInWindow(at);
        assertTrue(clean.isShown() && clean.getHeight() > 0 && at[1] + clean.getHeight() <= root.getHeight());
        assertEquals("清空 确定 保存为常用地址", ((TextView) clean).getText() + " " + ((TextView) root.findViewById(R.id.confirm)).getText()
                + " " + ((TextView) root.findViewById(R.id.cbSaveCommon)).getText());
        RecyclerView saved = root.findViewById(R.id.address_recycler);
        assertEquals("浙江省杭州市西湖区文三路1号", ((TextView) saved.getChildAt(0)).getText().toString());

        // the area from the picker, province to zone, then the detail typed
        root.findViewById(R.id.rlyAddressAreaSelection).performClick();
        pickTheFirstAreas();
        assertEquals("广东省 广州市 天河区", ((TextView) root.findViewById(R.id.tvAddress)).getText().toString());
        ((EditText) root.findViewById(R.id.etAddressDetail)).setText("天河路100号");
        root.findViewById(R.id.confirm).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("广东省广州市天河区天河路100号", ((TextView) form.findViewById(R.id.address_tx)).getText().toString());
    }

    /** A saved address picked and then given another area stays as saved: picked again, it shows its own area. */
    @Test
    public void savedAddressKeepsItsAreaWhenAnotherAreaIsPicked() throws Exception {
        View root = openAddressDialog().getWindow().getDecorView();
        RecyclerView saved = root.findViewById(R.id.address_recycler);
        TextView area = root.findViewById(R.id.tvAddress);

        saved.getChildAt(0).performClick();
        assertEquals("浙江省 杭州市 西湖区", area.getText().toString());
        root.findViewById(R.id.rlyAddressAreaSelection).performClick();
        // the picker opens on the saved area; its province tab goes back to the provinces
        com.google.android.material.tabs.TabLayout tabs = shown(R.id.tab_select).findViewById(R.id.tab_select);
        AppRun.waitFor(() -> tabs.getTabCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        tabs.getTabAt(0).select();
        pickTheFirstAreas();
        assertEquals("广东省 广州市 天河区", area.getText().toString());
        saved.getChildAt(0).performClick();
        assertEquals("浙江省 杭州市 西湖区", area.getText().toString());
        assertEquals("文三路1号", ((EditText) root.findViewById(R.id.etAddressDetail)).getText().toString());
    }
}
