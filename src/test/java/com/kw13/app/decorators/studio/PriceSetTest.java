package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** A studio price is set on studio/price_set, opened the way the studio settings open it. */
@RunWith(RobolectricTestRunner.class)
public class PriceSetTest {
    private Activity screen;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        PriceSetDecorator.Companion.actionStartForPrice(launcher, "视频问诊价格", "video_price", "30", 1,
                null, null, true, PriceSetDecorator.INPUT_TYPE_NUM_DECIMAL);
        screen = AppRun.open(AppRun.next());
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void savingSendsTheKeyAndPriceAndCloses() throws Exception {
        EditText input = screen.findViewById(R.id.input_et);
        assertEquals("30", input.getText().toString());
        input.setText("45");
        AppRun.click(screen, R.id.save_tv);
        AppRun.waitFor(screen::isFinishing);

        Backend.Request sent = Backend.last("POST", "/api/doctor/v2/set/price");
        assertEquals("video_price", sent.form.get("price_key"));
        assertEquals("45", sent.form.get("price_val"));
        assertTrue(screen.isFinishing());
    }

    /** The phone consultation price is typed on the studio's number keyboard and sent. */
    @Test
    public void phonePriceIsTypedOnTheKeyboard() throws Exception {
        StudioSetDecorator.Companion.start(screen);
        Activity studio = AppRun.open(AppRun.next());
        AppRun.idle(300);
        AppRun.click(studio, R.id.cl_phone_set);
        FragmentActivity phone = AppRun.open(AppRun.next());
        AppRun.idle(300);
        AppRun.click(phone, R.id.cl_phone_set);
        AppRun.idle(200);
        DialogFragment keyboard = (DialogFragment) phone.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof NumberKeyBoardDialog).findFirst().get();
        View root = keyboard.getDialog().getWindow().getDecorView();
        assertEquals("请输入0-999元", ((TextView) ((ViewGroup) root.findViewById(R.id.titleContainer)).getChildAt(0)).getText().toString());
        TextView four = root.findViewById(R.id.number4);
        assertEquals("4", four.getText().toString());
        four.performClick();
        root.findViewById(R.id.number5).performClick();
        assertEquals("45", ((TextView) root.findViewById(R.id.textInput)).getText().toString());
        root.findViewById(R.id.numberConfirm).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/set/button") != null);
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("telephone_consultation_price", sent.form.get("field"));
        assertTrue(sent.form.get("value"), sent.form.get("value").startsWith("45"));
    }

    /** 开方费用设置 lists the prescription prices, each row with its word and price. */
    @Test
    public void prescriptionPricesAreListed() throws Exception {
        StudioSetDecorator.Companion.start(screen);
        Activity studio = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) studio.findViewById(R.id.tv_phone_set)).length() > 0); // the prices come with the studio's settings
        AppRun.click(studio, R.id.prescribe_price_rl);
        Activity prices = AppRun.open(AppRun.next());
        AppRun.idle(300);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(prices);
        RecyclerView rows = prices.findViewById(R.id.recycler);
        assertEquals(3, rows.getChildCount());
        assertTrue(rows.getChildAt(2).getHeight() > 0);
        assertEquals("处方医事服务费", ((TextView) rows.getChildAt(0).findViewById(R.id.title_tv)).getText().toString());
        assertEquals("20元", ((TextView) rows.getChildAt(0).findViewById(R.id.price_tv)).getText().toString());
    }

    @Test
    public void aLimitedPriceBelowOneSendsNothing() throws Exception {
        ((EditText) screen.findViewById(R.id.input_et)).setText("0.5");
        AppRun.click(screen, R.id.save_tv);
        AppRun.idle(300);

        assertNull(Backend.last("POST", "/api/doctor/v2/set/price"));
        assertEquals("请输入不小于1的数字", ShadowToast.getTextOfLatestToast());
    }
}
