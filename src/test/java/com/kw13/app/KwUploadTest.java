package com.kw13.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Looper;

import com.kw13.app.model.GetMessage;
import com.kw13.lib.account.AccountManager;
import com.zenlenix.app.BaseActivity;
import com.zenlenix.network.SimpleNetAction;
import com.zenlenix.network.utils.RxUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.Backend;
import okio.Buffer;

/**
 * Calls of the app's upload client (KwUploadUtils: RetrofitHelper with KwHeaders, multipart to
 * KwUploadAPI, answers through RxUtils and SimpleNetAction) against stubs/backend answering from
 * src/test/resources/backend/net.
 */
@RunWith(RobolectricTestRunner.class)
public class KwUploadTest {
    private File voice;
    private final byte[] bytes = "#!AMR test voice".getBytes(StandardCharsets.UTF_8);
    private GetMessage answer;

    @Before
    public void setUp() throws IOException {
        Backend.start(new File("src/test/resources/backend/net"));
        voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), bytes);
        AccountManager.getInstance().saveToken("token-2002");
    }

    @After
    public void stopBackend() {
        Backend.stop();
    }

    /** Runs the main looper, where the answers arrive, until the condition holds (up to 60 s, for a busy machine). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError("timed out");
    }

    /** A screen of the app in front, where messages are shown. */
    private static void openScreen() {
        ActivityController<BaseActivity> controller = Robolectric.buildActivity(BaseActivity.class);
        controller.get().setTheme(R.style.DoctorAppTheme);
        controller.setup();
    }

    private void sendVoiceTo(String patientId) {
        KwUploadUtils.sendVoiceToUser(patientId, "12", Uri.fromFile(voice), RxUtils.<GetMessage>normalParseSchedulers(),
                new SimpleNetAction<GetMessage>() {
                    @Override
                    public void onSuccess(GetMessage data) {
                        answer = data;
                    }
                });
    }

    @Test
    public void voiceArrivesWithTheSessionAndItsAnswerIsParsed() throws Exception {
        sendVoiceTo("7");
        waitFor(() -> answer != null);

        assertEquals(31, answer.msg.id);
        Backend.Request request = Backend.last("POST", "/api/message/patient/7/voice");
        assertEquals("Bearer token-2002", request.header("Authorization"));
        String appInfo = URLDecoder.decode(request.header("App-Info"), "UTF-8");
        assertTrue(appInfo, appInfo.contains("\"client\":\"Android\""));
        assertEquals("12", request.parts.get("sec").text());
        assertEquals(voice.getName(), request.parts.get("voice").filename);
        assertArrayEquals(bytes, request.parts.get("voice").bytes);
    }

    /** A logging interceptor writes the body once before the request does: each copy is whole and its progress ends done. */
    @Test
    public void anUploadBodyWrittenTwiceIsWholeEachTime() throws IOException {
        long[] doneAt = new long[1];
        UploadFileRequestBody body = new UploadFileRequestBody(voice, (written, total, done) -> doneAt[0] = done ? written : 0);
        for (int i = 0; i < 2; i++) {
            Buffer copy = new Buffer();
            body.writeTo(copy);
            assertArrayEquals(bytes, copy.readByteArray());
            assertEquals(bytes.length, doneAt[0]);
        }
    }

    @Test
    public void failureEnvelopeIsShownAsItsMessage() throws Exception {
        openScreen();
        sendVoiceTo("8");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("患者已将您加入黑名单", ShadowToast.getTextOfLatestToast());
        assertTrue(AccountManager.getInstance().isLogin());
    }

    @Test
    public void expiredSessionEndsTheLogin() throws Exception {
        openScreen();
        sendVoiceTo("9");
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals("登录已过期，请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().isLogin());
    }
}
