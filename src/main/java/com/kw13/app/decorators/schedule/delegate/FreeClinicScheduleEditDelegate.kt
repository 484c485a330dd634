/*
 * Drives the free-clinic schedule edit form, adding a people count, an auto-timing checkbox and a
 * cycle picker to the date and time handling inherited from AbstractViewEditDelegate. bindToView
 * fills the form from a FreeClinicResponse and clean restores the defaults. check validates the
 * form, and commitData merges the inherited submitData with these fields into a
 * FreeClinicCommitData. cycleType and cycleValue are shared by binding, the cycle dialog, clean
 * and validation, and -1 means no cycle is chosen. bindToView must run before the cycle row is
 * clicked, because it is what creates autoTimeDialog.
 */
package com.kw13.app.decorators.schedule.delegate

import android.app.Dialog
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.request.FreeClinicCommitData
import com.kw13.app.model.response.FreeClinicResponse
import com.kw13.app.view.dialog.TimeDialogFif
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class FreeClinicScheduleEditDelegate(decorated: BusinessActivity) : AbstractViewEditDelegate(decorated, true) {

    @BindView(R.id.people_count_input)
    lateinit var peopleCountInput: EditText

    @BindView(R.id.toggle_auto)
    lateinit var cbAuto: CheckBox

    @BindView(R.id.tvAutoTime)
    lateinit var tvAutoTime: TextView

    @BindView(R.id.rlyAutoTime)
    lateinit var rlyAutoTimeArea: RelativeLayout

    /**
     * Assigned only in showCycleDialog, so it must not be read before bindToView has run.
     */
    lateinit var autoTimeDialog: Dialog

    var cycleType:String ?= null
    var cycleValue = -1

    override fun initView(parent: ViewGroup): View {
        val view = super.initView(parent)
        timeDialog = TimeDialogFif(8, 23, false)
        // The cycle row is visible only while auto-timing is checked, and an event is logged only
        // when the box becomes checked.
        cbAuto.setOnCheckedChangeListener { buttonView, isChecked ->
            rlyAutoTimeArea.setVisible(isChecked)
            if (isChecked){
                BuriedManager.onClickEven("a2096")
            }
        }
        return view
    }


    override fun getLayoutRes(): Int = R.layout.layout_schedule_free_clinic_edit

    fun bindToView(data: FreeClinicResponse) {
        val calendar = GregorianCalendar()
        calendar.add(Calendar.DATE, 1)
        val defaultDay = DateUtils.getStringByFormat(calendar.time, DateUtils.dateFormatYMD)
        // Tomorrow's date is used when the response has no usable start date, and it is also the
        // lower bound for the end-day decorator.
        val startDate = if (CheckUtils.isAvailable(data.start_date)) data.start_date else defaultDay
        val endDecorator = EndDaySelectionDecorator(startDate, defaultDay)

        val dCalendar = Calendar.getInstance()
        dCalendar.time = DateUtils.getDateByFormat(startDate, DateUtils.dateFormatYMD)
        // calendar holds tomorrow with the current time of day, so this compares the parsed start
        // date against that exact moment.
        if (dCalendar.before(calendar)) {
            var day = DateUtils.getOffectDay(calendar.time.time, dCalendar.time.time)
            // Offsets above 119 are widened by another 30 before they are passed on.
            if (day > 119) day += 30
            updateCurrentDate(startDate, day, endDecorator)
        } else {
            updateCurrentDate(startDate, defaultDay, 119, endDecorator)
        }

        selectDaysManager.parseDays(startDate)
        updateDateShow(true)

        // Round the start time up to the next quarter hour
        val calendar1 = Calendar.getInstance(Locale.CHINA)
        // Rounds up to the next quarter hour: minute 7 gives 15-7=8 and lands on 15, while minute
        // 45 gives 15-0=15 and moves on to the next hour, so an exact quarter still advances.
        val minuteUpValue = 15 - calendar1.get(Calendar.MINUTE) % 15
        calendar1.add(Calendar.MINUTE, minuteUpValue)
        val startHour = calendar1.get(Calendar.HOUR_OF_DAY)
        val startMinute = calendar1.get(Calendar.MINUTE)

        // The end is 30 minutes after the rounded start, and Calendar carries the hour, so 23:40
        // gives a start of 23:45 and an end of 00:15.
        calendar1.add(Calendar.MINUTE, 30)
        val endHour = calendar1.get(Calendar.HOUR_OF_DAY)
        val endMinute = calendar1.get(Calendar.MINUTE)

        onTimeChange(startHour, startMinute, endHour, endMinute)


        // A count of zero or less leaves the field empty instead of showing 0.
        val num = if (data.number > 0) "${data.number}" else ""
        peopleCountInput.setText(num)

        cbAuto.isChecked = isY(data.is_timing)
        tvAutoTime.text = safeValue(data.cycle_name)
        this.cycleType = data.cycle_type
        this.cycleValue = data.cycle_value

        showCycleDialog(data.cycle_options)
    }

    private fun showCycleDialog(nItems : List<FreeClinicResponse.CycleOption>){
        // The label always changes, but cycleType and cycleValue change only for CycleOption
        // items.
        autoTimeDialog = BottomItemDialog(activity, "请选择周期", nItems, object : BottomItemDialog.OnItemClickListener{
            override fun onItemClick(item: DialogItem) {
                tvAutoTime.text = item.getItemName()
                if (item is FreeClinicResponse.CycleOption){
                    cycleType = item.type
                    cycleValue = item.value
                }
            }
        })
    }

    @OnClick(R.id.rlyAutoTime)
    fun onAutoClick(view : View){
        autoTimeDialog.show()
    }

    fun check(): Boolean {
        // Inherited validation runs first. The returns inside also leave check itself, so the
        // count alert takes priority over the cycle alert.
        return super.check(submitData).also {
            if (it) {
                val commitData = commitData
                if (safeValue(commitData.number) <= 0) {
                    DialogFactory.alert(activity.supportFragmentManager, "请输入义诊人数")
                    return false
                }
                // Auto-timing needs both an available cycle_type and a cycleValue other than the
                // -1 sentinel.
                if (isY(commitData.is_timing) && (!CheckUtils.isAvailable(commitData.cycle_type) || commitData.cycle_value == -1)){
                    DialogFactory.alert(activity.supportFragmentManager, "请选择定时周期")
                    return false
                }
            }
        }
    }

    /**
     * Resets to the same defaults bindToView uses. Start is rounded up to the next quarter hour and end is 30 minutes later.
     */
    fun clean() {
        val calendar = GregorianCalendar()
        calendar.add(Calendar.DATE, 1)
        val defaultDay = DateUtils.getStringByFormat(calendar.time, DateUtils.dateFormatYMD)
        // Unlike bindToView, this path passes no end-day decorator.
        updateCurrentDate(defaultDay, 119)
        selectDaysManager.parseDays(defaultDay)
        updateDateShow(true)

        val startCalendar = Calendar.getInstance(Locale.CHINA)
        startCalendar.add(Calendar.MINUTE, 15 - startCalendar.get(Calendar.MINUTE) % 15)
        // The end time is computed on a clone, so the start fields read below keep the rounded
        // value.
        val endCalendar = startCalendar.clone() as Calendar
        endCalendar.add(Calendar.MINUTE, 30)
        onTimeChange(startCalendar[Calendar.HOUR_OF_DAY], startCalendar[Calendar.MINUTE], endCalendar[Calendar.HOUR_OF_DAY], endCalendar[Calendar.MINUTE])

        peopleCountInput.text.clear()
        cbAuto.isChecked = false
        tvAutoTime.text = ""
        // These are the unset values that check rejects while auto-timing is on.
        cycleValue = -1
        cycleType = null
    }

    /**
     * Rebuilt on every access from submitData and the live views. The count is parsed with
     * SafeValueUtils.toInt, and is_timing comes from the checkbox as "Y" or "N".
     */
    val commitData: FreeClinicCommitData
        get() {
            val commitData = submitData
            val number = SafeValueUtils.toInt(peopleCountInput.text.toString())
            return FreeClinicCommitData(commitData.date, commitData.start_time, commitData.end_time, number,if (cbAuto.isChecked) "Y" else "N",cycleType ,cycleValue)
        }
}
