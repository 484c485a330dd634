package com.kw13.app.decorators.prescription.templete;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PTemplateBean;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** A template's detail (its route, as the template search opens it), edited by its 编辑 menu and saved. */
@RunWith(RobolectricTestRunner.class)
public class TemplateEditTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orders"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The detail of the template 四君子汤 (71), once its usage has loaded. */
    private static Activity openDetail() throws Exception {
        Activity launcher = AppRun.launch();
        PTemplateBean template = new PTemplateBean();
        template.setId(71);
        template.setName("四君子汤");
        IntentUtils.gotoActivity(launcher, "prescribe/template/detail", template);
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> texts(detail.findViewById(R.id.medicine_time_text)).contains("饭后服用"));
        return detail;
    }

    @Test
    public void detailEditedAndSavedUpdatesTheTemplate() throws Exception {
        Activity detail = openDetail();

        assertEquals("pt_detail", Backend.last("GET", "/api/doctor/v2/pt/71/show").header("app_action_id"));
        assertEquals("四君子汤", ((EditText) detail.findViewById(R.id.et_name)).getText().toString());
        assertTrue(texts(detail.findViewById(R.id.medicine_time_text)).contains("饭后服用"));
        assertEquals("禁忌|忌生冷|", texts(detail.findViewById(R.id.medicine_taboo_layout)));
        // the detail is read-only: the herbs' edit controls are hidden with their holder
        assertEquals("", texts(detail.findViewById(R.id.rl_edit_and_modify)));

        Toolbar toolbar = detail.findViewById(R.id.toolbar);
        toolbar.getMenu().performIdentifierAction(R.id.menu_item_text, 0);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(TemplateEditDecorate.class));
        Activity edit = AppRun.open(next);
        AppRun.idle(500);
        assertEquals("修改药品|", texts(edit.findViewById(R.id.rl_edit_and_modify)));
        EditText name = edit.findViewById(R.id.et_name);
        assertEquals("四君子汤", name.getText().toString());
        name.setText("四君子汤加减");
        AppRun.click(edit, R.id.btn_save);
        AppRun.waitFor(edit::isFinishing);

        Backend.Request sent = Backend.last("POST", "/api/doctor/v2/pt/71/update");
        assertEquals("pt_update", sent.header("app_action_id"));
        JsonObject form = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("四君子汤加减", form.get("name").getAsString());
        assertEquals(2, form.getAsJsonArray("herbs").size());
        assertEquals("人参", form.getAsJsonArray("herbs").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("饭后服用", form.get("usage_medicine_timing").getAsString());
        assertTrue(edit.isFinishing());
        assertEquals(20010, shadowOf(edit).getResultCode());
    }

    /** The back key on the template's edit form left as it was closes it without asking to save. */
    @Test
    public void backOnTheUnchangedFormClosesIt() throws Exception {
        Activity detail = openDetail();
        ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.menu_item_text, 0);
        Activity edit = AppRun.open(AppRun.next());
        AppRun.idle(500);
        assertEquals("四君子汤", ((EditText) edit.findViewById(R.id.et_name)).getText().toString());

        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        edit.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppRun.idle(300);
        assertTrue(edit.isFinishing());
        assertNull(Backend.last("POST", "/api/doctor/v2/pt/71/update"));
    }
}
