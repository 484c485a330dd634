package com.kw13.app.decorators.prescription.choose;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;
import com.kw13.app.model.bean.HerbsBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import kotlin.Unit;

import backend.Backend;

/** A herb found in the selector's search is added with the weight typed for it. */
@RunWith(RobolectricTestRunner.class)
public class HerbsSearchAddTest {
    private Activity herbs;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbcatalogue"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        herbs = AppRun.open(AppRun.next());
        AppRun.idle(800);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aSearchedHerbIsAddedWithItsWeight() throws Exception {
        assertEquals("1", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("mid"));
        assertEquals("5", Backend.last("GET", "/api/doctor/prescription/v5/herbs").queryParams.get("pharmacy_id"));
        RecyclerView selection = herbs.findViewById(R.id.rv_selection);
        row(selection, selection.getAdapter().getItemCount() - 1).setText("秦归");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the search key is throttled
        RecyclerView found = herbs.findViewById(R.id.rv_choose);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("当归", ((TextView) found.getChildAt(0).findViewById(R.id.tv_herb_name)).getText().toString());
        found.getChildAt(0).performClick();
        AppRun.idle(300);

        row(selection, 0).setText("10");
        AppRun.idle(300);
        assertTrue(((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 1味、 10g"));
        AppRun.click(herbs, R.id.tv_confirm);
        assertTrue(herbs.isFinishing());
        HerbsPageData result = (HerbsPageData) shadowOf(herbs).getResultIntent().getParcelableExtra("herbs");
        assertEquals("当归", result.getMedicines().get(0).getName());
        assertEquals("10.0", result.getMedicines().get(0).getWeight());
    }

    @Test
    public void aHerbWithoutWeightIsNotReturned() throws Exception {
        RecyclerView selection = herbs.findViewById(R.id.rv_selection);
        row(selection, selection.getAdapter().getItemCount() - 1).setText("huangqi");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView found = herbs.findViewById(R.id.rv_choose);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        found.getChildAt(0).performClick();
        AppRun.idle(300);
        AppRun.click(herbs, R.id.tv_confirm);
        AppRun.idle(300);
        assertFalse(herbs.isFinishing());
        assertEquals("请输入黄芪药品数量", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHerbsPresetAmountsAreOneChoice() throws Exception {
        HerbsBean herb = new HerbsBean();
        herb.setName("当归");
        herb.setUnit("克");
        MedicineEditDialogFragment2<HerbsBean> dialog = MedicineEditDialogFragment2.Companion.newInstance();
        dialog.show(((FragmentActivity) herbs).getSupportFragmentManager(), herb, true, h -> Unit.INSTANCE);
        AppRun.idle(300);
        View root = dialog.getDialog().getWindow().getDecorView();
        RadioGroup presets = root.findViewById(R.id.static_count_options_radiogroup);
        assertEquals("5克|10克|15克|20克|", texts(presets));
        root.findViewById(R.id.radio_shortcut_2).performClick();
        assertEquals("10", ((EditText) root.findViewById(R.id.et_medicine_value)).getText().toString());
        root.findViewById(R.id.radio_shortcut_3).performClick();
        assertEquals(R.id.radio_shortcut_3, presets.getCheckedRadioButtonId());
        assertFalse(((RadioButton) root.findViewById(R.id.radio_shortcut_2)).isChecked());
    }

    private static EditText row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.et_input);
    }
}
