/*
 * A calendar decorator that disables days falling strictly after a start date and strictly before
 * a minimum date. Both dates are given as DateUtils.dateFormatYMD strings and are parsed again on
 * every shouldDecorate call.
 */
package com.kw13.app.decorators.schedule.delegate

import com.zenlenix.utils.DateUtils
import com.prolificinteractive.materialcalendarview.CalendarDay
import com.prolificinteractive.materialcalendarview.DayViewDecorator
import com.prolificinteractive.materialcalendarview.DayViewFacade

import java.util.Calendar

class EndDaySelectionDecorator(private val currentDayStr: String, private val minDayStr: String) : DayViewDecorator {

    // Disables the days lying strictly between the current day and the minimum day
    override fun shouldDecorate(day: CalendarDay): Boolean {
        val dateSelect = DateUtils.getDateByFormat(currentDayStr, DateUtils.dateFormatYMD)
        val dateMin = DateUtils.getDateByFormat(minDayStr, DateUtils.dateFormatYMD)
        // When the two dates are the same day, no day lies between them, so nothing is decorated.
        if (DateUtils.isSameDay(dateSelect,dateMin)) return false

        val currentDate = Calendar.getInstance()
        currentDate.time = day.date

        val selectDate = Calendar.getInstance()
        selectDate.time = dateSelect

        val minDate = Calendar.getInstance()
        minDate.time = dateMin
        // Both bounds are exclusive, so neither the start date nor the minimum date is disabled by
        // this test.
        return currentDate.after(selectDate) && currentDate.before(minDate)
    }

    override fun decorate(view: DayViewFacade) {
        view.setDaysDisabled(true)
    }
}
