package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.web.PosterWebViewDecorator;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** A poster type's list: a template opens its share page, a poster opens the viewer, whose 生成海报 draws the poster; the invite poster page has one 生成海报. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // the poster is really drawn and decoded
public class PosterListTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/messaging"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void templateOpensItsSharePageAndPosterOpensTheViewer() throws Exception {
        Activity launcher = AppRun.launch();
        Bundle args = new Bundle();
        args.putInt("type_id", 4);
        args.putString("title", "节气养生");
        IntentUtils.gotoActivity(launcher, "doctor/poster_list", args);
        Activity page = AppRun.open(AppRun.next());
        RecyclerView grid = page.findViewById(R.id.recycler);
        AppRun.waitFor(() -> grid.getAdapter().getItemCount() == 2);

        assertEquals("4", Backend.last("GET", "/api/doctor/teaching/image/list_by_type").queryParams.get("type_id"));
        grid.measure(0, 0);
        grid.layout(0, 0, 1000, 3000);
        assertEquals(2, grid.getAdapter().getItemCount());

        grid.getChildAt(0).performClick();
        Intent share = AppRun.next();
        assertTrue(AppRun.decorators(share).contains(PosterWebViewDecorator.class));
        assertEquals("http://127.0.0.1:18080/h5/poster/1", share.getBundleExtra("arguments").getString("URL"));

        grid.getChildAt(1).performClick();
        Intent detailIntent = AppRun.next();
        assertTrue(AppRun.decorators(detailIntent).contains(DoctorPosterDetailDecorator.class));

        // browsing: a tap on the poster opens the full-screen pager on it
        Activity detail = AppRun.open(detailIntent);
        ViewPager pages = detail.findViewById(R.id.poster_vp);
        AppRun.waitFor(() -> pages.getChildCount() > 0);
        pages.getChildAt(0).performClick();
        Intent browseIntent = AppRun.next();
        assertTrue(AppRun.decorators(browseIntent).contains(PosterListBrowseDecorator.class));
        Activity browse = AppRun.open(browseIntent);
        ViewPager pager = pager(browse.getWindow().getDecorView());
        assertEquals(1, pager.getAdapter().getCount());
        AppRun.waitFor(() -> pager.getChildCount() > 0 && pager.getChildAt(0).getHeight() > 0);

        // 生成海报: the poster is drawn (background, QR code, its corner marks) and saved for sharing
        AppRun.click(detail, R.id.generation_poster);
        Intent posterIntent = AppRun.next();
        assertEquals("2", Backend.last("GET", "/api/doctor/teaching/image/image_doctor_qrcode").queryParams.get("image_id"));
        assertTrue(AppRun.decorators(posterIntent).contains(DoctorPosterDecorator.class));
        Activity poster = AppRun.open(posterIntent);
        ImageView shown = poster.findViewById(R.id.poster_iv);
        Drawable placeholder = shown.getDrawable();
        AppRun.waitFor(() -> poster.isFinishing() || (shown.getDrawable() != null && shown.getDrawable() != placeholder));
        assertFalse(poster.isFinishing());
        assertNotNull(Backend.last("GET", "/poster/qr2.png"));
        File[] saved = poster.getExternalCacheDir().listFiles(File::isFile);
        assertEquals(1, saved.length);
        assertTrue(saved[0].length() > 0);

        // 返回 (back) closes the viewer
        AppRun.click(detail, R.id.back);
        assertTrue(detail.isFinishing());
    }

    @Test
    public void invitePosterPageShowsOneGenerateButton() throws Exception {
        // the page reads this data's guest posters, not an earlier test's config
        AppRun.clearConfig();
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "doctor/get_patient_poster");
        Activity page = AppRun.open(AppRun.next());
        RecyclerView posters = page.findViewById(R.id.poster_dsv);
        AppRun.waitFor(() -> posters.getChildCount() > 0);

        ArrayList<View> buttons = new ArrayList<>();
        page.getWindow().getDecorView().findViewsWithText(buttons, "生成海报", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, buttons.size());
        assertTrue(buttons.get(0).isShown() && buttons.get(0).getHeight() > 0);
        buttons.get(0).performClick();
        assertTrue(ShadowLog.getLogsForTag("KwEvent").stream().anyMatch(log -> "generation_get_patient_poster".equals(log.msg)));
    }

    private static ViewPager pager(View view) {
        if (view instanceof ViewPager) {
            return (ViewPager) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ViewPager found = pager(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
