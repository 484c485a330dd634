package com.kw13.app.decorators.prescription;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientAddressInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The new-address form (its 新增地址 button on the address list) fills itself from the recognised text. */
@RunWith(RobolectricTestRunner.class)
public class AddressRecognitionTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/orders"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void recognisedTextFillsTheForm() throws Exception {
        Activity launcher = AppRun.launch();
        AddressSelectDecorator.Companion.actionStart(launcher, 7, new ArrayList<PatientAddressInfoBean>(),
                "77", null, null, null);
        Activity select = AppRun.open(AppRun.next());
        AppRun.click(select, R.id.tv_add_address);
        Activity input = AppRun.open(AppRun.next());

        String typed = "张三 13800000000 广东省广州市天河区体育西路1号";
        ((EditText) input.findViewById(R.id.et_recognition)).setText(typed);
        AppRun.click(input, R.id.btn_recognition);
        AppRun.waitFor(() -> !text(input, R.id.name_input).isEmpty());

        assertEquals(typed, Backend.last("POST", "/api/doctor/match/address").form.get("text"));
        assertEquals("张三", text(input, R.id.name_input));
        assertEquals("13800000000", text(input, R.id.phone_input));
        assertEquals("广东省广州市天河区", text(input, R.id.address_input));
        assertEquals("体育西路1号", text(input, R.id.address_detail_input));
    }
}
