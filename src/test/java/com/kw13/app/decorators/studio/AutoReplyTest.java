package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.foamtrace.photopicker.PhotoPickerActivity;
import com.kw13.app.AppRun;
import com.kw13.app.R;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/** From the started app to the auto-reply screen; it lists the replies and turns auto reply on. */
@RunWith(RobolectricTestRunner.class)
public class AutoReplyTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void listsTheRepliesAndTurnsAutoReplyOn() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "studio/auto_reply");
        Activity screen = AppRun.open(AppRun.next());
        RecyclerView list = screen.findViewById(R.id.rvReplayList);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);

        assertEquals(2, list.getAdapter().getItemCount());
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(screen);
        assertEquals(2, list.getChildCount());
        assertTrue(list.getChildAt(1).getHeight() > 0);
        assertEquals("您好，稍后回复您", ((TextView) list.getChildAt(0).findViewById(R.id.tvContent)).getText().toString());
        assertEquals("线下问诊回复", ((TextView) list.getChildAt(1).findViewById(R.id.tvTitle)).getText().toString());

        AppRun.click(screen, R.id.change_state_tv);
        AppRun.waitFor(() -> screen.findViewById(R.id.auto_reply_iv).isSelected());
        assertEquals("Y", Backend.last("POST", "/api/doctor/setting/auto_reply/state").form.get("state"));
        assertTrue(screen.findViewById(R.id.auto_reply_iv).isSelected());
    }

    /** The online reply's editor saves the typed words on its 保存 and closes. */
    @Test
    public void onlineReplySavedFromItsEditor() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "studio/auto_reply");
        Activity screen = AppRun.open(AppRun.next());
        RecyclerView list = screen.findViewById(R.id.rvReplayList);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(screen);
        list.getChildAt(0).findViewById(R.id.tvEdit).performClick();
        Activity editor = AppRun.open(AppRun.next());
        ((EditText) editor.findViewById(R.id.etInput)).setText("明天回复");
        AppRun.click(editor, R.id.btnDone);
        AppRun.waitFor(editor::isFinishing);
        Backend.Request saved = Backend.last("POST", "/api/doctor/setting/auto_reply/update");
        assertEquals("OnlineConsult 明天回复", saved.form.get("type") + " " + saved.form.get("content"));
    }

    /** The offline reply's picture is removed (the add button comes back), a new one picked and the reply saved with it. */
    @Test
    public void offlineReplyPictureRemovedAndAdded() throws Exception {
        Activity launcher = AppRun.launch();
        IntentUtils.gotoActivity(launcher, "studio/auto_reply");
        Activity screen = AppRun.open(AppRun.next());
        RecyclerView list = screen.findViewById(R.id.rvReplayList);
        AppRun.waitFor(() -> list.getAdapter().getItemCount() == 2);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(screen);
        list.getChildAt(1).findViewById(R.id.tvEdit).performClick();
        Activity editor = AppRun.open(AppRun.next());
        View added = editor.findViewById(R.id.rlySelectedImgArea);
        View addButton = editor.findViewById(R.id.ivAddImgArea);
        assertTrue(added.isShown() && editor.findViewById(R.id.ivImage).isShown() && !addButton.isShown());

        AppRun.click(editor, R.id.llyDeleteArea);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(editor);
        assertTrue(!added.isShown() && !editor.findViewById(R.id.llyDeleteArea).isShown());
        assertTrue(addButton.isShown() && addButton.getHeight() > 0);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        addButton.performClick();
        AppRun.idle(300);
        Intent picker = AppRun.next();
        assertEquals(PhotoPickerActivity.class.getName(), picker.getComponent().getClassName());
        AppRun.pickPhoto(editor, picker, "reply.jpg");
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(editor);
        assertTrue(added.isShown() && editor.findViewById(R.id.ivImage).getHeight() > 0 && !addButton.isShown());

        AppRun.click(editor, R.id.tvSave);
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/setting/auto_reply/update") != null);
        assertEquals("Common", Backend.last("POST", "/api/upload/image").parts.get("type").text());
        Backend.Request saved = Backend.last("POST", "/api/doctor/setting/auto_reply/update");
        assertEquals("https://img.test/reply/2.jpg", saved.form.get("image"));
        assertEquals("请到诊所就诊", saved.form.get("content"));
        AppRun.waitFor(editor::isFinishing);
    }
}
