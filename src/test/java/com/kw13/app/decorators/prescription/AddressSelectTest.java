package com.kw13.app.decorators.prescription;

import static com.kw13.app.decorators.order.MyPrescriptionTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.model.bean.PatientAddressInfoBean;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import backend.Backend;

/** Choosing a patient's delivery address, reached by its route from the started app. */
@RunWith(RobolectricTestRunner.class)
public class AddressSelectTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/start"), new File("src/test/resources/backend/prescriptions"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void theAddressesShowAndTheOneTappedGoesBack() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main, mended elsewhere
        PatientAddressInfoBean address = new PatientAddressInfoBean();
        address.id = 31;
        address.name = "李四";
        address.phone = "13900000000";
        address.province = "广东省";
        address.city = "广州市";
        address.zone = "天河区";
        address.address = "体育西路1号";
        address.is_creator = true;
        AddressSelectDecorator.Companion.actionStart(launcher, 7, new ArrayList<>(Collections.singletonList(address)),
                "77", "李四", "13900000000", "13900000000");
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(AddressSelectDecorator.class));
        Activity screen = AppRun.open(intent);
        assertEquals("患者收货地址", ((TextView) screen.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("管理", ((TextView) screen.findViewById(R.id.tvControl)).getText().toString()); // the way to 删除

        RecyclerView list = screen.findViewById(R.id.recycler);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("李四", ((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString());
        assertEquals("广东省广州市天河区体育西路1号",
                ((TextView) row.findViewById(R.id.tv_patient_address)).getText().toString());

        assertEquals("编辑|复制|", texts(row).substring(texts(row.findViewById(R.id.address_info_item_view)).length()));
        assertTrue(row.findViewById(R.id.address_info_item_view).getHeight() > 0); // the tapped view holds the address
        row.findViewById(R.id.address_info_item_view).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        PatientAddressInfoBean chosen = shadowOf(screen).getResultIntent().getParcelableExtra("address");
        assertEquals(31, chosen.id);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void addingAnAddressWithAnEmptyFormSendsNothing() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        AppRun.next(); // main, mended elsewhere
        AddressSelectDecorator.Companion.actionStart(launcher, 7, new ArrayList<PatientAddressInfoBean>(),
                "77", null, null, null);
        Activity select = AppRun.open(AppRun.next());

        AppRun.click(select, R.id.tv_add_address);
        Intent add = AppRun.next();
        assertTrue(AppRun.decorators(add).contains(AddressInputDecorator.class));
        Activity input = AppRun.open(add);
        assertEquals("设置收货地址", ((TextView) input.findViewById(R.id.toolbar_title)).getText().toString());
        AppRun.click(input, R.id.save_btn);
        AppRun.idle(300);

        assertEquals(View.VISIBLE, input.findViewById(R.id.lly_warm_holder).getVisibility());
        assertNull(Backend.last("POST", "/api/doctor/patient/77/address/store"));
        assertFalse(input.isFinishing());
    }
}
