/*
 * Holds the ordered list of selected calendar days for a schedule and renders it as text. In
 * single-select mode, setDays and addDay leave at most one entry. In multi-select mode, addDay
 * skips a day whose Calendar compares equal to one already held. The list can also be replaced
 * wholesale from a comma-separated date string.
 */
package com.kw13.app.decorators.schedule.delegate;

import com.zenlenix.utils.DateUtils;
import com.zenlenix.utils.lang.CheckUtils;
import com.zenlenix.utils.lang.ListUtils;
import com.kw13.lib.utils.CalendarUtils;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import java.util.ArrayList;
import java.util.List;

public class SelectDaysManger {
    public ArrayList<CalendarDay> days = new ArrayList<>();
    public boolean singleSelect;


    public SelectDaysManger(){

    }

    public void setSingleSelect(boolean singleSelect){
        this.singleSelect = singleSelect;
    }

    public boolean isSingleSelect(){
        return singleSelect;
    }

    public SelectDaysManger(boolean singleSelect) {
        this.singleSelect = singleSelect;
    }

    public void setDays(List<CalendarDay> days){
        // Null or unavailable input keeps the current selection rather than clearing it. In
        // single-select mode only the first given day is kept.
        if (!CheckUtils.isAvailable(days)) return;
        this.days.clear();
        if (singleSelect){
            this.days.add(days.get(0));
        } else {
            this.days.addAll(days);
        }
    }

    public void addDay(CalendarDay day){
        if (singleSelect) {
            days.clear();
            days.add(day);
        } else {
            // Duplicates are found with Calendar.compareTo, which compares exact time values in
            // milliseconds.
            boolean exists = ListUtils.any(days, it -> it.getCalendar().compareTo(day.getCalendar())==0);
            if (!exists) {
                days.add(day);
            }
        }

    }

    public void parseDays(String days){
        this.days.clear();
        // Replaces the selection with each comma-separated item parsed by CalendarUtils, in order.
        // Neither the single-select rule nor the duplicate check applies here.
        for (String item : days.split(",")
        ) {
            CalendarDay temp = CalendarUtils.getCalendarDayOfYMDStr(item);
            this.days.add(temp);
        }
    }

    public void removeDay(CalendarDay calendarDay){
        // Only the first matching day is removed, and no match leaves the list unchanged.
        int target = -1;
        for (CalendarDay item : days
        ) {
            if (item.getCalendar().compareTo(calendarDay.getCalendar())==0){
                target = days.indexOf(item);
                break;
            }
        }
        if (target!=-1){
            days.remove(target);
        }
    }

    public String getDateText(){
        // Joins the days in list order with "、", each formatted as month/day.
        return ListUtils.join(days, "、" , it -> DateUtils.getStringByFormat(it.getDate(), "MM/dd"));
    }

    public String getWeekdayText(){
        return ListUtils.join(days, "、" , it -> DateUtils.getStringByFormat(it.getDate(), "E"));
    }

}
