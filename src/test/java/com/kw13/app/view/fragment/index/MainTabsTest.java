package com.kw13.app.view.fragment.index;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.databinding.ItemHeadlinesBindingImpl;
import com.kw13.app.databinding.LayoutHeadlinesRecommendBindingImpl;
import com.kw13.app.decorators.web.HeadlinesWebDecorator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** The mine, patients and school tabs of main, for a verified doctor. */
@RunWith(RobolectricTestRunner.class)
public class MainTabsTest {
    private Activity main;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        main = AppRun.open(AppRun.next());
        AppRun.idle(300);
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    private int shown(String text) {
        ArrayList<View> found = new ArrayList<>();
        main.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return (int) found.stream().filter(View::isShown).count();
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void mineTabShowsTheDoctor() throws Exception {
        AppRun.click(main, R.id.tab_mine);
        AppRun.idle(500);
        assertEquals("王医生", text(R.id.tvDoctorName));
        assertEquals("主治医师", text(R.id.tvDoctorDesc));
        assertEquals("数据墙", text(R.id.toolbar_title));
    }

    @Test
    public void patientsTabListsContactsByRemarkName() throws Exception {
        AppRun.click(main, R.id.tab_patient);
        AppRun.waitFor(() -> main.findViewById(R.id.patient_list) != null && row(main.findViewById(R.id.patient_list), 1) != null);
        RecyclerView list = main.findViewById(R.id.patient_list);
        assertEquals("李叔", ((TextView) row(list, 0).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("韩梅", ((TextView) row(list, 1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("1", Backend.last("GET", "/api/doctor/patient/list/v2").queryParams.get("page"));
        assertEquals(1, shown("患者标签"));
        assertEquals(0, shown("已注销患者"));
    }

    @Test
    public void schoolTabListsHeadlinesAndOpensTheArticlePage() throws Exception {
        AppRun.click(main, R.id.tab_school);
        AppRun.idle(1000);
        RecyclerView list = main.findViewById(R.id.headlines_list);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        View first = row(list, 0);
        assertEquals("春季养生", ((TextView) first.findViewById(R.id.title)).getText().toString());
        // sharing these still earns silver beans (shareLimit 0): the row and the recommendation show the reward mark
        ImageView rowMark = ((ItemHeadlinesBindingImpl) DataBindingUtil.getBinding(first)).shareIcon;
        assertTrue(rowMark.isShown() && rowMark.getHeight() > 0);
        ImageView recommendMark = ((LayoutHeadlinesRecommendBindingImpl) DataBindingUtil.findBinding(main.findViewById(R.id.love))).mboundView5;
        assertTrue(recommendMark.isShown() && recommendMark.getHeight() > 0);
        assertEquals("ToutiaoCollege", Backend.last("GET", "/api/doctor/famous/advertisements").queryParams.get("position"));

        // Loving the recommendation (the first article) marks the same article in the list too.
        AppRun.click(main, R.id.love);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/college/article/like-toggle") != null);
        AppRun.idle(300);
        assertEquals("7", Backend.last("POST", "/api/doctor/college/article/like-toggle").form.get("article_id"));
        assertTrue(row(list, 0).findViewById(R.id.love).isSelected());

        row(list, 0).performClick();
        Intent intent = AppRun.next();
        assertTrue(AppRun.decorators(intent).contains(HeadlinesWebDecorator.class));
        Activity page = AppRun.open(intent);
        assertEquals("http://127.0.0.1:18080/article?id=7", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void sharingAHeadlineOffersWechatInItsPopup() throws Exception {
        AppRun.click(main, R.id.tab_school);
        AppRun.idle(1000);
        RecyclerView list = main.findViewById(R.id.headlines_list);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() > 0);
        row(list, 0).findViewById(R.id.share).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View wechat = popup.getContentView().findViewById(R.id.share_wechat);
        assertEquals("微信好友", ((TextView) ((ViewGroup) wechat).getChildAt(0)).getText().toString());
        wechat.performClick();
        assertFalse(popup.isShowing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void sharingAnArticleToWechatWhereThereIsNoWechatTellsThePageNoSuccess() throws Exception {
        AppRun.click(main, R.id.tab_school);
        AppRun.idle(1000);
        RecyclerView list = main.findViewById(R.id.headlines_list);
        AppRun.waitFor(() -> list.getChildCount() > 0 && list.getChildAt(0).getHeight() > 0);
        row(list, 0).performClick();
        Intent intent = AppRun.next();
        ActivityController<Activity> controller = Robolectric.buildActivity(
                (Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        Activity page = controller.get();
        ShadowWebView web = shadowOf((WebView) page.findViewById(R.id.web_view));

        AppRun.click(page, R.id.sub_title_tv);
        assertEquals("javascript:shareConfig()", web.getLastEvaluatedJavascript());
        // what the article page's shareConfig() returns
        web.getLastEvaluatedJavascriptCallback().onReceiveValue("{\"id\":\"7\",\"title\":\"春季养生\","
                + "\"url\":\"http://127.0.0.1:18080/article?id=7\",\"desc\":\"养生\",\"is_over_reward_limit\":\"0\"}");
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share.isShowing());
        share.findViewById(R.id.share_wechat).performClick();
        AppRun.idle(300);
        assertEquals("请先安装微信", ShadowToast.getTextOfLatestToast());

        controller.pause().resume();
        assertEquals("http://127.0.0.1:18080/article?id=7", web.getLastLoadedUrl());
    }
}
