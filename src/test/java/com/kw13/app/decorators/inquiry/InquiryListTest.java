package com.kw13.app.decorators.inquiry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/** E1: the questionnaire list shows the templates; the must-fill switch follows the server's answer. */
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
        AppRun.idle(500);

        assertEquals("共2个", ((TextView) list.findViewById(R.id.tvInquiryCount)).getText().toString());
        assertFalse(list.findViewById(R.id.check_iv).isSelected());

        AppRun.click(list, R.id.check_write_inquiry_tv);
        AppRun.idle(500);
        assertEquals("1", Backend.last("POST", "/api/doctor/inquiry/filltoggle").form.get("toggle"));
        assertTrue(list.findViewById(R.id.check_iv).isSelected());
    }
}
