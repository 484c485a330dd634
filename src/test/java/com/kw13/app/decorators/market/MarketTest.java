package com.kw13.app.decorators.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.jude.rollviewpager.RollPagerView;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The silver-bean market lists the goods, prices from 10000 up in 万; an address needs its phone. */
@RunWith(RobolectricTestRunner.class)
public class MarketTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/market"), new File("src/test/resources/backend/patients"),
                new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @Test
    public void listsTheGoodsWithTheirPrices() throws Exception {
        IntentUtils.gotoActivity(launcher, "market");
        Activity market = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("GET", "/api/shop/goods") != null);

        assertEquals("1", Backend.last("GET", "/api/shop/goods").queryParams.get("page"));
        assertEquals("王医生医生", ((TextView) market.findViewById(R.id.tv_doctor_name)).getText().toString());
        RecyclerView rv = market.findViewById(R.id.recycler);
        AppRun.waitFor(() -> rv.getChildCount() >= 2);
        assertTrue(rv.getChildAt(1).getHeight() > 0);
        assertEquals("Tea set", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_name)).getText().toString());
        assertEquals("1.23万", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_item_coast)).getText().toString());
        assertEquals("500", ((TextView) rv.getChildAt(1).findViewById(R.id.tv_item_coast)).getText().toString());

        ViewPager banners = ((RollPagerView) market.findViewById(R.id.banner)).getViewPager();
        AppRun.waitFor(() -> banners.getChildCount() > 0 && banners.getChildAt(0).getHeight() > 0);
        assertTrue(banners.getChildAt(0) instanceof ImageView);

        rv.getChildAt(0).findViewById(R.id.iv_cart_add).performClick();
        AppRun.waitFor(() -> "1".contentEquals(((TextView) market.findViewById(R.id.tv_cart_count)).getText()));
        rv.getChildAt(1).findViewById(R.id.tv_item_select).performClick();
        AppRun.idle(300);
        ViewGroup specs = ShadowDialog.getLatestDialog().findViewById(R.id.fly_attr_holder);
        assertEquals("Blue", ((CheckBox) specs.getChildAt(1)).getText().toString());
        specs.getChildAt(1).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_add_card).performClick();
        AppRun.waitFor(() -> "2".contentEquals(((TextView) market.findViewById(R.id.tv_cart_count)).getText()));
        ShadowDialog.getLatestDialog().dismiss();
        AppRun.click(market, R.id.tv_cart_confirm);
        Activity order = AppRun.open(AppRun.next());
        RecyclerView goods = order.findViewById(R.id.recycler);
        AppRun.waitFor(() -> goods.getChildCount() == 2 && goods.getChildAt(1).getHeight() > 0);
        AppRun.click(order, R.id.btn_confirm);
        AppRun.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Activity paid = AppRun.open(AppRun.next());
        String sent = Backend.last("POST", "/api/shop/order/pay").body;
        assertTrue(sent, sent.contains("91") && sent.contains("112"));
        assertEquals("支付成功", ((TextView) paid.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("兑换记录", ((TextView) paid.findViewById(R.id.btn_order)).getText().toString());

        AppRun.click(paid, R.id.btn_order);
        Activity history = AppRun.open(AppRun.next());
        RecyclerView records = history.findViewById(R.id.recycler);
        AppRun.waitFor(() -> records.getChildCount() >= 2 && records.getChildAt(1).getHeight() > 0);
        assertEquals("SO20261202002", ((TextView) records.getChildAt(1).findViewById(R.id.tv_code)).getText().toString());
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
