package com.kw13.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;

import com.kw13.lib.account.AccountManager;
import com.kw13.lib.decorator.utils.IntentUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.Backend;
import com.kw13.app.decorators.prescription.special.ConfigUtils;
import com.kw13.app.util.HomeTabUtil;
import com.kw13.app.util.PushUploadUtils;

/**
 * What the host does for a test that runs the app from its start: lets the app's timers and
 * requests run until it starts the next activity, and creates that activity as Android would.
 */
public final class AppRun {
    private AppRun() {
    }

    /**
     * Starts the backend on the given data folders and gives the app the session of the start data's doctor.
     * The account manager is a process-wide singleton: no session is left from another test; nor the crash reporter
     * (Bugly, started once the agreement is accepted) that would end the test JVM on an uncaught exception.
     */
    public static void signIn(File... data) throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        Backend.start(data);
        AccountManager.getInstance().logout();
        AccountManager.getInstance().saveToken("demo-token-1001");
        PushUploadUtils.INSTANCE.clean();
        HomeTabUtil.INSTANCE.clear(); // nor another test's home menu
        // ButterKnife's clicks stay off until the main looper runs the post that enables them again; a test that ended
        // right after such a click (the looper is reset between tests) would leave every later ButterKnife click dead
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /** Forgets the app config an earlier test of this JVM loaded (ConfigUtils keeps it process-wide), so this test's data is read. */
    public static void clearConfig() throws Exception {
        java.lang.reflect.Field config = ConfigUtils.class.getDeclaredField("configInfo");
        config.setAccessible(true);
        config.set(null, null);
    }

    /** Starts the launcher as Android does and waits for the screen it routes to; returns the launcher. */
    public static Activity launch() throws Exception {
        Activity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        next();
        return launcher;
    }

    /** The next activity the app starts, waiting up to 60 s of the real clock for it (it returns as soon as one is started). */
    public static Intent next() throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the app started no activity in 60 s");
    }

    /** Lets the app's requests and timers run for the given time. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Lets the app run until the condition holds (it returns as soon as it does), up to 60 s of the real clock. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the app did not get there in 60 s");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) throws Exception {
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The decorator classes the route of the intent binds. */
    public static List<Class> decorators(Intent intent) {
        return IntentUtils.getBuilder(intent).decoratorClasses;
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** A finger's tap at the middle of the view (scrolled to first), handed to the window as the screen would. */
    public static void tap(Activity activity, View view) throws InterruptedException {
        tap(activity.getWindow(), view);
    }

    /** The same tap on a view of a dialog, handed to the dialog's own window. */
    public static void tap(Dialog dialog, View view) throws InterruptedException {
        tap(dialog.getWindow(), view);
    }

    private static void tap(Window screen, View view) throws InterruptedException {
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        tapAt(screen, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f);
    }

    /** Where the view lies in its window; it must be shown and have a size. */
    public static Rect box(View view) {
        assertTrue(view != null && view.isShown() && view.getWidth() > 0 && view.getHeight() > 0);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    /** A finger's tap at a point of the activity's window, for a view that draws its own cells (a table). */
    public static void tapAt(Activity activity, float x, float y) throws InterruptedException {
        tapAt(activity.getWindow(), x, y);
    }

    private static void tapAt(Window screen, float x, float y) throws InterruptedException {
        long now = SystemClock.uptimeMillis();
        View window = screen.getDecorView();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(100);
    }

    /** Hands the activity a small JPEG of the given file name as the photo picker's result for the picker intent. */
    public static void pickPhoto(Activity activity, Intent picker, String name) throws Exception {
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ArrayList<Uri> picked = new ArrayList<>();
        picked.add(Uri.fromFile(photo));
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("select_result", picked));
    }

    /**
     * Draws the activity's window to target/screens/NAME.png, as a user would see it (the test class needs
     * {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}); a look at a screen while its test is written.
     */
    public static File screenshot(Activity activity, String name) throws Exception {
        idle(300);
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
