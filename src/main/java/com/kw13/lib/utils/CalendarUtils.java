package com.kw13.lib.utils;

import com.zenlenix.utils.Basic;
import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.SafeValueUtils;
import com.kw13.lib.R;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.util.Date;

public class CalendarUtils {

    public static void commonSetup(MaterialCalendarView materialCalendarView) {
        final CharSequence[] labels_month = Basic.getResources().getTextArray(R.array.labels_month);
        materialCalendarView.setTileHeightDp(25);
        materialCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // The title is the year, then "年", then a month label. day.getMonth() indexes
                // labels_month directly, so the array must follow CalendarDay's month numbering.
                return new StringBuffer().append(String.valueOf(day.getYear())).append("年").append(labels_month[day.getMonth()]);
            }
        });
    }

    public static CalendarDay getCalendarDayOfDateStr(String time){
        // time is in seconds, e.g. "86400" becomes 86400000 ms.
        long ms = SafeValueUtils.toLong(time) * 1000;
        return CalendarDay.from(new Date(ms));
    }

    public static CalendarDay getCalendarDayOfYMDStr(String time){
        return CalendarDay.from(DateUtils.getDateByFormat(time, DateUtils.dateFormatYMD));
    }
}
