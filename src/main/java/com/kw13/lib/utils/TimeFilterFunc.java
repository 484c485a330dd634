/*
 * Acts as an RxJava 1 filter predicate that ignores the emitted item and checks a start and end
 * time of day on a fixed yyyy-MM-dd date against the current clock. call runs CompareTime, maps
 * its result code to an error text stored in the message field, shows that text through
 * DialogFactory.alert, and lets the item through only when both times are in the future and in
 * order.
 */
package com.kw13.lib.utils;

import androidx.fragment.app.FragmentManager;

import com.zenlenix.utils.lang.StringUtils;
import com.kw13.lib.view.dialog.DialogFactory;

import java.util.Calendar;

import rx.functions.Func1;

public class TimeFilterFunc<Data> implements Func1<Data, Boolean> {
    /**
     * Holds the last failure text; a passing call leaves the previous value in place.
     */
    public String message;
    public FragmentManager fragmentManager;
    public int startHour;
    public int startMinute;
    public int endHour;
    public int endMinute;
    public String date;

    public TimeFilterFunc(FragmentManager fragmentManager, String date, int startHour, int startMinute, int endHour, int endMinute) {
        this.fragmentManager = fragmentManager;
        this.startHour = startHour;
        this.startMinute = startMinute;
        this.endHour = endHour;
        this.endMinute = endMinute;
        this.date = date;
    }

    @Override
    public Boolean call(Data data) {
        // An empty date rejects the item without showing a dialog.
        if (StringUtils.isEmpty(date))
            return false;
        boolean error = false;
        switch (CompareTime(date, startHour, startMinute, endHour, endMinute)) {
            case -1:
                error = true;
                message = "结束时间不能小于当前时间";
                break;
            case 0:
                error = true;
                message = "开始时间不能小于当前时间";
                break;
            case 1:
                error = true;
                message = "开始时间不能大于结束时间";
                break;
            case 2:
                break;
        }
        if (error)
            DialogFactory.alert(fragmentManager, message);
        return !error;
    }

    // 日期格式为 yyyy-MM-dd，在该日期上比较开始时间、结束时间与当前时间
    public int CompareTime(String dateStr, int sh, int sm, int eh, int em) {
        String[] data = dateStr.split("-");
        int year = Integer.parseInt(data[0]);
        int month = Integer.parseInt(data[1]);
        int day = Integer.parseInt(data[2]);

        Calendar start = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1; seconds are zeroed but milliseconds
        // keep the value from getInstance.
        start.set(year, month - 1, day, sh, sm, 0);
        Calendar end = Calendar.getInstance();
        end.set(year, month - 1, day, eh, em, 0);
        Calendar now = Calendar.getInstance();

        // Rules are checked in order and only the first failure is reported: with start and end
        // both past, 0 wins; start 10:00, end 09:00, now 08:00 returns 1.
        if (start.compareTo(now) < 0) {
            // 0 表示开始时间早于当前时间
            return 0;
        } else if (end.compareTo(now) < 0) {
            // -1 表示结束时间早于当前时间
            return -1;
        } else if (start.compareTo(end) > 0) {
            // 1 表示开始时间晚于结束时间
            return 1;
        }
        return 2;
    }
}
