package com.kw13.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;

import com.kw13.app.decorators.guide.GuideDialog;
import com.kw13.app.model.bean.DialogQueueModel;
import com.kw13.app.model.bean.Task;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The main screen's dialog queue (agreement, update, notices, activity summaries): one dialog at
 * a time, the next 250 ms after a dismiss, nothing while the agreement holds the loop or the
 * screen is paused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DialogQueueTest {
    private Activity activity;
    private final List<String> done = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        DialogQueue.INSTANCE.clean();
        DialogQueue.INSTANCE.startLoop();
        DialogQueue.INSTANCE.onResume();
    }

    @After
    public void tearDown() {
        DialogQueue.INSTANCE.clean();
    }

    private DialogQueueModel model(String name) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle(name);
        return new DialogQueueModel(dialog, () -> {
            done.add(name);
            return kotlin.Unit.INSTANCE;
        });
    }

    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsOneDialogAtATimeAndTheNextAfterADismiss() {
        DialogQueueModel agreement = model("agreement");
        DialogQueueModel update = model("update");
        DialogQueue.INSTANCE.addDialogModelList(Arrays.asList(agreement, update));
        advance(0);
        assertTrue(agreement.getDialog().isShowing());
        assertFalse(update.getDialog().isShowing());

        agreement.getDialog().dismiss();
        advance(0);
        assertEquals(Arrays.asList("agreement"), done);
        assertFalse("the next waits 250 ms", update.getDialog().isShowing());
        advance(250);
        assertTrue(update.getDialog().isShowing());
    }

    @Test
    public void aStoppedLoopOrAPausedScreenOnlyCollectsDialogs() {
        DialogQueue.INSTANCE.stopLoop();
        DialogQueueModel notice = model("notice");
        DialogQueue.INSTANCE.addDialog(notice);
        advance(300);
        assertFalse(notice.getDialog().isShowing());

        DialogQueue.INSTANCE.onPause();
        DialogQueue.INSTANCE.startLoop();
        advance(300);
        assertFalse("paused screens show nothing", notice.getDialog().isShowing());

        DialogQueue.INSTANCE.onResume();
        advance(100);
        assertFalse(notice.getDialog().isShowing());
        advance(150);
        assertTrue(notice.getDialog().isShowing());
    }

    /** A once-only guide popup shown before in the process declines to show again; the dialogs after it still show (the fix in LevelListDialog.kt). */
    @Test
    public void aGuidePopupShownBeforeLetsTheNextDialogShow() {
        GuideDialog.Companion.reset();
        Task reward = new Task();
        reward.setType("RegisterSuccess");
        GuideDialog first = new GuideDialog(activity, reward, null);
        first.show();
        first.dismiss();
        GuideDialog again = new GuideDialog(activity, reward, null);
        DialogQueueModel notice = model("notice");
        DialogQueue.INSTANCE.addDialogModelList(Arrays.asList(new DialogQueueModel(again, null), notice));
        advance(0);
        assertFalse(again.isShowing());
        assertTrue(notice.getDialog().isShowing());
    }
}
