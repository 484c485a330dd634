package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.prescription.online.HerbsPageData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.Duration;

import backend.Backend;

/** A template the doctor keeps (pres_templates_info) is found in the selector's search and fills it with its herbs. */
@RunWith(RobolectricTestRunner.class)
public class HerbsTemplateTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aChosenTemplateFillsTheSelectorsHerbs() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbs"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        HerbsPageData page = new HerbsPageData();
        page.setPharmacyId(5);
        page.setMethodId(1);
        HerbsDefaultSelectorDecorator.Companion.startForResult(launcher, page, 50071,
                null, null, null, null, false, false, true, false, null);
        Activity herbs = AppRun.open(AppRun.next());
        AppRun.idle(800);

        RecyclerView selection = herbs.findViewById(R.id.rv_selection);
        layout(selection);
        ((EditText) selection.findViewHolderForAdapterPosition(selection.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.et_input)).setText("四物");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView found = herbs.findViewById(R.id.rv_choose);
        layout(found);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("四物汤", ((TextView) found.getChildAt(0).findViewById(R.id.tv_herb_name)).getText().toString());
        found.getChildAt(0).performClick();
        AppRun.waitFor(() -> ((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 2味、 24g"));

        String sent = Backend.last("POST", "/api/doctor/prescription/phar_herbs_info").body;
        assertTrue(sent, sent.contains("\"template_list\":[901]") && sent.contains("\"pharmacy_id\":5"));
        assertTrue(((TextView) herbs.findViewById(R.id.tv_selection_tip)).getText().toString().startsWith("共 2味、 24g"));
    }

    private static void layout(RecyclerView list) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
    }
}
