package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.databinding.ActivityVideoInterrogationGuideBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorJoinBindingImpl;
import com.kw13.app.decorators.trtc.InterrogationDataUtil;
import com.kw13.app.decorators.trtc.InterrogationFinishDecorator;
import com.kw13.app.decorators.trtc.VideoInterrogationDecorator;
import com.kw13.app.decorators.trtc.socket.InterrogationSocketService;
import com.kw13.app.view.fragment.trtc.InterrogationWaitingListFragment;
import com.kw13.app.model.bean.PatientBean;
import com.kw13.app.view.fragment.index.DoctorHomeRouterController;
import com.kw13.lib.base.BusinessActivity;
import com.kw13.lib.view.dialog.AlertDialogF;
import com.kw13.lib.view.dialog.ProgressDialogF;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import backend.Backend;

/** The home screen's private-doctor entry: the application, and once approved the interrogation guide. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void tearDown() {
        Backend.stop();
    }

    private Activity openEntry(File... data) throws Exception {
        AppRun.signIn(data);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        BusinessActivity main = AppRun.open(AppRun.next());
        DoctorHomeRouterController.INSTANCE.gotoRouter(main, "doctor/private/service", main.getKwLifecycleObserver());
        Activity screen = AppRun.open(AppRun.next());
        AppRun.idle(300);
        return screen;
    }

    @Test
    public void doctorAppliesForThePrivateDoctorService() throws Exception {
        Activity service = openEntry(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        assertEquals("1001", Backend.last("GET", "/api/operation/app/account/getAuditStatus").queryParams.get("doctorId"));
        TextView button = service.findViewById(R.id.button);
        assertEquals(service.getString(R.string.private_doctor_service_button), button.getText().toString());

        button.performClick();
        AppRun.idle(100);
        Dialog join = ShadowDialog.getLatestDialog();
        DialogPrivateDoctorJoinBindingImpl binding = DataBindingUtil.findBinding(join.findViewById(R.id.title));
        View card = join.getWindow().getDecorView();
        card.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        card.layout(0, 0, 1080, card.getMeasuredHeight());
        assertEquals("私家中医", binding.title.getText().toString());
        assertEquals("医生签名", binding.sign.getText().toString());
        assertTrue(binding.content.getText().length() > 0 && binding.mboundView3.getHeight() > 0);
        TextView confirm = (TextView) ((android.view.ViewGroup) binding.mboundView3.getParent()).getChildAt(1);
        assertEquals(service.getString(R.string.private_doctor_service_button), confirm.getText().toString());
        binding.mboundView3.performClick();
        AppRun.waitFor(() -> button.getText().toString().equals(service.getString(R.string.private_doctor_submit_success_button)));
        String body = Backend.last("POST", "/api/operation/app/account/doctor/add").body;
        assertTrue(body, body.contains("\"des\":\"擅长调理脾胃\"") && body.contains("\"beGoodAt\":\"脾胃病\""));
        assertEquals(service.getString(R.string.private_doctor_submit_success_button), button.getText().toString());
    }

    @Test
    public void aRefusedDoctorsTipCallsCustomerService() throws Exception {
        Activity service = openEntry(new File("src/test/resources/backend/schedule/refused"),
                new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(service);
        TextView tip = service.findViewById(R.id.refuse_tip);
        assertTrue(tip.isShown() && tip.getHeight() > 0);
        assertEquals("审核未通过，联系客服", tip.getText().toString());
        tip.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof com.kw13.app.decorators.myself.CallDialog);
    }

    @Test
    public void approvedDoctorStartsInterrogationFromTheGuide() throws Exception {
        Activity guide = openEntry(new File("src/test/resources/backend/schedule/approved"),
                new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        AppRun.waitFor(() -> "3".equals(((TextView) guide.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("3", ((TextView) guide.findViewById(R.id.tv_count)).getText().toString());

        ActivityVideoInterrogationGuideBindingImpl binding = DataBindingUtil.findBinding(guide.findViewById(R.id.tv_count));
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(guide);
        assertTrue(binding.interrogateLayout.getHeight() > 0);
        assertEquals("接诊", ((TextView) binding.interrogateLayout.getChildAt(0)).getText().toString());
        binding.interrogateLayout.performClick();
        Intent queue = AppRun.next();
        assertTrue(Backend.last("GET", "/api/operation/app/account/status/1001/0") != null);
        // The interrogation queue opens on today's count.
        assertTrue(AppRun.decorators(queue).contains(VideoInterrogationDecorator.class));
        Activity interrogation = AppRun.open(queue);
        AppRun.waitFor(() -> "3".equals(((TextView) interrogation.findViewById(R.id.tv_count)).getText().toString()));
        assertEquals("3", ((TextView) interrogation.findViewById(R.id.tv_count)).getText().toString());

        // The queue's socket service hands the server's queue on as its broadcast does.
        Intent pushed = new Intent(InterrogationSocketService.Companion.getMESSAGE_ACTION())
                .setPackage(interrogation.getPackageName())
                .putExtra("message", "{\"result\":true,\"code\":\"000000\",\"data\":{\"msgType\":\"doctor_receiving\","
                        + "\"receivingQueue\":[" + patient("赵大海", 301, "s301") + "," + patient("钱小红", 302, "s302") + "]}}");
        interrogation.sendBroadcast(pushed);
        InterrogationWaitingListFragment waiting = (InterrogationWaitingListFragment) ((FragmentActivity) interrogation)
                .getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof InterrogationWaitingListFragment).findFirst().get();
        RecyclerView rows = waiting.getRecyclerView();
        AppRun.waitFor(() -> {
            // The queue's lists are throttled by half a second of the app's clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
            return rows.getAdapter().getItemCount() == 2;
        });
        AppRun.idle(300);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(interrogation);
        assertEquals(2, rows.getChildCount());
        View row = rows.getChildAt(1);
        assertTrue(row.getHeight() > 0 && row.getBottom() <= rows.getHeight());
        assertTrue(((TextView) row.findViewById(R.id.tv_patient_name)).getText().toString().startsWith("钱小红"));

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        row.findViewById(R.id.lly_interrogation_area).performClick();
        Intent call = AppRun.next();
        PatientBean taken = call.getBundleExtra("arguments").getParcelable("target_info");
        assertEquals("s302", taken.patientId);

        // After the call (its engine is not on this host), the finish screen opens the support form.
        InterrogationDataUtil.instance.initCacheData(302, "s302");
        InterrogationFinishDecorator.Companion.start(taken, 1001, true);
        Activity finish = AppRun.open(AppRun.next());
        assertEquals("咨询建议", ((TextView) finish.findViewById(R.id.tv_support)).getText().toString());
        AppRun.click(finish, R.id.tv_support);
        Intent form = AppRun.next();
        Activity support = AppRun.open(form);
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(support);
        String[] holders = {"头晕乏力", "脾胃虚弱", "清淡饮食"};
        int[] ids = {R.id.symptom_holder, R.id.diagnosis_holder, R.id.support_holder};
        for (int i = 0; i < 3; i++) {
            EditText input = support.findViewById(ids[i]).findViewById(R.id.content_input);
            assertTrue(input.getHeight() > 0);
            input.setText(holders[i]);
        }
        AppRun.click(support, R.id.tv_save);
        assertTrue(support.isFinishing());
        shadowOf(finish).receiveResult(form, shadowOf(support).getResultCode(), shadowOf(support).getResultIntent());
        AppRun.click(finish, R.id.lly_finish);
        AppRun.waitFor(() -> Backend.last("POST", "/api/operation/famous/video/302/s302/1001") != null);
        String body = Backend.last("POST", "/api/operation/famous/video/302/s302/1001").body;
        assertTrue(body, body.contains("头晕乏力") && body.contains("脾胃虚弱") && body.contains("清淡饮食"));
    }

    /** The queue's socket service, left by its client while still started, connects again when it is started again. */
    @Test
    public void theQueueSocketConnectsAgainWhenStartedAfterItsClientLeft() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        Intent start = new Intent(RuntimeEnvironment.getApplication(), InterrogationSocketService.class)
                .putExtra(InterrogationSocketService.Companion.getPARAMS_DOCTOR_ID(), "1001");
        ServiceController<InterrogationSocketService> service =
                Robolectric.buildService(InterrogationSocketService.class, start).create().startCommand(0, 1);
        AppRun.waitFor(() -> socketOpens() == 1);
        service.bind().unbind();
        AppRun.waitFor(() -> !InterrogationSocketService.Companion.getSocketConnected());

        service.startCommand(0, 2);
        AppRun.waitFor(() -> socketOpens() == 2);
        assertEquals(2, socketOpens());
        service.destroy();
    }

    private static long socketOpens() {
        return Backend.requests().stream().filter(r -> "WS".equals(r.method)
                && r.path.equals("/operation-ws/websocket/famous/1001") && r.body.isEmpty()).count();
    }

    /** Back from the description page that 申请 asked for, the doctor is read again; when that read fails the loading still ends. */
    @Test
    @SuppressWarnings("unchecked")
    public void aFailedReadOfTheDoctorAfterTheDescriptionPageEndsTheLoading() throws Exception {
        File failing = tmp.newFolder();
        // the start's doctor, who has no description yet
        AppRun.signIn(failing, new File("src/test/resources/backend/start"), new File("src/test/resources/backend/schedule"));
        Robolectric.buildActivity(LauncherActivity.class).setup();
        BusinessActivity main = AppRun.open(AppRun.next());
        DoctorHomeRouterController.INSTANCE.gotoRouter(main, "doctor/private/service", main.getKwLifecycleObserver());
        Intent entry = AppRun.next();
        ActivityController<FragmentActivity> screen = Robolectric.buildActivity(
                (Class<FragmentActivity>) Class.forName(entry.getComponent().getClassName()), entry).setup();
        FragmentActivity service = screen.get();
        AppRun.idle(300);

        service.findViewById(R.id.button).performClick();
        AppRun.waitFor(() -> fragment(service, AlertDialogF.class) != null);
        ((AlertDialogF) fragment(service, AlertDialogF.class)).okBtn.performClick();
        AppRun.next(); // the description page
        File info = new File(failing, "GET/api/doctor/info/v3.json");
        info.getParentFile().mkdirs();
        Files.write(info.toPath(), "{\"success\":false,\"status_code\":500,\"msg\":\"服务繁忙\"}".getBytes(StandardCharsets.UTF_8));
        long reads = Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/info/v3")).count();
        screen.pause().resume();

        AppRun.waitFor(() -> Backend.requests().stream().filter(r -> r.path.equals("/api/doctor/info/v3")).count() > reads);
        AppRun.idle(500);
        assertNull(fragment(service, ProgressDialogF.class));
    }

    private static Fragment fragment(FragmentActivity screen, Class<?> type) {
        return screen.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().orElse(null);
    }

    private static String patient(String name, int videoId, String sysId) {
        return "{\"realName\":\"" + name + "\",\"sysId\":\"" + sysId + "\",\"gender\":\"F\",\"unionId\":\"u" + videoId
                + "\",\"phone\":\"13800000000\",\"imageUrl\":\"\",\"relationship\":0,\"age\":\"36\",\"startAt\":0,"
                + "\"memberId\":\"m" + videoId + "\",\"dept\":\"脾胃科\",\"videoId\":" + videoId + ",\"deleted\":false}";
    }
}
