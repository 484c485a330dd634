package com.kw13.app.decorators;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.bean.HomeTab;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import backend.Backend;

/** The home menu settings move an entry to the hidden list, keep the minimum, put a hidden assistant back, and save. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabChangeTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static void removeAt(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View remove = list.getChildAt(position).findViewById(R.id.fl_remove);
        assertTrue(remove.getHeight() > 0);
        remove.performClick();
    }

    @Test
    public void removeKeepsTheMinimumAndSaveSendsBothLists() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/account"), new File("src/test/resources/backend/start"));
        Activity launcher = AppRun.launch();
        AppRun.idle(300);
        IntentUtils.gotoActivity(launcher, "home/tab_change");
        Activity change = AppRun.open(AppRun.next());
        RecyclerView common = change.findViewById(R.id.rv_home_common);
        AppRun.waitFor(() -> common.getAdapter() != null);

        assertEquals(4, common.getAdapter().getItemCount());
        removeAt(common, 1);
        assertEquals(5, ((RecyclerView) change.findViewById(R.id.rv_other_common)).getAdapter().getItemCount());
        removeAt(common, 1);
        assertEquals("最少需要保留3个", ShadowToast.getTextOfLatestToast());
        assertEquals(3, common.getAdapter().getItemCount());

        // the hidden assistant list lies below 保存: scrolled to, it has its height, and its add puts 工作室设置 back
        RecyclerView hiddenAuxiliary = change.findViewById(R.id.rv_other_auxiliary);
        AppRun.idle(100);
        hiddenAuxiliary.requestRectangleOnScreen(new Rect(0, 0, hiddenAuxiliary.getWidth(), hiddenAuxiliary.getHeight()), true);
        AppRun.idle(100);
        Rect seen = new Rect();
        assertTrue(hiddenAuxiliary.getGlobalVisibleRect(seen) && seen.height() > 0);
        AppRun.tap(change, hiddenAuxiliary.getChildAt(0).findViewById(R.id.iv_add));
        assertEquals(4, ((RecyclerView) change.findViewById(R.id.rv_home_auxiliary)).getAdapter().getItemCount());

        AppRun.click(change, R.id.tv_save);
        AppRun.waitFor(change::isFinishing);
        HomeTab sent = new Gson().fromJson(Backend.last("POST", "/api/doctor/setting/homepage/save").body, HomeTab.class);
        assertEquals("PrescriptionList", sent.getCommon().getShow().get(1).getKey());
        assertEquals("UploadPrescription", sent.getCommon().getHidden().get(4).getKey());
        assertEquals("StudioSetting", sent.getAuxiliary().getShow().get(3).getKey());
        assertTrue(sent.getAuxiliary().getHidden().isEmpty());
        assertTrue(change.isFinishing());
    }
}
