package com.kw13.app.decorators.myself;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hwangjr.rxbus.RxBus;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.widget.CommonItemLayout;
import com.kw13.lib.wxapi.model.WeixinAuthResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import backend.Backend;

/** The mine tab's profile, settings, WeChat binding and feedback screens, reached by their routes. */
@RunWith(RobolectricTestRunner.class)
public class MyselfTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Activity launcher;

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/myself"), new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity open(String route) throws Exception {
        IntentUtils.gotoActivity(launcher, route);
        Activity screen = AppRun.open(AppRun.next());
        AppRun.idle(500);
        return screen;
    }

    private static void menu(Activity screen, int id) throws Exception {
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(id, 0);
        AppRun.idle(300);
    }

    @Test
    public void profileShowsTheDoctorAndSavesANewDescription() throws Exception {
        Activity detail = open("myself/detail");
        assertEquals("王医生", ((CommonItemLayout) detail.findViewById(R.id.layout_item_name)).valueText.getText().toString());
        assertEquals("姓名", ((CommonItemLayout) detail.findViewById(R.id.layout_item_name)).contentText.getText().toString());
        assertTrue(detail.findViewById(R.id.layout_item_qrcode).getHeight() > 0);

        AppRun.click(detail, R.id.layout_item_description);
        Activity des = AppRun.open(AppRun.next());
        menu(des, R.id.menu_item_edit);
        Intent edit = AppRun.next();
        Activity editor = AppRun.open(edit);
        AppRun.idle(300);
        EditText input = editor.findViewById(R.id.input_content);
        assertEquals("十年临床经验", input.getText().toString());

        input.setText("");
        menu(editor, R.id.menu_item_complete);
        assertEquals("输入不能为空!", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("POST", "/api/doctor/saveinfo"));

        input.setText("擅长调理脾胃");
        menu(editor, R.id.menu_item_complete);
        AppRun.waitFor(editor::isFinishing);
        assertEquals("擅长调理脾胃", Backend.last("POST", "/api/doctor/saveinfo").form.get("desc"));
        assertTrue(editor.isFinishing());
    }

    /** 资质: 待完善 while nothing is uploaded; 待审核 once the three certificates are in and under review (no numbers needed). */
    @Test
    public void theQualificationRowFollowsTheUploadedCertificates() throws Exception {
        Activity detail = open("myself/detail");
        assertEquals("待完善", ((CommonItemLayout) detail.findViewById(R.id.layout_item_qalification)).valueText.getText().toString());

        File myselfData = new File("src/test/resources/backend/myself");
        JsonObject info = JsonParser.parseString(new String(Files.readAllBytes(new File(myselfData, "GET/api/doctor/info/v3.json").toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject doctor = info.getAsJsonObject("data").getAsJsonObject("doctor");
        for (String certificate : new String[]{"doctor_practicing", "doctor_qualification", "professional_qualification"}) {
            JsonArray pictures = new JsonArray();
            pictures.add("http://127.0.0.1:18080/" + certificate + ".png");
            doctor.add(certificate, pictures);
        }
        doctor.addProperty("certificate_state", "New");
        File data = tmp.newFolder();
        File file = new File(data, "GET/api/doctor/info/v3.json");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), info.toString().getBytes(StandardCharsets.UTF_8));
        AppRun.signIn(data, myselfData, new File("src/test/resources/backend/start"));
        launcher = AppRun.launch();
        detail = open("myself/detail");
        assertEquals("待审核", ((CommonItemLayout) detail.findViewById(R.id.layout_item_qalification)).valueText.getText().toString());
    }

    @Test
    public void skillsStartFromTheDoctorsSelectionAndSaveIt() throws Exception {
        AppRun.click(open("myself/detail"), R.id.layout_item_skill);
        Activity skills = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((RecyclerView) skills.findViewById(R.id.rv_selected)).getChildCount() > 0);
        assertEquals(1, ((RecyclerView) skills.findViewById(R.id.rv_selected)).getAdapter().getItemCount());
        assertEquals(View.GONE, skills.findViewById(R.id.empty_show).getVisibility());
        View row = ((RecyclerView) skills.findViewById(R.id.rv_selected)).getChildAt(0);
        assertEquals(View.GONE, row.findViewById(R.id.title_tv).getVisibility());
        assertNotNull(((ImageView) row.findViewById(R.id.remove_iv)).getDrawable());

        menu(skills, R.id.menu_chat_toggle);
        AppRun.waitFor(skills::isFinishing);
        assertEquals("{\"skill_ids\":[1]}", Backend.last("POST", "/api/doctor/skills/save").body);
        assertTrue(skills.isFinishing());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the signature is really drawn and read back
    public void theSignatureIsUploadedOnlyOnceDrawn() throws Exception {
        Activity write = open("myself/to_write");
        int sent = Backend.requests().size();
        AppRun.click(write, R.id.commit_tv);
        AppRun.idle(300);
        assertEquals("请先完成签名", ShadowToast.getTextOfLatestToast());
        assertEquals(sent, Backend.requests().size());

        TextView start = write.findViewById(R.id.start_tv);
        assertEquals("点击此处开始签名", start.getText().toString());
        assertTrue(start.getHeight() > 0);
        start.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        AppRun.idle(300);
        View canvas = write.findViewById(R.id.paint_mc);
        assertTrue(canvas.getHeight() > 0 && write.findViewById(R.id.commit_tv).isShown());
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 120, 80, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 200, 150, 0));
        AppRun.click(write, R.id.commit_tv);
        AppRun.waitFor(() -> Backend.last("POST", "/api/upload/image") != null);
        Backend.Request upload = Backend.last("POST", "/api/upload/image");
        assertEquals("ImageSign", upload.parts.get("type").text());
        assertTrue(upload.parts.values().stream().anyMatch(p -> p.filename != null && p.bytes.length > 0));
        AppRun.waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // 取消 (finish_tv) closes the screen
        AppRun.click(write, R.id.finish_tv);
        assertTrue(write.isFinishing());
    }

    @Test
    public void settingsShowBindingOpenAboutClearTheCacheAndLogOut() throws Exception {
        Activity set = open("myself/set");
        AppRun.waitFor(() -> "未绑定".equals(((TextView) set.findViewById(R.id.bind_hint_tv)).getText().toString()));
        assertEquals("未绑定", ((TextView) set.findViewById(R.id.bind_hint_tv)).getText().toString());
        assertEquals("关于我们", ((TextView) ((ViewGroup) set.findViewById(R.id.about_us_rl)).getChildAt(0)).getText().toString());
        assertEquals("修改密码", ((TextView) ((ViewGroup) set.findViewById(R.id.find_pwd_rl)).getChildAt(0)).getText().toString());
        assertTrue(set.findViewById(R.id.logout).getHeight() > 0);
        AppRun.click(set, R.id.about_us_rl);
        assertTrue(AppRun.decorators(AppRun.next()).contains(AboutUsDecorator.class));

        AppRun.click(set, R.id.clear_cache_rl);
        AppRun.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        AppRun.idle(300);
        assertEquals("缓存清除成功！", ShadowToast.getTextOfLatestToast());

        AppRun.click(set, R.id.logout);
        AppRun.idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        AppRun.waitFor(() -> !AccountManager.getInstance().isLogin());
        assertTrue(Backend.last("GET", "/api/doctor/logout") != null);
        assertFalse(AccountManager.getInstance().isLogin());
    }

    @Test
    public void privacySwitchSendsTheOppositeOfWhatItShows() throws Exception {
        AppRun.click(open("myself/set"), R.id.rly_privacy);
        Activity privacy = AppRun.open(AppRun.next());
        AppRun.idle(500);
        ImageView toggle = privacy.findViewById(R.id.ivSelfPrivacy);
        assertFalse(toggle.isSelected());
        assertEquals("处方推荐", ((TextView) ((ViewGroup) toggle.getParent()).getChildAt(0)).getText().toString());
        Object off = toggle.getDrawable().getCurrent();

        AppRun.click(privacy, R.id.ivSelfPrivacy);
        AppRun.waitFor(toggle::isSelected);
        Backend.Request sent = Backend.last("POST", "/api/doctor/system/setting/update");
        assertEquals("enable_pres_reco", sent.form.get("field"));
        assertEquals("Y", sent.form.get("value"));
        assertTrue(toggle.isSelected());
        assertTrue(toggle.getDrawable().getCurrent() != off);
    }

    @Test
    public void wechatAuthorisationBindsAndShowsTheQrCode() throws Exception {
        Activity set = open("myself/set");
        AppRun.click(set, R.id.bind_wx_rl);
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-1";
        RxBus.get().post("wx_auth_success", new WeixinAuthResp(resp));
        AppRun.waitFor(() -> "已绑定".equals(((TextView) set.findViewById(R.id.bind_hint_tv)).getText().toString()));

        Backend.Request save = Backend.last("POST", "/api/doctor/save/openid");
        assertEquals("wx-code-1", save.form.get("code"));
        assertEquals("Bearer demo-token-1001", save.form.get("token"));
        assertEquals("已绑定", ((TextView) set.findViewById(R.id.bind_hint_tv)).getText().toString());
        Intent success = AppRun.next();
        assertTrue(AppRun.decorators(success).contains(BindWechatSuccessDecorator.class));
        Activity bound = AppRun.open(success);
        AppRun.waitFor(() -> Backend.last("GET", "/api/doctor/get/wechat/qrcode") != null);
        assertNotNull(((ImageView) bound.findViewById(R.id.iv_back)).getDrawable());
        assertEquals("Bearer demo-token-1001", Backend.last("GET", "/api/doctor/get/wechat/qrcode").queryParams.get("token"));

        // Bound now: the row offers the change-binding notice, closed by its button.
        AppRun.idle(600); // the row's second tap needs 600 ms of the real clock after its first (View.kt allowTrigger)
        AppRun.click(set, R.id.bind_wx_rl);
        AppRun.waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null);
        android.app.Dialog notice = ShadowDialog.getLatestDialog();
        Button ok = notice.findViewById(R.id.ok_btn);
        ok.performClick();
        assertFalse(notice.isShowing());
    }

    @Test
    public void feedbackSendsTheTextWithTheFirstTypeAndNothingWhenEmpty() throws Exception {
        Activity feedback = open("myself/feedback");
        AppRun.waitFor(() -> "功能建议".equals(((TextView) feedback.findViewById(R.id.tvFeedBackType)).getText().toString()));
        assertEquals("功能建议", ((TextView) feedback.findViewById(R.id.tvFeedBackType)).getText().toString());

        AppRun.click(feedback, R.id.commit);
        AppRun.idle(300);
        assertNull(Backend.last("POST", "/api/doctor/savefeedback"));

        ((EditText) feedback.findViewById(R.id.input_et)).setText("希望增加夜间模式");
        AppRun.click(feedback, R.id.commit);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/savefeedback") != null);
        Backend.Request sent = Backend.last("POST", "/api/doctor/savefeedback");
        assertEquals("希望增加夜间模式", sent.form.get("content"));
        assertEquals("Android", sent.form.get("client"));
        assertEquals("功能建议", sent.form.get("category"));
    }

    @Test
    public void theFeedbackTypePopupListsTheTypesAndTheOnePickedIsSent() throws Exception {
        Activity feedback = open("myself/feedback");
        AppRun.waitFor(() -> "功能建议".equals(((TextView) feedback.findViewById(R.id.tvFeedBackType)).getText().toString()));
        assertEquals("反馈类型", ((TextView) ((ViewGroup) feedback.findViewById(R.id.rlyFeedBackType)).getChildAt(0)).getText().toString());
        AppRun.click(feedback, R.id.rlyFeedBackType);
        AppRun.idle(300);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        RecyclerView types = (RecyclerView) popup.getContentView();
        assertEquals(2, types.getChildCount());
        types.getChildAt(1).performClick();
        assertFalse(popup.isShowing());
        assertEquals("问题反馈", ((TextView) feedback.findViewById(R.id.tvFeedBackType)).getText().toString());

        ((EditText) feedback.findViewById(R.id.input_et)).setText("列表加载慢");
        AppRun.click(feedback, R.id.commit);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/savefeedback") != null);
        AppRun.idle(500);
        assertEquals("问题反馈", Backend.last("POST", "/api/doctor/savefeedback").form.get("category"));
    }
}
