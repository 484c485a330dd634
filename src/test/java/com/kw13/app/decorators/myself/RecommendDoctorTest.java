package com.kw13.app.decorators.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.app.decorators.doctor.DoctorWxShareDialog;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;

import backend.Backend;

/** Invite doctors shows how many were invited and lists them; without its data the screen closes. */
@RunWith(RobolectricTestRunner.class)
public class RecommendDoctorTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Activity openRecommend(File... data) throws Exception {
        AppRun.signIn(data);
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "myself/recommend_doctor");
        return AppRun.open(AppRun.next());
    }

    @Test
    public void showsTheInvitedCountAndListsInvitedDoctors() throws Exception {
        Activity recommend = openRecommend(new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        AppRun.waitFor(() -> "已邀请（认证成功）：3 人".equals(((TextView) recommend.findViewById(R.id.number_tv)).getText().toString()));
        assertEquals("已邀请（认证成功）：3 人", ((TextView) recommend.findViewById(R.id.number_tv)).getText().toString());
        assertFalse(recommend.findViewById(R.id.tip_close).isShown());

        assertEquals("邀请医生", ((TextView) ((ViewGroup) recommend.findViewById(R.id.invite_doctor_list)).getChildAt(0)).getText().toString());
        ArrayList<View> invite = new ArrayList<>();
        recommend.getWindow().getDecorView().findViewsWithText(invite, "邀请医生", View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, invite.size());
        ImageView back = recommend.findViewById(R.id.close);
        assertTrue(back.getDrawable() != null && back.getHeight() > 0);
        assertEquals("推荐医生", ((TextView) ((ViewGroup) back.getParent()).getChildAt(1)).getText().toString());
        AppRun.click(recommend, R.id.invite_doctor_list);
        Activity list = AppRun.open(AppRun.next());
        RecyclerView recycler = list.findViewById(R.id.recycler);
        AppRun.waitFor(() -> recycler.getChildCount() > 0 && recycler.getChildAt(0).findViewById(R.id.name) != null);
        recycler.measure(0, 0);
        recycler.layout(0, 0, 1000, 2000);
        assertEquals("李医生", ((TextView) recycler.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("1", Backend.last("GET", "/api/doctor/recommend/list").queryParams.get("page"));
        AppRun.click(recommend, R.id.close);
        assertTrue(recommend.isFinishing());
    }

    @Test
    public void inviteOpensTheWeChatShareSheet() throws Exception {
        Activity recommend = openRecommend(new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        AppRun.waitFor(() -> ((TextView) recommend.findViewById(R.id.number_tv)).length() > 0);
        AppRun.click(recommend, R.id.invite_doctor);
        AppRun.idle(100);
        Dialog share = ShadowDialog.getLatestDialog();
        assertTrue(share instanceof DoctorWxShareDialog && share.isShowing());
    }

    @Test
    public void aFailedLoadOfTheInviteDataClosesTheScreen() throws Exception {
        Activity recommend = openRecommend(new File("src/test/resources/backend/start"));
        AppRun.waitFor(recommend::isFinishing);
        assertTrue(recommend.isFinishing());
    }
}
