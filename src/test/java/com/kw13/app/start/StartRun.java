package com.kw13.app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/**
 * The README's start, not a test: {@code mvn -B test -Dtest=StartRun [-Dstart=session]} (the normal
 * test run leaves this class out). It starts stubs/backend with stubs/backend/data, lets
 * Robolectric create the application of the manifest (DoctorApp) and its launcher activity,
 * follows each activity the app starts, and writes every screen it reaches to target/start/:
 * N-Activity.txt (the intent and the visible texts) and N-Activity.png where native graphics draw.
 * With -Dstart=session the sample doctor's session (token of stubs/backend/data) is stored first.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartRun {
    static final File DATA = new File("stubs/backend/data");
    static final File OUT = new File("target/start");
    static final int MAX_SCREENS = 8;
    static final long WAIT_MS = 15000;

    final List<ActivityController<?>> controllers = new ArrayList<>();

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void start() throws Exception {
        OUT.mkdirs();
        for (File f : OUT.listFiles()) {
            f.delete();
        }
        Backend.start(DATA);
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("[start] application " + app.getClass().getName());
        if ("session".equals(System.getProperty("start"))) {
            storeSession();
        }
        Intent next = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int n = 1; next != null && n <= MAX_SCREENS; n++) {
            Activity activity = open(next);
            waitForNext(activity);
            write(n, next, activity);
            next = shadowOf(app).getNextStartedActivity();
        }
        try (PrintWriter w = new PrintWriter(new File(OUT, "requests.txt"), "UTF-8")) {
            for (Backend.Request r : Backend.requests()) {
                w.println(r + (r.body.isEmpty() ? "" : " " + r.body));
            }
        }
    }

    /** The session the login would store: the sample doctor's token, saved by the app's AccountManager. */
    void storeSession() throws Exception {
        JsonObject login = JsonParser.parseReader(new InputStreamReader(new FileInputStream(new File(DATA, "POST/api/doctor/requiretoken.json")), StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("data");
        Object manager = Class.forName("com.kw13.lib.account.AccountManager").getMethod("getInstance").invoke(null);
        manager.getClass().getMethod("saveToken", String.class).invoke(manager, login.get("token").getAsString());
        System.out.println("[start] stored session " + login.get("token").getAsString());
    }

    /** The host's part: creates, starts and resumes the activity the intent names. */
    @SuppressWarnings("unchecked")
    Activity open(Intent intent) throws Exception {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
        controllers.add(controller);
        controller.setup();
        System.out.println("[start] opened " + describe(intent));
        return controller.get();
    }

    /** Lets the app's timers and requests run until it starts another activity, finishes, or the time is up. */
    void waitForNext(Activity activity) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + WAIT_MS;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (shadowOf(app).peekNextStartedActivity() != null || activity.isFinishing()) {
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
            Thread.sleep(100);
        }
    }

    void write(int n, Intent intent, Activity activity) throws Exception {
        String name = n + "-" + activity.getClass().getSimpleName();
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        try (PrintWriter w = new PrintWriter(new File(OUT, name + ".txt"), "UTF-8")) {
            w.println("intent: " + describe(intent));
            w.println("finishing: " + activity.isFinishing());
            for (String t : texts) {
                w.println(t);
            }
        }
        System.out.println("[start] screen " + name + " texts " + texts);
        try {
            if (root.getWidth() > 0 && root.getHeight() > 0) {
                Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                root.draw(new Canvas(bitmap));
                try (FileOutputStream out = new FileOutputStream(new File(OUT, name + ".png"))) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Throwable e) {
            System.out.println("[start] no screenshot of " + name + ": " + e);
        }
    }

    static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    static String describe(Intent intent) {
        StringBuilder s = new StringBuilder(String.valueOf(intent.getComponent() == null ? intent : intent.getComponent().getClassName()));
        Bundle extras = intent.getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                s.append(' ').append(key).append('=').append(extras.get(key));
            }
        }
        return s.toString();
    }
}
