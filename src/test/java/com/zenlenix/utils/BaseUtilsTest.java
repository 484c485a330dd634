package com.zenlenix.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.robolectric.RuntimeEnvironment;

import com.zenlenix.annotation.SkipJson;
import com.zenlenix.utils.lang.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

/** The rules of the base library that the screens rely on. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BaseUtilsTest {

    @Test
    public void safeValuesFallBackOnBadInput() {
        // empty or non-numeric text (e.g. an empty count field) counts as the default
        assertEquals(0, SafeValueUtils.toInt(""));
        assertEquals(0, SafeValueUtils.toInt(null));
        assertEquals(-1, SafeValueUtils.toInt("abc", -1));
        assertEquals(7, SafeValueUtils.toInt(" 7 "));
        assertEquals(12, SafeValueUtils.toInt("12.8"));
        assertEquals(0d, SafeValueUtils.toDouble("1,5"), 0);
        assertEquals(2.5f, SafeValueUtils.toFloat("x", 2.5f), 0);
        assertEquals("0.00", SafeValueUtils.getString(null, "0.00"));
        assertEquals("0.00", SafeValueUtils.getString("", "0.00"));
        assertEquals("", SafeValueUtils.getString(null));
        List<String> list = SafeValueUtils.getList((List<String>) null);
        list.add("kept");
        assertEquals(1, list.size());
        assertNull(SafeValueUtils.getItem(list, 3));
    }

    @Test
    public void datesReadAndWrittenInTheAppFormats() {
        Date date = DateUtils.getDateByFormat("2024-03-05 14:30:00", DateUtils.dateFormatYMDHMS);
        assertEquals("2024年03月05日", DateUtils.getStringByFormat(date, DateUtils.dateFormatYMDWithUnit));
        assertEquals("14:30", DateUtils.getStringByFormat("2024-03-05 14:30:00", DateUtils.dateFormatHM));
        assertNull(DateUtils.getDateByFormat("05/03/2024", DateUtils.dateFormatYMD));
        assertTrue(DateUtils.isToday(DateUtils.getCurrentDate(DateUtils.dateFormatYMDHMS)));
        assertFalse(DateUtils.isToday("2000-01-01 00:00:00"));
        assertEquals("01:15", DateUtils.getMMssFormat(75));
        assertEquals("周二", DateUtils.getWeekNumber(date));

        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.JANUARY, 30, 10, 0);
        Calendar end = Calendar.getInstance();
        end.set(2024, Calendar.FEBRUARY, 2, 9, 0);
        Map<String, List<Date>> months = DateUtils.findDatesMonthByMonth(start.getTime(), end.getTime());
        assertEquals("[1, 2]", months.keySet().toString());
        assertEquals(2, months.get("1").size());
        assertEquals(2, months.get("2").size());
        // the first day of a chat shows its time; a message 2 minutes later shows none
        assertNull(DateUtils.getTime("2024-03-05 14:32:00", "2024-03-05 14:30:00"));
    }

    @Test
    public void phoneNumbersCheckedFormattedAndCovered() {
        assertTrue(StringUtils.isPhone("13812345678"));
        assertFalse(StringUtils.isPhone("1381234567"));
        assertFalse(StringUtils.isPhone("23812345678"));
        assertEquals("13812345678", StringUtils.formatPhone("138 1234-5678"));
        assertEquals("138****5678", StringUtils.coverPhone("13812345678"));
        assertEquals("2", StringUtils.getFormatFloat(2.0f));
        assertEquals("0.1", StringUtils.getFormatFloat(0.1f));
    }

    static class Form {
        String name = "a";
        @SkipJson
        String local = "b";
    }

    @Test
    public void jsonLeavesOutSkipJsonFields() {
        assertEquals("{\"name\":\"a\"}", GsonUtils.get().toJson(new Form()));
    }

    @Test
    public void staticAndInstancePreferencesShareTheDefaultFile() {
        Application app = RuntimeEnvironment.getApplication();
        PreferencesUtils.putString(app, "ConfigCacheV3", "{}");
        assertEquals("{}", PreferencesUtils2.getDefaultSp(app).getString("ConfigCacheV3"));
        PreferencesUtils2 sp = PreferencesUtils2.getSp(app, PreferencesUtils2.CACHE_NAME);
        sp.putString("patient_cache_1", "x");
        sp.putString("other", "y");
        sp.removeIfKeyMatch(key -> key.startsWith("patient_cache_"));
        assertFalse(sp.containsKey("patient_cache_1"));
        assertTrue(sp.containsKey("other"));
    }
}
