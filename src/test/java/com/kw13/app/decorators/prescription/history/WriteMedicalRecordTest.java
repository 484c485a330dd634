package com.kw13.app.decorators.prescription.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;
import android.content.Intent;
import android.widget.EditText;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;

/** A record written from the patient's record list (its 写病历 button), previewed and saved. */
@RunWith(RobolectricTestRunner.class)
public class WriteMedicalRecordTest {
    private Activity write;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orders"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PatientBean patient = new PatientBean();
        patient.id = "77";
        patient.name = "李四";
        patient.sex = "男";
        patient.age = "42";
        CreateMedicalRecordDecorator.Companion.start(launcher, patient);
        Activity records = AppRun.open(AppRun.next());
        AppRun.idle(300);
        AppRun.click(records, R.id.tv_write);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(WriteMedicalRecordDecorator.class));
        write = AppRun.open(next);
        type(R.id.et_main, "胃脘胀痛三天");
        type(R.id.et_now, "食后加重");
        type(R.id.et_sensitive, "无");
        type(R.id.et_before, "慢性胃炎");
        type(R.id.et_diagnostic, "胃痛");
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private void type(int id, String text) {
        ((EditText) write.findViewById(id)).setText(text);
    }

    @Test
    public void previewShowsWhatWasTyped() throws Exception {
        assertEquals("写病历|", texts(write.findViewById(R.id.toolbar_title)));
        assertTrue(texts(write.findViewById(R.id.rly_date_area)).startsWith("就诊日期|")); // the date row holds its label and date
        // each input under its label, the import entries above the parts they fill
        String form = texts((View) write.findViewById(R.id.et_main).getParent());
        assertTrue(form, form.startsWith("李四|男|年龄|42|就诊日期|"));
        assertTrue(form, form.contains("|导入问诊单|主诉|胃脘胀痛三天|现病史|食后加重|过敏史|无|既往病史|慢性胃炎|辅助检查|中医四诊||导入处方|*诊断|胃痛|治疗意见||"));
        assertEquals("请输入中医四诊", ((EditText) write.findViewById(R.id.et_four_diagnostic)).getHint().toString());
        assertEquals("预览|提交|", texts(write.findViewById(R.id.bottom_tab)));
        assertTrue(write.findViewById(R.id.tvAdministrativeMeasure).getHeight() > 0);
        AppRun.click(write, R.id.addMedicinesForms);
        assertTrue(AppRun.decorators(AppRun.next()).contains(com.kw13.app.decorators.patient.PatientInquiryListDecorator.class));
        AppRun.click(write, R.id.addMedicinesArea);
        assertTrue(AppRun.decorators(AppRun.next()).contains(PrescriptionHistorySingleDecorator.class));
        type(R.id.et_opinion, "健脾和胃");
        AppRun.click(write, R.id.tvAdministrativeMeasure);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(RecordPreviewDecorator.class));
        Activity preview = AppRun.open(next);
        assertEquals("病历预览", ((TextView) preview.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.idle(300);

        String shown = texts(preview.findViewById(R.id.tv_name)) + texts(preview.findViewById(R.id.tv_status));
        assertEquals("李四  男  42岁|复诊|", shown);
        RecyclerView rows = preview.findViewById(R.id.rv_data);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 4000);
        String list = texts(rows);
        assertTrue(list, list.contains("主诉|胃脘胀痛三天|"));
        assertTrue(list, list.contains("诊断|胃痛|治疗意见|健脾和胃|"));
    }

    @Test
    public void submitSendsTheRecordAndFinishes() throws Exception {
        AppRun.click(write, R.id.tv_submit); // 治疗意见 still empty: nothing is sent
        AppRun.idle(300);
        assertEquals("请输入治疗意见", ShadowToast.getTextOfLatestToast()); // the hint of the empty field
        assertEquals("请输入治疗意见", ((EditText) write.findViewById(R.id.et_opinion)).getHint().toString());
        assertEquals(null, Backend.last("POST", "/api/doctor/patient/case/save"));

        type(R.id.et_opinion, "健脾和胃");
        AppRun.click(write, R.id.tv_submit);
        AppRun.waitFor(write::isFinishing);

        JsonObject sent = JsonParser.parseString(Backend.last("POST", "/api/doctor/patient/case/save").body).getAsJsonObject();
        assertEquals("77", sent.get("patient_id").getAsString());
        assertEquals("M", sent.get("patient_sex").getAsString());
        assertEquals("42", sent.get("patient_age").getAsString());
        assertEquals("胃脘胀痛三天", sent.get("complaint").getAsString());
        assertEquals("胃痛", sent.get("diagnosis").getAsString());
        assertEquals("健脾和胃", sent.get("treatment_advice").getAsString());
        assertEquals("Revisit", sent.get("type").getAsString());
        assertTrue(write.isFinishing());
    }
}
