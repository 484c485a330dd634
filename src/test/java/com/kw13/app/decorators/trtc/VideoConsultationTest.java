package com.kw13.app.decorators.trtc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.zenlenix.utils.DisplayUtils;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.decorators.trtc.socket.AudioSocketService;
import com.kw13.app.model.bean.PatientBean;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;
import com.tencent.trtc.TRTCCloudListener;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import backend.Backend;

/** A TRTC video consultation: the doctor calls over the signalling socket, the patient joins the room, the videos show and swap, the doctor taps 挂断. */
@RunWith(RobolectricTestRunner.class)
public class VideoConsultationTest {

    @After
    public void tearDown() {
        Backend.stop();
    }

    private static Backend.Request sent(String msgType) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000; // up to 60 s of the real clock, for a busy machine
        while (System.currentTimeMillis() < end) {
            for (Backend.Request r : Backend.requests()) {
                if ("WS".equals(r.method) && r.body.contains("\"msgType\":\"" + msgType + "\"")) return r;
            }
            // The app sends after its own delays: let the main looper's clock run on.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        throw new AssertionError("the app sent no " + msgType);
    }

    @Test
    public void doctorCallsPatientJoinsAndDoctorHangsUp() throws Exception {
        // The host's media player knows the ringtone the call plays.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        AppRun.open(AppRun.next());
        // The host runs the socket service the call binds.
        AudioSocketService service = Robolectric.buildService(AudioSocketService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioSocketService.class), service.onBind(null));

        PatientBean patient = new PatientBean();
        patient.id = "88";
        patient.name = "赵大海";
        VideoDecorator.Companion.start(patient, "consultation", 1001);
        Activity call = AppRun.open(AppRun.next());
        Intent started;
        do {
            started = shadowOf(app).getNextStartedService();
        } while (!started.getComponent().getClassName().equals(AudioSocketService.class.getName()));
        service.onStartCommand(started, 0, 1);
        assertEquals("赵大海", ((TextView) call.findViewById(R.id.tv_target_name)).getText().toString());

        assertTrue(sent("doctor_call").body.contains("\"patientId\":\"88\""));
        assertEquals("1001", Backend.last("WS", "/video-ws/websocket/doc").queryParams.get("doctorId"));
        Backend.socketSend("{\"request\":true,\"data\":{\"msgType\":\"doctor_call\",\"videoId\":501,\"Sig\":{\"sdkAppId\":1400000001,\"userSig\":\"sig\"}}}");
        sent("doctor_ready");
        Backend.socketSend("{\"request\":true,\"data\":{\"msgType\":\"patient_into\",\"videoId\":501}}");
        AppRun.idle(300);

        // The patient's side enters the same room.
        TRTCCloud patientSide = TRTCCloud.sharedInstance(app).createSubCloud();
        List<String> left = new ArrayList<>();
        patientSide.setListener(new TRTCCloudListener() {
            @Override
            public void onRemoteUserLeaveRoom(String userId, int reason) {
                left.add(userId);
            }
        });
        patientSide.startLocalAudio();
        patientSide.enterRoom(new TRTCCloudDef.TRTCParams(1400000001, "88", "sig", 501, "", ""), TRTCCloudDef.TRTC_APP_SCENE_VIDEOCALL);
        AppRun.waitFor(() -> call.findViewById(R.id.lly_target_info_holder).getVisibility() == View.GONE);
        assertEquals(View.GONE, call.findViewById(R.id.lly_target_info_holder).getVisibility());
        // The waiting words and the patient's name leave with their holder once the call connects.
        assertTrue(!call.findViewById(R.id.tv_video_desc).isShown() && !call.findViewById(R.id.tv_target_name).isShown());
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(call);
        TextView hangUp = call.findViewById(R.id.tv_hand_close_state);
        assertEquals("挂断", hangUp.getText().toString());
        assertTrue(hangUp.isShown() && call.findViewById(R.id.iv_close).getHeight() > 0);
        // The patient's video fills the screen, the doctor's own sits in the 129 x 212 dp box; the floating-window
        // button shows.
        View big = call.findViewById(R.id.tvx_big), small = call.findViewById(R.id.tvx_small);
        View screen = (View) big.getParent();
        assertTrue(big.getWidth() == screen.getWidth() && big.getHeight() == screen.getHeight() && big.getHeight() > 0);
        assertTrue(small.isShown() && small.getWidth() == DisplayUtils.dpToPxInt(call, 129) && small.getHeight() == DisplayUtils.dpToPxInt(call, 212));
        View window = call.findViewById(R.id.iv_window);
        assertTrue(window.isShown() && window.getWidth() > 0 && window.getHeight() > 0);

        // a tap on the small video swaps the two
        AppRun.tap(call, small);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(call);
        assertTrue(small.getWidth() == screen.getWidth() && small.getHeight() == screen.getHeight());
        assertTrue(big.getWidth() == DisplayUtils.dpToPxInt(call, 129) && big.getHeight() == DisplayUtils.dpToPxInt(call, 212));

