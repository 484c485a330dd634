package com.kw13.app.decorators.patient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.response.GetRefundApplyInfo;
import com.kw13.lib.model.ScheduleRefundApplyBean;
import com.kw13.lib.widget.LimitedEditLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;
import backend.Backend.Request;

/** Applying for a refund sends its reason; rejecting one needs a reason. */
@RunWith(RobolectricTestRunner.class)
public class RefundTest {
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void applyingSendsTypeIdAndReason() throws Exception {
        GetRefundApplyInfo.DataBean info = new GetRefundApplyInfo.DataBean();
        info.id = 31;
        info.type = "Schedule";
        info.price = "20.00";
        PatientApplyRefundDecorator.actionStart(launcher, info);
        Activity apply = AppRun.open(AppRun.next());
        assertEquals("20.00", ((TextView) apply.findViewById(R.id.price_show)).getText().toString());

        ((LimitedEditLayout) apply.findViewById(R.id.contentInput)).getInputEdit().setText("Doctor away");
        AppRun.click(apply, R.id.confirm_btn);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/patient/refund/store") != null);

        Request sent = Backend.last("POST", "/api/doctor/patient/refund/store");
        assertEquals("Schedule", sent.form.get("type"));
        assertEquals("31", sent.form.get("id"));
        assertEquals("Doctor away", sent.form.get("comment"));
    }

    /** A full reason (50 chars) selected and typed over takes the new text. */
    @Test
    public void typingOverAFullReasonKeepsTheNewText() throws Exception {
        PatientApplyRefundDecorator.actionStart(launcher, new GetRefundApplyInfo.DataBean());
        EditText field = ((LimitedEditLayout) AppRun.open(AppRun.next()).findViewById(R.id.contentInput)).getInputEdit();
        field.setText("The doctor is away all of next week, please refund");
        assertEquals(50, field.length());
        field.getText().replace(0, field.length(), "Doctor away");
        assertEquals("Doctor away", field.getText().toString());
    }

    @Test
    public void rejectingSendsNothingWithoutAReasonAndTheReasonWithOne() throws Exception {
        ScheduleRefundApplyBean bean = new ScheduleRefundApplyBean();
        bean.id = 32;
        bean.patient_name = "Li Lei";
        RefundApplyRejectDecorator.start(launcher, bean);
        Activity reject = AppRun.open(AppRun.next());
        assertEquals("申请人：Li Lei", ((TextView) reject.findViewById(R.id.patient_show)).getText().toString());

        AppRun.click(reject, R.id.ok_btn);
        AppRun.idle(700);
        assertNull(Backend.last("POST", "/api/doctor/schedule/apply_refund/reject"));

        ((EditText) reject.findViewById(R.id.etInput)).setText("Seen already");
        assertEquals("12/50", ((TextView) reject.findViewById(R.id.tvInputCount)).getText().toString());
        AppRun.click(reject, R.id.ok_btn);
        AppRun.waitFor(reject::isFinishing);
        Request sent = Backend.last("POST", "/api/doctor/schedule/apply_refund/reject");
        assertEquals("32", sent.form.get("id"));
        assertEquals("Seen already", sent.form.get("reason"));
        assertTrue(reject.isFinishing());
    }
}
