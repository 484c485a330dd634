package com.kw13.app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.decorators.MainDecorator;
import com.kw13.app.decorators.kd.AnswerQuicklyActivity;
import com.kw13.lib.account.AccountManager;
import com.kw13.lib.model.PushBean;
import com.zenlenix.app.AppManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import backend.Backend;

/** A JPush notification reaches the app's manifest receiver; its arrival is reported, a tap opens its page. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private static final String EXTRAS = "{\"numberId\":\"100015\",\"message_sn\":\"sn-7\",\"push_channel\":\"JPush\"}";

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/startservices"), new File("src/test/resources/backend/start"));
        // The app is closed: no activity of an earlier test is left in the process-wide stack.
        AppManager stack = AppManager.getAppManager();
        while (stack.currentActivity() != null) {
            stack.removeActivity(stack.currentActivity());
        }
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    /** The broadcast the push service sends the app for a notification. */
    private static Intent push(boolean opened) {
        return new Intent("cn.jpush.android.intent.RECEIVE_MESSAGE")
                .setPackage("com.kw13.app")
                .putExtra("cn.jpush.android.MSG_ID", "m-7")
                .putExtra("cn.jpush.android.EXTRA", EXTRAS)
                .putExtra("cn.jpush.android.NOTIFICATION_OPENED", opened);
    }

    @Test
    public void anArrivedPushIsReportedAndTappingItWithTheAppClosedOpensItsPage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(false));
        app.sendBroadcast(push(true));

        Intent launcher = AppRun.next();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("push_100015", ((PushBean) launcher.getParcelableExtra("pushBean")).numberId);
        AppRun.open(launcher);
        Intent main = AppRun.next();
        assertTrue(AppRun.decorators(main).contains(MainDecorator.class));
        AppRun.open(main);
        assertEquals(AnswerQuicklyActivity.class.getName(), AppRun.next().getComponent().getClassName());

        String collected = Backend.last("POST", "/api/tool/push/collect").body;
        assertTrue(collected, collected.contains("\"message_sn\":\"sn-7\"") && collected.contains("\"push_channel\":\"JPush\""));
    }

    /** A notification without extras (JPush) or custom content (TPNS) still arrives and raises the unread count. */
    @Test
    public void aPushWithoutExtrasStillRaisesTheUnreadCount() throws Exception {
        int before = MainDecorator.unReadCountForJPush;
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(push(false).putExtra("cn.jpush.android.EXTRA", ""));
        app.sendBroadcast(new Intent("com.tencent.android.xg.vip.action.FEEDBACK").setPackage("com.kw13.app").putExtra("msgId", 8L));
        AppRun.idle(300);

        assertEquals(before + 2, MainDecorator.unReadCountForJPush);
    }

    @Test
    public void aTappedPushOpensNothingWithoutASession() throws Exception {
        AccountManager.getInstance().logout();
        RuntimeEnvironment.getApplication().sendBroadcast(push(true));
        AppRun.idle(500);

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTpnsNotificationTappedWithTheAppClosedOpensItsPage() throws Exception {
        String custom = EXTRAS.replace("JPush", "Tpns");
        Application app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent("com.tencent.android.xg.vip.action.FEEDBACK").setPackage("com.kw13.app")
                .putExtra("msgId", 7L).putExtra("custom_content", custom).putExtra("action_type", 0L));

        Intent launcher = AppRun.next();
        assertEquals(LauncherActivity.class.getName(), launcher.getComponent().getClassName());
        assertEquals("push_100015", ((PushBean) launcher.getParcelableExtra("pushBean")).numberId);
        AppRun.open(launcher);
        AppRun.open(AppRun.next());
        AppRun.waitFor(() -> Backend.last("POST", "/api/tool/push/collect") != null);
        String collected = Backend.last("POST", "/api/tool/push/collect").body;
        assertTrue(collected, collected.contains("\"push_channel\":\"Tpns\""));
    }
}