        AppRun.tap(call, hangUp);
        sent("doctor_hangup");
        AppRun.waitFor(() -> left.size() == 1 && call.isFinishing());
        assertEquals(1, left.size());
        assertTrue(call.isFinishing());
    }

    /** The call's socket service, left by its client while still started, connects again when it is started again. */
    @Test
    public void callSocketConnectsAgainWhenStartedAfterItsClientLeft() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), AudioSocketService.class)
                .putExtra(AudioSocketService.Companion.getPARAMS_DOCTOR_ID(), "1001");
        AppRun.waitFor(() -> !AudioSocketService.Companion.getSocketConnected()); // a call of an earlier case has hung up
        ServiceController<AudioSocketService> service = Robolectric.buildService(AudioSocketService.class, start).create().startCommand(0, 1);
        AppRun.waitFor(() -> socketOpens() == 1);
        service.bind().unbind();
        AppRun.waitFor(() -> !AudioSocketService.Companion.getSocketConnected());

        service.startCommand(0, 2);
        AppRun.waitFor(() -> socketOpens() == 2);
        assertEquals(2, socketOpens());
        service.destroy();
    }

    private static long socketOpens() {
        return Backend.requests().stream().filter(r -> "WS".equals(r.method) && r.path.equals("/video-ws/websocket/doc")
                && "1001".equals(r.queryParams.get("doctorId")) && r.body.isEmpty()).count();
    }

    /**
     * The Qiniu call screen (VideoDecoratorTag; its engine is not on this host, so the screen can't open here): its
     * videos are the children of one FrameLayout, as its swap's FrameLayout.LayoutParams need, and its buttons show.
     */
    @Test
    public void qiniuCallScreenHoldsItsVideosInOneFrameAndShowsItsButtons() throws Exception {
        Activity host = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class).setup().get();
        host.setContentView(R.layout.activity_video_consultation_tag);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(host);
        View big = host.findViewById(R.id.tvx_big);
        assertTrue(big.getParent() instanceof android.widget.FrameLayout && host.findViewById(R.id.tvx_small).getParent() == big.getParent());
        assertTrue(big.getWidth() == ((View) big.getParent()).getWidth() && big.getHeight() == ((View) big.getParent()).getHeight());
        assertTrue(host.findViewById(R.id.cl_doctor_small).getParent() == big.getParent());
        int[] buttons = {R.id.iv_window, R.id.ivCamera, R.id.iv_voice, R.id.ivPatientInfo, R.id.ivVideoPrescription};
        for (int id : buttons) {
            View button = host.findViewById(id);
            assertTrue(host.getResources().getResourceEntryName(id), button.isShown() && button.getWidth() > 0 && button.getHeight() > 0);
        }
    }

    /** 举报 on the Qiniu call opens VideoReportDialog (the call itself can't run here): a type tapped shows its detail, 提交 sends it. */
    @Test
    public void reportDialogShowsTheChosenTypeAndSendsIt() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        androidx.fragment.app.FragmentActivity main = AppRun.open(AppRun.next());
        com.kw13.app.dialog.VideoReportDialog report = new com.kw13.app.dialog.VideoReportDialog("501");
        report.show(main.getSupportFragmentManager(), "report");
        AppRun.idle(300);
        android.app.Dialog dialog = report.getDialog();
        TextView illegal = dialog.findViewById(R.id.tvTypeIllegal);
        assertTrue(illegal.isShown() && illegal.getHeight() > 0 && !dialog.findViewById(R.id.tvConfirm).isShown());
        illegal.performClick();
        AppRun.idle(300);
        assertEquals("违法", ((TextView) dialog.findViewById(R.id.tvCurrentType)).getText().toString());
        assertTrue(!illegal.isShown() && dialog.findViewById(R.id.ivImg).getHeight() > 0);
        TextView confirm = dialog.findViewById(R.id.tvConfirm);
        assertTrue(confirm.isShown() && confirm.getHeight() > 0 && confirm.getBottom() <= ((View) confirm.getParent()).getHeight());
        assertEquals("提交", confirm.getText().toString());
        confirm.performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/schedule/video/report") != null);
        assertTrue(Backend.last("POST", "/api/doctor/schedule/video/report").body.contains("\"reason\":\"违法\""));
    }

    /** The screen turned while the report dialog shows: the screen is made anew and the dialog, whose video only its opener knows, closes. */
    @Test
    public void reportDialogOpenWhenTheScreenTurnsCloses() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = AppRun.next();
        @SuppressWarnings("unchecked")
        ActivityController<androidx.fragment.app.FragmentActivity> main = Robolectric.buildActivity(
                (Class<androidx.fragment.app.FragmentActivity>) Class.forName(next.getComponent().getClassName()), next).setup();
        new com.kw13.app.dialog.VideoReportDialog("501").show(main.get().getSupportFragmentManager(), "report");
        shadowOf(Looper.getMainLooper()).idle();
        main.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.get().getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof com.kw13.app.dialog.VideoReportDialog));
    }
}
