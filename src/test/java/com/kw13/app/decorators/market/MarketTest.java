package com.kw13.app.decorators.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.widget.EditText;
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

/** J8: the silver-bean market lists the goods, prices from 10000 up in 万; an address needs its phone. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/patients"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @Test
    public void listsTheGoodsWithTheirPrices() throws Exception {
        IntentUtils.gotoActivity(launcher, "market");
        Activity market = AppRun.open(AppRun.next());
        AppRun.idle(500);

        assertEquals("1", Backend.last("GET", "/api/shop/goods").queryParams.get("page"));
        assertEquals("王医生医生", ((TextView) market.findViewById(R.id.tv_doctor_name)).getText().toString());
        RecyclerView rv = market.findViewById(R.id.recycler);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 4000);
        assertEquals("Tea set", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("1.23万", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_coast)).getText().toString());
        assertEquals("800", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_item_coast)).getText().toString());
    }

    @Test
    public void anAddressWithoutAPhoneIsNotSent() throws Exception {
        ReceivingAddressEditDecorator.Companion.start(launcher);
        Activity edit = AppRun.open(AppRun.next());
        ((EditText) edit.findViewById(R.id.name_show).findViewById(R.id.content_input)).setText("Wang");
        ((EditText) edit.findViewById(R.id.detail_show).findViewById(R.id.content_input)).setText("1 Long Road");
        AppRun.click(edit, R.id.confirm_btn);
        AppRun.idle(300);

        assertEquals("请填写收货人手机号", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/address/create"));
        assertFalse(edit.isFinishing());
    }
}
