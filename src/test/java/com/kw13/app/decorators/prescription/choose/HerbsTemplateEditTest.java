package com.kw13.app.decorators.prescription.choose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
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

/** The herbs selector in template mode (a template's herbs being edited) finds a herb by its pinyin initials and returns it with its weight. */
@RunWith(RobolectricTestRunner.class)
public class HerbsTemplateEditTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void aTemplatesHerbIsChosenWithItsWeight() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/herbs"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        HerbsTemplateSelectionDecorator.Companion.startForResult(launcher, new HerbsPageData(), 50072);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(HerbsTemplateSelectionDecorator.class));
        Activity herbs = AppRun.open(next);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/prescription/v1/herbs") != null);
        AppRun.idle(800);
        assertTrue(Backend.last("GET", "/api/doctor/prescription/v1/herbs") != null);

        RecyclerView selection = herbs.findViewById(R.id.rv_selection);
        row(selection, selection.getAdapter().getItemCount() - 1).setText("hq");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        RecyclerView found = herbs.findViewById(R.id.rv_choose);
        found.measure(0, 0);
        found.layout(0, 0, 1080, 1920);
        assertEquals(1, found.getAdapter().getItemCount());
        assertEquals("黄芪", ((TextView) found.getChildAt(0).findViewById(R.id.tv_herb_name)).getText().toString());
        found.getChildAt(0).performClick();
        AppRun.idle(300);
        row(selection, 0).setText("12");
        AppRun.idle(300);

        AppRun.click(herbs, R.id.tv_confirm);
        assertTrue(herbs.isFinishing());
        HerbsPageData result = (HerbsPageData) shadowOf(herbs).getResultIntent().getParcelableExtra("herbs");
        assertEquals("黄芪", result.getMedicines().get(0).getName());
        assertEquals("12.0", result.getMedicines().get(0).getWeight());
    }

    private static EditText row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.et_input);
    }
}
