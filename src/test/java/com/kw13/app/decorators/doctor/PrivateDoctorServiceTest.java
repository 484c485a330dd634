package com.kw13.app.decorators.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;

import com.kw13.app.AppRun;
import com.kw13.app.LauncherActivity;
import com.kw13.app.R;
import com.kw13.app.databinding.ActivityVideoInterrogationGuideBindingImpl;
import com.kw13.app.databinding.DialogPrivateDoctorJoinBindingImpl;
import com.kw13.app.decorators.trtc.VideoInterrogationDecorator;
import com.kw13.app.view.fragment.index.DoctorHomeRouterController;
import com.kw13.lib.base.BusinessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import backend.Backend;

/** I4: the home screen's private-doctor entry: the application, and once approved the interrogation guide. */
@RunWith(RobolectricTestRunner.class)
public class PrivateDoctorServiceTest {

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
        binding.mboundView3.performClick();
        AppRun.idle(300);
        String body = Backend.last("POST", "/api/operation/app/account/doctor/add").body;
        assertTrue(body, body.contains("\"des\":\"擅长调理脾胃\"") && body.contains("\"beGoodAt\":\"脾胃病\""));
        assertEquals(service.getString(R.string.private_doctor_submit_success_button), button.getText().toString());
    }

    @Test
    public void approvedDoctorStartsInterrogationFromTheGuide() throws Exception {
        Activity guide = openEntry(new File("src/test/resources/backend/schedule/approved"),
                new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
        assertEquals("3", ((TextView) guide.findViewById(R.id.tv_count)).getText().toString());

        ActivityVideoInterrogationGuideBindingImpl binding = DataBindingUtil.findBinding(guide.findViewById(R.id.tv_count));
        binding.interrogateLayout.performClick();
        Intent queue = AppRun.next();
        assertTrue(Backend.last("GET", "/api/operation/app/account/status/1001/0") != null);
        // I3: the interrogation queue opens on today's count.
        assertTrue(AppRun.decorators(queue).contains(VideoInterrogationDecorator.class));
        Activity interrogation = AppRun.open(queue);
        AppRun.idle(300);
        assertEquals("3", ((TextView) interrogation.findViewById(R.id.tv_count)).getText().toString());
    }
}
