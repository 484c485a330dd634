package com.kw13.app.decorators.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.myself.FeedbackDecorator;
import com.kw13.app.decorators.myself.SetDecorator;
import com.kw13.app.view.fragment.assistant.AssistantMyFragment;
import com.kw13.lib.decorator.utils.IntentUtils;
import com.kw13.lib.view.dialog.AlertDialogF;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import backend.Backend;

/** The assistant's real-name certification sends name and ID number without blanks. */
@RunWith(RobolectricTestRunner.class)
public class AssistantCertificationTest {

    private Activity open(String... dirs) throws Exception {
        File[] files = new File[dirs.length];
        for (int i = 0; i < dirs.length; i++) {
            files[i] = new File("src/test/resources/backend/" + dirs[i]);
        }
        AppRun.signIn(files);
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivityForResult(launcher, "assistant/certification", 50237);
        Activity cert = AppRun.open(AppRun.next());
        assertEquals("实名认证", ((TextView) cert.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals("保存", ((TextView) cert.findViewById(R.id.tv_save)).getText().toString());
        assertEquals("请先完成实名认证", ((TextView) cert.findViewById(R.id.tv_top)).getText().toString());
        assertEquals("姓名", ((TextView) ((ViewGroup) cert.findViewById(R.id.ll_name)).getChildAt(0)).getText().toString());
        assertEquals("身份证号", ((TextView) ((ViewGroup) cert.findViewById(R.id.ll_num)).getChildAt(0)).getText().toString());
        ((EditText) cert.findViewById(R.id.et_name)).setText(" 张 三");
        assertFalse(cert.findViewById(R.id.tv_save).isEnabled());
        ((EditText) cert.findViewById(R.id.et_num)).setText("110101 199001011234");
        AppRun.click(cert, R.id.tv_save);
        return cert;
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void saveSendsTrimmedNameAndNumberAndCloses() throws Exception {
        Activity cert = open("account", "start");
        AppRun.waitFor(cert::isFinishing);
        Map<String, String> sent = Backend.last("POST", "/api/doctor/helper/realname").form;
        assertEquals("张三 110101199001011234", sent.get("real_name") + " " + sent.get("idcard"));
        assertTrue(cert.isFinishing());
        assertEquals(Activity.RESULT_OK, org.robolectric.Shadows.shadowOf(cert).getResultCode());
    }

    @Test
    public void aRefusalKeepsTheScreenOpenWithTheServersMessage() throws Exception {
        Activity cert = open("account/refused", "account", "start");
        AppRun.waitFor(() -> ((FragmentActivity) cert).getSupportFragmentManager().getFragments().stream().findFirst().orElse(null) instanceof AlertDialogF);
        assertFalse(cert.isFinishing());
        AlertDialogF alert = (AlertDialogF) ((FragmentActivity) cert).getSupportFragmentManager().getFragments().get(0);
        assertEquals("姓名与身份证号不一致", alert.contentShow.getText().toString());
        AppRun.click(cert, R.id.tv_call);
        assertEquals("呼叫", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_tv)).getText().toString());
    }

    private View mineTab() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule/assistant"), new File("src/test/resources/backend/account"),
                new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        FragmentActivity main = AppRun.open(AppRun.next());
        AppRun.idle(300);
        ArrayList<View> tab = new ArrayList<>();
        main.findViewById(R.id.bottom_tab).findViewsWithText(tab, "我的", View.FIND_VIEWS_WITH_TEXT);
        tab.get(0).performClick();
        AppRun.idle(300);
        View mine = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof AssistantMyFragment).findFirst().get().requireView();
        assertEquals("我的", ((TextView) mine.findViewById(R.id.toolbar_title)).getText().toString());
        return mine;
    }

    @Test
    public void theAssistantsMainScreenShowsTheMineTabAndOpensFeedback() throws Exception {
        TextView feedback = mineTab().findViewById(R.id.v_feedback);
        assertEquals("意见反馈", feedback.getText().toString());
        feedback.performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(FeedbackDecorator.class));
    }

    @Test
    public void theAssistantsMineTabCallsServiceAndOpensSettings() throws Exception {
        View mine = mineTab();
        mine.findViewById(R.id.v_service).performClick();
        AppRun.idle(100);
        assertEquals("呼叫", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.commit_tv)).getText().toString());
        mine.findViewById(R.id.v_set).performClick();
        assertTrue(AppRun.decorators(AppRun.next()).contains(SetDecorator.class));
    }
}
