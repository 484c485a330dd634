package com.kw13.app.decorators.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.kw13.app.AppRun;
import com.kw13.app.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import backend.Backend;

/**
 * The studio settings open the assistant's permissions, and a tap switches one off on the server.
 * The studio's own switches and the online inquiry's show and send their setting; 新标准颗粒药量转换 is saved.
 */
@RunWith(RobolectricTestRunner.class)
public class AssistantSetTest {

    @Before
    public void setUp() throws Exception {
        AppRun.signIn(new File("src/test/resources/backend/schedule"), new File("src/test/resources/backend/start"));
    }

    @After
    public void tearDown() {
        Backend.stop();
    }

    @Test
    public void switchesAnAssistantPermission() throws Exception {
        Activity launcher = AppRun.launch();
        StudioSetDecorator.Companion.start(launcher);
        Activity studio = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) studio.findViewById(R.id.tv_phone_set)).length() > 0); // the studio's settings are in
        AppRun.click(studio, R.id.assistant_setting);
        Activity set = AppRun.open(AppRun.next());

        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(set);
        ViewGroup appoint = set.findViewById(R.id.cl_appoint); // the bound row holds its word and its switch
        assertEquals("预约放号", ((TextView) appoint.getChildAt(0)).getText().toString());
        assertTrue(appoint.getHeight() > 0);
        ImageView icon = set.findViewById(R.id.iv_schedule);
        assertTrue(icon.getParent() == appoint);
        assertTrue(icon.isSelected() && icon.getDrawable() != null && icon.getHeight() > 0);
        assertFalse(set.findViewById(R.id.iv_notice).isSelected());
        appoint.performClick();
        AppRun.waitFor(() -> !icon.isSelected());
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("schedule_add", sent.form.get("field"));
        assertEquals("N", sent.form.get("value"));
    }

    private static Activity openStudio() throws Exception {
        StudioSetDecorator.Companion.start(AppRun.launch());
        Activity studio = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> ((TextView) studio.findViewById(R.id.tv_phone_set)).length() > 0); // the studio's settings are in
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(studio);
        return studio;
    }

    /** Each switch shows its on/off picture in a row with its word. */
    private static void assertSwitch(Activity screen, int id, String word) {
        ImageView icon = screen.findViewById(id);
        assertTrue(word, icon.getDrawable() != null && icon.getHeight() > 0);
        assertEquals(word, ((TextView) ((ViewGroup) icon.getParent()).getChildAt(0)).getText().toString());
    }

    @Test
    public void aStudioSwitchTappedSendsItsSetting() throws Exception {
        Activity studio = openStudio();
        assertSwitch(studio, R.id.automatic_follow_up_iv, "自动随访");
        assertSwitch(studio, R.id.cannot_search_iv, "不可被搜索");
        assertSwitch(studio, R.id.decode_iv, "隐私处方");
        assertSwitch(studio, R.id.constraint_iv, "强制填写问诊单");
        assertSwitch(studio, R.id.iv_common_herb, "常用药显示");
        assertSwitch(studio, R.id.iv_herb_visible, "默认特殊制法");
        assertSwitch(studio, R.id.iv_personal_studio, "个人工作室");
        assertSwitch(studio, R.id.pharmacy_distance_iv, "药房距离提醒");
        assertSwitch(studio, R.id.evaluate_iv, "患者评价");
        assertFalse(studio.findViewById(R.id.evaluate_iv).isSelected());
        studio.findViewById(R.id.evaluate_iv).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/set/button") != null);
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("open_patient_comment", sent.form.get("field"));
        assertEquals("Y", sent.form.get("value"));

        AppRun.click(studio, R.id.online_inquiry_rl);
        Activity online = AppRun.open(AppRun.next());
        // the switches show what the online settings' reply brings
        AppRun.waitFor(() -> online.findViewById(R.id.cbAutoNumber).isSelected());
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(online);
        assertSwitch(online, R.id.cbAutoNumber, "自动接诊");
        assertSwitch(online, R.id.cbManualNumber, "预约问诊");
        assertSwitch(online, R.id.cbFirstTimeFree, "新患者第一次咨询免费");
        assertTrue(online.findViewById(R.id.cbAutoNumber).isSelected());
        online.findViewById(R.id.cbFirstTimeFree).performClick();
        AppRun.waitFor(() -> "is_first_free".equals(Backend.last("POST", "/api/doctor/set/button").form.get("field")));
        assertEquals("Y", Backend.last("POST", "/api/doctor/set/button").form.get("value"));
    }

    @Test
    public void convertChosenAndSavedSendsY() throws Exception {
        Activity studio = openStudio();
        AppRun.click(studio, R.id.clyConvertHolder);
        Activity convert = AppRun.open(AppRun.next());
        com.kw13.app.decorators.schedule.DoctorScheduleTest.layout(convert);
        CheckBox yes = convert.findViewById(R.id.cb_convert_select);
        View row = convert.findViewById(R.id.cl_convert);
        assertTrue(yes.getParent() == row && row.getHeight() > 0 && !yes.isChecked());
        assertEquals("转换", yes.getText().toString());
        row.performClick();
        assertTrue(yes.isChecked());
        assertFalse(((CheckBox) convert.findViewById(R.id.cb_no_convert_select)).isChecked());
        AppRun.click(convert, R.id.tv_save);
        AppRun.waitFor(convert::isFinishing);
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("herb_national_weight_convert_enable", sent.form.get("field"));
        assertEquals("Y", sent.form.get("value"));
    }

    /** The online inquiry's reply period, set to none, is picked on the hour dialog and sent. */
    @Test
    public void aReplyPeriodIsPickedWhereNoneIsSet() throws Exception {
        Activity studio = openStudio();
        AppRun.click(studio, R.id.online_inquiry_rl);
        androidx.fragment.app.FragmentActivity online = AppRun.open(AppRun.next());
        AppRun.waitFor(() -> "不设置".equals(((TextView) online.findViewById(R.id.tvPeriodReply)).getText().toString()));
        AppRun.click(online, R.id.rlyPeriodReply);
        AppRun.idle(300);
        androidx.fragment.app.DialogFragment hours = (androidx.fragment.app.DialogFragment) online.getSupportFragmentManager()
                .getFragments().stream().filter(f -> f instanceof com.kw13.app.view.dialog.TimeHourDialogF).findFirst().get();
        View root = hours.requireView();
        assertEquals("选择开始时间", ((TextView) root.findViewById(com.zenlenix.R.id.title_show)).getText().toString());
        root.findViewById(com.kw13.proxylib.R.id.confirm_btn).performClick();
        assertEquals("选择结束时间", ((TextView) root.findViewById(com.zenlenix.R.id.title_show)).getText().toString());
        root.findViewById(com.kw13.proxylib.R.id.confirm_btn).performClick();
        AppRun.waitFor(() -> Backend.last("POST", "/api/doctor/set/button") != null);
        Backend.Request sent = Backend.last("POST", "/api/doctor/set/button");
        assertEquals("online_focus_reply_times", sent.form.get("field"));
        assertEquals("20:00,22:00", sent.form.get("value"));
        assertEquals("20:00-22:00", ((TextView) online.findViewById(R.id.tvPeriodReply)).getText().toString());
    }
}
