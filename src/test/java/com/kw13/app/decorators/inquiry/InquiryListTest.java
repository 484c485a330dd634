package com.kw13.app.decorators.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** The questionnaire list shows the templates; the must-fill switch follows the server's answer. */
@RunWith(RobolectricTestRunner.class)
public class InquiryListTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTemplatesAndTogglesMustFill() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        InquiryListDecorator.Companion.actionStart(launcher);
        Activity list = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "共2个".equals(((TextView) list.findViewById(R.id.tvInquiryCount)).getText().toString()));

        assertEquals("共2个", ((TextView) list.findViewById(R.id.tvInquiryCount)).getText().toString());
        assertFalse(list.findViewById(R.id.check_iv).isSelected());
        assertTrue(list.findViewById(R.id.check_iv).getHeight() > 0);

        // a finger on the switch picture reaches the bound word's row lying under it
        AppRun.tap(list, list.findViewById(R.id.check_iv));
        AppRun.waitFor(() -> list.findViewById(R.id.check_iv).isSelected());
        assertEquals("1", Backend.last("POST", "/api/doctor/inquiry/filltoggle").form.get("toggle"));
        assertTrue(list.findViewById(R.id.check_iv).isSelected());
    }

    /** 创建问诊单's sheet offers 新建问诊单 and 从模板创建 to a finger; the template sheet lists the forms and opens the editor with the one picked. */
    @Test
    public void theCreateSheetOpensTheEditorNewOrFromAPickedForm() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        InquiryListDecorator.Companion.actionStart(AppRun.launch());
        Activity list = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) list.findViewById(R.id.recycler)).getChildCount() == 2);

        AppRun.click(list, R.id.create_inquiry_tv);
        Dialog sheet = ShadowDialog.getLatestDialog();
        AppRun.waitFor(() -> sheet.findViewById(R.id.create_template).isLaidOut());
        assertEquals("新建问诊单", ((TextView) sheet.findViewById(R.id.create_new_text)).getText().toString());
        assertEquals("从模板创建", ((TextView) sheet.findViewById(R.id.create_template_text)).getText().toString());
        assertTrue(sheet.findViewById(R.id.create_new).getHeight() > 0 && sheet.findViewById(R.id.create_template).getHeight() > 0);
        AppRun.tap(sheet, sheet.findViewById(R.id.create_new));
        assertTrue(AppRun.decorators(AppRun.next()).contains(InquiryEditDecorator.class));
        assertFalse(sheet.isShowing());

        AppRun.click(list, R.id.create_inquiry_tv);
        AppRun.waitFor(() -> sheet.findViewById(R.id.create_template).isLaidOut());
        AppRun.tap(sheet, sheet.findViewById(R.id.create_template));
        Dialog templates = ShadowDialog.getLatestDialog();
        assertEquals("从模板创建", ((TextView) templates.findViewById(R.id.title)).getText().toString());
        RecyclerView rows = templates.findViewById(R.id.list);
        AppRun.waitFor(() -> rows.getChildCount() == 2 && rows.getChildAt(1).getHeight() > 0);
        assertEquals("Sleep", ((TextView) rows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        AppRun.tap(templates, rows.getChildAt(1));
        AppRun.tap(templates, templates.findViewById(R.id.confirm_btn));
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/inquiry/tpldetail/v3") != null);
        assertEquals("2", Backend.last("GET", "/api/doctor/inquiry/tpldetail/v3").queryParams.get("tplid"));
    }

    /** The forms are laid out; one opens its questions, its share sheet and its editor with the rows' controls and 保存. */
    @Test
    public void aFormOpensItsQuestionsShareSheetAndEditor() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        InquiryListDecorator.Companion.actionStart(AppRun.launch());
        Activity list = AppRun.open(AppRun.next());
        RecyclerView forms = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> forms.getChildCount() == 2);
        assertTrue(forms.getChildAt(1).getHeight() > 0);
        assertEquals("设为默认", ((TextView) forms.getChildAt(1).findViewById(R.id.edit)).getText().toString());

        forms.getChildAt(1).performClick();
        Activity questions = AppRun.open(AppRun.next());
        RecyclerView rows = questions.findViewById(R.id.questions_list);
        AppRun.waitFor(() -> rows.getChildCount() >= 2);
        assertEquals("2", Backend.last("GET", "/api/doctor/inquiry/tpldetail/v3").queryParams.get("tplid"));

        AppRun.click(questions, R.id.button_send);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.idle(300);
        assertTrue(sheet.findViewById(R.id.studio_patient_ll).getHeight() > 0 && sheet.findViewById(R.id.wechat_ll).getHeight() > 0);
        sheet.findViewById(R.id.studio_patient_ll).performClick();
        Activity patients = AppRun.open(AppRun.next());
        RecyclerView receivers = patients.findViewById(R.id.recycler);
        AppRun.waitFor(() -> receivers.getChildCount() == 2);
        receivers.getChildAt(0).performClick();
        AppRun.idle(300);
        TextView send = ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok);
        assertEquals("发送", send.getText().toString());
        send.performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/inquiry/sendto/v2") != null);
        assertEquals("55", Backend.last("POST", "/api/doctor/inquiry/sendto/v2").form.get("pid"));

        AppRun.click(questions, R.id.btn_edit);
        Activity editor = AppRun.open(AppRun.next());
        RecyclerView edited = editor.findViewById(R.id.rv_question);
        AppRun.waitFor(() -> edited.getChildCount() == 3);
        assertEquals("第2题", ((TextView) edited.getChildAt(1).findViewById(R.id.tv_question_position)).getText().toString());
        assertTrue(edited.getChildAt(2).findViewById(R.id.fly_edit).getHeight() > 0);
        assertEquals("保存", ((Toolbar) editor.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_item_text).getTitle().toString());

        AppRun.click(editor, R.id.tv_new_question);
        Activity question = AppRun.open(AppRun.next());
        assertTrue(((RadioButton) question.findViewById(R.id.rv_single_choice)).isChecked());
        AppRun.click(question, R.id.rv_input);
        assertEquals(View.VISIBLE, question.findViewById(R.id.fly_input_holder).getVisibility());
        assertEquals(View.GONE, question.findViewById(R.id.rv_choice).getVisibility());
        assertTrue(question.findViewById(R.id.ev_question_hint).isShown());
    }
}
