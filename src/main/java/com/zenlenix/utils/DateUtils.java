package com.zenlenix.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Dates as the server and the screens write them.
 */
public class DateUtils {

    public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";
    public static final String dateFormatYMDHM = "yyyy-MM-dd HH:mm";
    public static final String dateFormatYMD = "yyyy-MM-dd";
    public static final String dateFormatYM = "yyyy-MM";
    public static final String dateFormatHM = "HH:mm";
    public static final String dateFormatYMDWithUnit = "yyyy年MM月dd日";
    /** the server's date-time read to the minute, e.g. "2024-03-05 14:30" */
    public static final String dateFormatYMDHMSecond = "yyyy-MM-dd HH:mm";
    /** a date as the lists show it, e.g. "2024.03.05" */
    public static final String dateFormatYMDSecond = "yyyy.MM.dd";

    private static final String[] WEEK = {"日", "一", "二", "三", "四", "五", "六"};
    private static final long MINUTE = 60 * 1000L;
    private static final long DAY = 24 * 60 * MINUTE;

    private static SimpleDateFormat format(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.CHINA);
        sdf.setLenient(false);
        return sdf;
    }

    /**
     * Parses strDate with format; null when it is null or does not match.
     */
    public static Date getDateByFormat(String strDate, String format) {
        if (strDate == null || format == null) {
            return null;
        }
        try {
            return format(format).parse(strDate.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The date as parsed, or now when strDate cannot be read.
     */
    public static Calendar getCalendarByFormat(String strDate, String format) {
        Calendar calendar = Calendar.getInstance();
        Date date = getDateByFormat(strDate, format);
        if (date != null) {
            calendar.setTime(date);
        }
        return calendar;
    }

    public static String getStringByFormat(Date date, String format) {
        if (date == null) {
            return "";
        }
        return format(format).format(date);
    }

    public static String getStringByFormat(long millis, String format) {
        return getStringByFormat(new Date(millis), format);
    }

    /**
     * Re-formats a date string that is written in one of the app's formats (full date-time, date
     * and minute, date, or hour and minute); "" when it is none of them.
     */
    public static String getStringByFormat(String strDate, String format) {
        String[] known = {dateFormatYMDHMS, dateFormatYMDHM, dateFormatYMD, dateFormatHM};
        for (String f : known) {
            Date date = getDateByFormat(strDate, f);
            if (date != null) {
                return getStringByFormat(date, format);
            }
        }
        return "";
    }

    public static String getCurrentDate(String format) {
        return getStringByFormat(new Date(), format);
    }

    /**
     * The chat header for a message: null when it came within five minutes after the one
     * before it; otherwise "HH:mm" today, "昨天 HH:mm" yesterday, "MM-dd HH:mm" this year and
     * "yyyy-MM-dd HH:mm" before.
     */
    public static String getTime(String createdAt, String lastCreatedAt) {
        Date date = getDateByFormat(createdAt, dateFormatYMDHMS);
        if (date == null) {
            date = getDateByFormat(createdAt, dateFormatYMDHM);
        }
        if (date == null) {
            return null;
        }
        Date last = getDateByFormat(lastCreatedAt, dateFormatYMDHMS);
        if (last == null) {
            last = getDateByFormat(lastCreatedAt, dateFormatYMDHM);
        }
        if (last != null && Math.abs(date.getTime() - last.getTime()) < 5 * MINUTE) {
            return null;
        }
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        if (isSameDay(now.getTime(), date)) {
            return getStringByFormat(date, dateFormatHM);
        }
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        if (isSameDay(yesterday.getTime(), date)) {
            return "昨天 " + getStringByFormat(date, dateFormatHM);
        }
        if (now.get(Calendar.YEAR) == c.get(Calendar.YEAR)) {
            return getStringByFormat(date, "MM-dd HH:mm");
        }
        return getStringByFormat(date, dateFormatYMDHM);
    }

    /**
     * The weekday as "周一" … "周日".
     */
    public static String getWeekNumber(Calendar calendar) {
        return "周" + WEEK[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    public static String getWeekNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getWeekNumber(calendar);
    }

    /**
     * The weekday of strDate (read with format): "周一" when shortName, else "星期一"; "" when
     * strDate cannot be read.
     */
    public static String getWeekNumber(String strDate, String format, boolean shortName) {
        Date date = getDateByFormat(strDate, format);
        if (date == null) {
            return "";
        }
        String week = getWeekNumber(date);
        return shortName ? week : week.replace("周", "星期");
    }

    /**
     * Whether a "yyyy-MM-dd HH:mm:ss" time lies today.
     */
    public static boolean isToday(String strDate) {
        Date date = getDateByFormat(strDate, dateFormatYMDHMS);
        return date != null && isSameDay(date, new Date());
    }

    public static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return getStringByFormat(date1, dateFormatYMD).equals(getStringByFormat(date2, dateFormatYMD));
    }

    public static boolean isSameDayToMin(Date date1, Date date2) {
        if (date1 == null || date2 == null) {
            return false;
        }
        return getStringByFormat(date1, dateFormatYMDHM).equals(getStringByFormat(date2, dateFormatYMDHM));
    }

    /**
     * Whether date lies in the current week (weeks starting on Monday).
     */
    public static boolean isThisWeek(Date date) {
        if (date == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setFirstDayOfWeek(Calendar.MONDAY);
        int week = c.get(Calendar.WEEK_OF_YEAR);
        int year = c.get(Calendar.YEAR);
        Calendar other = Calendar.getInstance();
        other.setFirstDayOfWeek(Calendar.MONDAY);
        other.setTime(date);
        // the last days of December can belong to week 1 of the next year
        long diff = Math.abs(c.getTimeInMillis() - other.getTimeInMillis());
        return other.get(Calendar.WEEK_OF_YEAR) == week && diff < 7 * DAY
                && Math.abs(other.get(Calendar.YEAR) - year) <= 1;
    }

    /**
     * Seconds as "mm:ss", e.g. 75 gives "01:15".
     */
    public static String getMMssFormat(int seconds) {
        int s = Math.max(seconds, 0);
        return String.format(Locale.CHINA, "%02d:%02d", s / 60, s % 60);
    }

    public static String getHHmmString(int hour, int minute) {
        return String.format(Locale.CHINA, "%02d:%02d", hour, minute);
    }

    /**
     * Whole days from millis2 to millis1 (negative when millis1 is earlier).
     */
    public static int getOffectDay(long millis1, long millis2) {
        return (int) ((millis1 - millis2) / DAY);
    }

    /**
     * The time left until endTime ("yyyy-MM-dd HH:mm:ss") as "1小时5分钟" or "5分钟"; with
     * roundUp a started minute counts as a whole one. "" when endTime has passed or cannot be read.
     */
    public static String getTimeBetween(String endTime, boolean roundUp) {
        Date end = getDateByFormat(endTime, dateFormatYMDHMS);
        if (end == null) {
            return "";
        }
        long left = end.getTime() - System.currentTimeMillis();
        if (left <= 0) {
            return "";
        }
        long minutes = roundUp ? (left + MINUTE - 1) / MINUTE : left / MINUTE;
        long hours = minutes / 60;
        return hours > 0 ? hours + "小时" + (minutes % 60) + "分钟" : minutes + "分钟";
    }

    /**
     * Whole minutes left until endTime ("yyyy-MM-dd HH:mm:ss"), negative once it has passed; -1
     * when it cannot be read.
     */
    public static long getTimeMinBetween(String endTime) {
        Date end = getDateByFormat(endTime, dateFormatYMDHMS);
        if (end == null) {
            return -1;
        }
        return (end.getTime() - System.currentTimeMillis()) / MINUTE;
    }

    /**
     * Every day from start to end (both included), grouped by month: key is the month number
     * ("3"), value the days of that month at start's time of day, in order.
     */
    public static Map<String, List<Date>> findDatesMonthByMonth(Date start, Date end) {
        Map<String, List<Date>> result = new LinkedHashMap<>();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        Calendar last = Calendar.getInstance();
        last.setTime(end);
        while (!c.after(last) || isSameDay(c.getTime(), end)) {
            String month = String.valueOf(c.get(Calendar.MONTH) + 1);
            List<Date> days = result.get(month);
            if (days == null) {
                days = new ArrayList<>();
                result.put(month, days);
            }
            days.add(c.getTime());
            if (isSameDay(c.getTime(), end)) {
                break;
            }
            c.add(Calendar.DATE, 1);
        }
        return result;
    }

    /**
     * The times of start's day from start itself up to the day's end, stepMinutes apart.
     */
    public static List<Date> getDayMaxMinDates(Date start, int stepMinutes) {
        List<Date> result = new ArrayList<>();
        Calendar c = Calendar.getInstance();
        c.setTime(start);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        int day = c.get(Calendar.DAY_OF_YEAR);
        while (c.get(Calendar.DAY_OF_YEAR) == day) {
            result.add(c.getTime());
            c.add(Calendar.MINUTE, stepMinutes);
        }
        return result;
    }

    /**
     * The times of a whole day from 00:00, stepMinutes apart.
     */
    public static List<Date> getDayMinDates(int stepMinutes) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        return getDayMaxMinDates(c.getTime(), stepMinutes);
    }
}
