package com.kw13.app.decorators.prescription.templete;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The template list (by the home screen's route) and loading a template into a prescription. */
@RunWith(RobolectricTestRunner.class)
public class TemplateListTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/prescriptions"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static RecyclerView list(Activity screen) {
        RecyclerView list = screen.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void templateIndexListsTheDoctorsTemplates() throws Exception {
        IntentUtils.gotoActivity(launcher, "prescribe/template/index");
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(TemplateListForLoadDecorate.class));
        Activity templates = AppRun.open(next);
        assertNotNull(templates.findViewById(R.id.toolbar)); // the screen has its toolbar (back)
        AppRun.waitFor(() -> list(templates).findViewById(R.id.model) != null);

        Backend.Request request = Backend.last("GET", "/api/doctor/v2/pt/index");
        assertEquals("Ordinary", request.queryParams.get("type"));
        assertEquals("LoadPreTpl", request.queryParams.get("list_type"));
        RecyclerView list = list(templates);
        assertEquals("四君子汤", ((TextView) list.getChildAt(0).findViewById(R.id.model)).getText().toString());
        assertEquals("人参9g、甘草6g", ((TextView) list.getChildAt(0).findViewById(R.id.tv_herbs_content)).getText().toString());
        assertTrue(list.getChildAt(0).findViewById(R.id.herb_group).isShown() && !list.getChildAt(0).findViewById(R.id.cpm_group).isShown());
        android.view.View edit = list.getChildAt(0).findViewById(R.id.rly_edit); // the doctor's own template: 编辑 opens its edit page
        assertEquals("编辑|", com.kw13.app.decorators.order.MyPrescriptionTest.texts(edit));
        assertTrue(edit.getHeight() > 0);
        edit.performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(TemplateEditDecorate.class));
    }

    @Test
    public void loadingSendsTheCheckedTemplatesOnlyOnceOneIsChecked() throws Exception {
        TemplateListForLoadDecorate.Companion.startForResult(launcher, true, 50003, null, false, "");
        Activity templates = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> list(templates).findViewById(R.id.model) != null);

        AppRun.click(templates, R.id.btnLoad);
        AppRun.idle(700); // the button takes one click in 600 ms
        assertEquals("请选择要导入的模板", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/v2/pt/load"));

        list(templates).getChildAt(0).performClick();
        assertTrue(templates.findViewById(R.id.btnLoad).isEnabled());
        AppRun.click(templates, R.id.btnLoad);
        AppRun.waitFor(templates::isFinishing);
        assertEquals("{\"ids\":[71]}", Backend.last("POST", "/api/doctor/v2/pt/load").body);
        assertTrue(templates.isFinishing());
        assertEquals(20011, shadowOf(templates).getResultIntent().getIntExtra("loadTemplateType", 0));
    }
}
