package com.kw13.app.decorators.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.kw13.app.AppRun;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.R;
import com.kw13.app.model.bean.HerbsBean;
import com.kw13.app.model.bean.ScoreDetailScriptionBean;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;

import backend.Backend;

/** My points add up the doctor's credits, and a withdrawal passes the checks before it is sent. */
@RunWith(RobolectricTestRunner.class)
public class IntegralTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Activity openPoints() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "myself/integral_detail");
        Activity detail = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "10.5".equals(((TextView) detail.findViewById(R.id.current_integral_tv)).getText().toString()));
        return detail;
    }

    /** The word on the row of the number in view id. */
    private static String label(Activity screen, int id) {
        return ((TextView) ((ViewGroup) screen.findViewById(id).getParent()).getChildAt(0)).getText().toString();
    }

    @Test
    public void pointsHistoryListsTheCredits() throws Exception {
        AppRun.click(openPoints(), R.id.integral_history_rl);
        Activity history = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> history.findViewById(R.id.empty_tip_tv).getVisibility() == View.GONE);
        assertEquals("积分历史", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("1", Backend.last("GET", "/api/doctor/wallet/getCreditPageList").queryParams.get("page"));
        assertEquals(View.GONE, history.findViewById(R.id.empty_tip_tv).getVisibility());
    }

    @Test
    public void withdrawalHistoryListsTheDeposits() throws Exception {
        Activity detail = openPoints();
        assertEquals("提现历史", ((TextView) ((ViewGroup) detail.findViewById(R.id.extract_history_rl)).getChildAt(0)).getText().toString());
        AppRun.click(detail, R.id.extract_history_rl);
        Activity history = AppRun.open(AppRun.next());
        RecyclerView list = history.findViewById(R.id.recycler);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        assertEquals("提现历史", ((TextView) history.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("已到账", ((TextView) list.getChildAt(0).findViewById(R.id.type_tv)).getText().toString());
        assertEquals("+5.00", ((TextView) list.getChildAt(0).findViewById(R.id.integral_tv)).getText().toString());
        assertEquals("1", Backend.last("GET", "/api/doctor/wallet/getDepositPageList").queryParams.get("page"));
    }

    @Test
    public void stockShowsTheRewardsAndWhatIsLeftToTheNext() throws Exception {
        AppRun.click(openPoints(), R.id.get_integral_rl);
        Activity stock = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "你共获得 4 单位".equals(((TextView) stock.findViewById(R.id.total_stock_show)).getText().toString()));
        assertEquals("你共获得 4 单位", ((TextView) stock.findViewById(R.id.total_stock_show)).getText().toString());
        assertEquals("您当月获得640.25个处方订单积分，离奖励还差359.75个积分",
                ((TextView) stock.findViewById(R.id.detail_stock_show)).getText().toString());
        assertEquals("奖励明细", ((TextView) stock.findViewById(R.id.layout_item_stock_history)).getText().toString());
    }

    @Test
    public void pointsShowTotalsAndAWithdrawalOfAtLeastOneIsSent() throws Exception {
        Activity detail = openPoints();
        assertEquals("10.5", ((TextView) detail.findViewById(R.id.current_integral_tv)).getText().toString());
        assertEquals("15.75", ((TextView) detail.findViewById(R.id.total_integral_tv)).getText().toString());
        assertEquals("当前积分", label(detail, R.id.current_integral_tv));
        assertEquals("累计积分", label(detail, R.id.total_integral_tv));
        assertEquals("提现中", label(detail, R.id.extracting_integral_tv));
        assertEquals("已提现", label(detail, R.id.extract_integral_tv));
        assertEquals("3.25", ((TextView) detail.findViewById(R.id.extract_integral_tv)).getText().toString());
        assertEquals("共奖励4单位", ((TextView) detail.findViewById(R.id.get_integral_tv)).getText().toString());

        AppRun.click(detail, R.id.extract_tv);
        Intent next = AppRun.next();
        assertTrue(AppRun.decorators(next).contains(ExtractIntegralDecorator.class));
        assertTrue(Backend.last("GET", "/api/doctor/bind/wechat/qrcode") != null);
        Activity extract = AppRun.open(next);
        AppRun.idle(300);
        EditText amount = extract.findViewById(R.id.input_integral_et);
        assertEquals("可提积分10.5", amount.getHint().toString());

        amount.setText("0.5");
        AppRun.click(extract, R.id.commit);
        AppRun.idle(200);
        assertEquals("提取金额不能小于1！", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/submitdeposit"));

        amount.setText("5");
        AppRun.click(extract, R.id.commit);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/submitdeposit") != null);
        assertEquals("5.0", Backend.last("POST", "/api/doctor/submitdeposit").form.get("count"));
    }

    /** A self-made prescription's detail names, under their special usage, the herbs that carry one. */
    @Test
    public void herbsWithASpecialUsageAreListedUnderIt() throws Exception {
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        ScoreDetailScriptionDelegate detail = new ScoreDetailScriptionDelegate(null, LayoutInflater.from(screen), null);
        ScoreDetailScriptionBean.NotifiesBean prescription = new ScoreDetailScriptionBean.NotifiesBean();
        prescription.is_self = "Y";
        prescription.herbs = Arrays.asList(herb("石膏", "Y"), herb("当归", "N"), herb("龙骨", "Y"));
        detail.swapData(prescription);
        assertEquals("以下饮片【先煎】 石膏、龙骨",
                ((TextView) detail.rootView.findViewById(R.id.special_instructions_show)).getText().toString());
    }

    private static HerbsBean herb(String name, String special) {
        HerbsBean herb = new HerbsBean();
        herb.setName(name);
        herb.setWeight("10");
        herb.setSpecial_manufacture("先煎");
        herb.setIsspecial(special);
        return herb;
    }
}
