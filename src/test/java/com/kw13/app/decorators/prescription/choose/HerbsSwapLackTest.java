package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;
import com.kw13.app.model.bean.HerbsBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** A herb the pharmacy lacks is swapped, from the selector's banner, for the herb the server offers. */
@RunWith(RobolectricTestRunner.class)
public class HerbsSwapLackTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aLackingHerbIsSwappedForTheOfferedOne() throws Exception {
        Activity herbs = openWithLacking(13, "川芎", "共有1味药可替换药材 点击【一键替换】");

        String sent = Backend.last("POST", "/api/doctor/prescription/replace_herbs").body;
        assertTrue(sent, sent.contains("\"herbs\":[13]") && sent.contains("\"pharmacy_id\":5") && sent.contains("\"mid\":1"));
        assertEquals("共有1味药可替换药材 点击【一键替换】",
                ((TextView) herbs.findViewById(R.id.tvChangeHerbTip)).getText().toString());
        AppRun.click(herbs, R.id.rlyChangeHerbHolder);
        AppRun.idle(300);
        Dialog swap = ShadowDialog.getLatestDialog();
        swap.findViewById(R.id.tvConfirm).performClick();
        AppRun.idle(500);

        assertTrue(((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 1味、 6g"));
        AppRun.click(herbs, R.id.tv_confirm);
        assertTrue(herbs.isFinishing());
        HerbsPageData result = (HerbsPageData) shadowOf(herbs).getResultIntent().getParcelableExtra("herbs");
        assertEquals("白芷", result.getMedicines().get(0).getName());
        assertEquals("6.0", result.getMedicines().get(0).getWeight());
    }

    /** The server offers no swap for this herb: the selector points to the pharmacies that have all herbs and won't confirm. */
    @Test
    public void aLackingHerbWithoutOfferPointsToAFullPharmacy() throws Exception {
        Activity herbs = openWithLacking(15, "细辛", "共有1个药房药材齐全 点击【更换药房】");
        Backend.Request full = Backend.last("GET", "/api/doctor/prescription/v3/getpharmacy");
        assertEquals("15", full.queryParams.get("herbIds"));
        assertEquals("1", full.queryParams.get("all_herb_must"));
        assertEquals("共有1个药房药材齐全 点击【更换药房】",
                ((TextView) herbs.findViewById(R.id.tvChangeHerbTip)).getText().toString());
        AppRun.click(herbs, R.id.tv_confirm);
        AppRun.idle(300);
        assertFalse(herbs.isFinishing());
    }

    /** A searched herb this pharmacy lacks tells how many pharmacies have it. */
    @Test
    public void aSearchedHerbThePharmacyLacksCountsThePharmaciesThatHaveIt() throws Exception {
        Activity herbs = openWithLacking(15, "细辛", "共有1个药房药材齐全 点击【更换药房】");
        RecyclerView selection = herbs.findViewById(R.id.rv_selection);
        selection.measure(0, 0);
        selection.layout(0, 0, 1080, 1920);
        ((EditText) selection.findViewHolderForAdapterPosition(selection.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.et_input)).setText("chuanxiong");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the search key is throttled
        RecyclerView found = herbs.findViewById(R.id.rv_choose);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals("川芎", ((TextView) found.getChildAt(0).findViewById(R.id.tv_herb_name)).getText().toString());
        assertEquals("无货,2个药房有", ((TextView) found.getChildAt(0).findViewById(R.id.tvHerbHint)).getText().toString());
    }

    private static Activity openWithLacking(int id, String name, String tip) throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbs"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsBean lacking = new HerbsBean();
        lacking.setId(id);
        lacking.setName(name);
        lacking.setUnit("克");
        lacking.setWeight("6");
        page.getMedicines().add(lacking);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> tip.equals(((TextView) herbs.findViewById(R.id.tvChangeHerbTip)).getText().toString()));
        return herbs;
    }
}
