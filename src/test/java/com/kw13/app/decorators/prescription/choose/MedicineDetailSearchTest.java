package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** A Western medicine's detail or explanation opened from the medicine list, and a medicine found by its keyword and added. */
@RunWith(RobolectricTestRunner.class)
public class MedicineDetailSearchTest {
    private FragmentActivity medicines;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/medicines"), new File("src/test/resources/backend/start"));
        PrescriptionOpenHelper.INSTANCE.startDefaultPrescription(AppRun.launch(), -1);
        Activity form = AppRun.open(AppRun.next());
        AppRun.idle(500);
        AppRun.click(form, R.id.tvChangeMedicine);
        medicines = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) medicines.findViewById(R.id.class_recycler)).getAdapter().getItemCount() > 0);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theDetailOfAListedMedicineShowsTheAnswer() throws Exception {
        Intent opened = viewDetailOf(0);
        assertTrue(AppRun.decorators(opened).contains(MedicineDetailDecorator.class));
        Activity detail = AppRun.open(opened);
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.big_title_show)).length() > 0);

        Backend.Request asked = Backend.last("GET", "/api/doctor/prescription/infodetail");
        assertEquals("801", asked.queryParams.get("id"));
        assertEquals("medicines", asked.queryParams.get("type"));
        assertEquals("阿莫西林胶囊", ((TextView) detail.findViewById(R.id.big_title_show)).getText().toString());
        assertEquals("amoxilin jiaonang", ((TextView) detail.findViewById(R.id.pinyin_show)).getText().toString());
        View row = item(detail.findViewById(R.id.desc_recycle), 0);
        assertEquals("用于敏感菌所致的感染", ((TextView) row.findViewById(R.id.right_content_show)).getText().toString());
    }

    /** A detail that comes without a picture still shows the medicine's name, pinyin and rows; the picture is left out. */
    @Test
    public void aDetailWithoutAPictureShowsTheRest() throws Exception {
        Backend.start(new File("src/test/resources/backend/medicines/nopicture"), new File("src/test/resources/backend/medicines"),
                new File("src/test/resources/backend/start"));
        Activity detail = AppRun.open(viewDetailOf(0));
        AppRun.waitFor(() -> ((TextView) detail.findViewById(R.id.big_title_show)).length() > 0);

        assertEquals("801", Backend.last("GET", "/api/doctor/prescription/infodetail").queryParams.get("id"));
        assertEquals("阿莫西林胶囊", ((TextView) detail.findViewById(R.id.big_title_show)).getText().toString());
        assertEquals("amoxilin jiaonang", ((TextView) detail.findViewById(R.id.pinyin_show)).getText().toString());
        View row = item(detail.findViewById(R.id.desc_recycle), 0);
        assertEquals("用于敏感菌所致的感染", ((TextView) row.findViewById(R.id.right_content_show)).getText().toString());
        assertEquals(View.GONE, detail.findViewById(R.id.medicine_img_show).getVisibility());
    }

    @Test
    public void aMedicineWithOnlyDirectionsShowsThemInItsExplanation() throws Exception {
        Intent opened = viewDetailOf(1);
        assertTrue(AppRun.decorators(opened).contains(MedicineExplainDecorator.class));
        Activity explain = AppRun.open(opened);
        assertEquals("成药", ((TextView) explain.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.waitFor(() -> shadowOf((WebView) explain.findViewById(R.id.web)).getLastLoadData() != null);

        assertEquals("803", Backend.last("GET", "/api/doctor/prescription/infodetail").queryParams.get("id"));
        assertFalse(explain.isFinishing());
        assertEquals("<p>一次2粒</p>", shadowOf((WebView) explain.findViewById(R.id.web)).getLastLoadData().data);
    }

    /** Taps the listed medicine at the position and its edit dialog's "view detail"; returns what that starts. */
    private Intent viewDetailOf(int position) throws Exception {
        item(medicines.findViewById(R.id.class_recycler), 0).performClick();
        AppRun.idle(500);
        item(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_list), position).performClick();
        AppRun.idle(500);
        Dialog edit = ((DialogFragment) medicines.getSupportFragmentManager().getFragments().get(0)).getDialog();
        edit.findViewById(R.id.tvViewDetail).performClick();
        return AppRun.next();
    }

    @Test
    public void aMedicineFoundByItsKeywordIsAdded() throws Exception {
        AppRun.click(medicines, R.id.btn_search);
        Intent searching = AppRun.next();
        Activity search = AppRun.open(searching);
        ((EditText) search.findViewById(R.id.search_edit)).setText("BuLuoFen");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800)); // the search key is throttled
        RecyclerView found = search.findViewById(R.id.recycler);
        AppRun.waitFor(() -> found.getAdapter() != null && found.getAdapter().getItemCount() > 0);
        assertEquals("buluofen", Backend.last("GET", "/api/doctor/prescription/v2/medicines").queryParams.get("medicineName"));
        item(found, 0).performClick();
        AppRun.idle(500);
        Dialog edit = ((DialogFragment) ((FragmentActivity) search).getSupportFragmentManager().getFragments().get(0)).getDialog();
        assertEquals("布洛芬缓释胶囊", ((TextView) edit.findViewById(R.id.tvTitle)).getText().toString());
        edit.findViewById(R.id.btnSave).performClick();
        AppRun.idle(300);
        assertTrue(search.isFinishing());

        shadowOf(medicines).receiveResult(searching, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        AppRun.idle(300);
        View row = item(medicines.findViewById(R.id.rv_choose), 0);
        assertTrue(((TextView) row.findViewById(R.id.name_show)).getText().toString().startsWith("布洛芬缓释胶囊"));

        // 关闭 (tvClose) leaves a search without choosing
        AppRun.click(medicines, R.id.btn_search);
        Activity again = AppRun.open(AppRun.next());
        AppRun.click(again, R.id.tvClose);
        assertTrue(again.isFinishing());
    }

    private static View item(RecyclerView rv, int position) {
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 1920);
        return rv.getChildAt(position);
    }
}
