/*
 * A bottom-sheet dialog for picking a month, a day and a time slot for a video and sending that
 * choice to the server. `checkAndShowDialog` first loads the booked slots and the pay time, and it
 * shows the dialog only when that request succeeds. `onSafeViewCreated` then builds the three
 * snapping lists, computes the date range and fills the lists in cascade: month, then day, then
 * time. `selectedDate`, `selectedDayIndex`, `selectedMinIndex` and `availableTimes` are shared by
 * the snap handlers and `submitTime`. `remoteData` must be loaded before the view is created,
 * because `updateMinList` reads it.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.LinearLayout
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.SetVideoTimeRequest
import com.kw13.app.model.response.VideoTimeResponse
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.base.BusinessActivity
import com.takusemba.multisnaprecyclerview.MultiSnapRecyclerView
import com.takusemba.multisnaprecyclerview.OnSnapListener
import java.text.DecimalFormat
import java.util.Calendar
import kotlin.math.ceil

/**
 * 视频时间选择对话框
 */
class VideoSetTimeDialog(private val videoId: String = "", private val startTime: String? = null) : BaseDialogFragment() {
    /**
     * Assigned in `initRecyclerViews`, which runs before any code that reads these adapters and
     * views.
     */
    private lateinit var monthAdapter: TimeItemAdapter
    private lateinit var dayAdapter: TimeItemAdapter
    private lateinit var minAdapter: TimeItemAdapter
    private lateinit var monthRv: MultiSnapRecyclerView
    private lateinit var dayRv: MultiSnapRecyclerView
    private lateinit var minRv: MultiSnapRecyclerView

    /**
     * Filled by `initDateData`. Each key becomes one month entry, and its list supplies that
     * month's day entries in order; `selectedDate` always holds one of these keys.
     */
    private lateinit var dateData: Map<String, List<java.util.Date>>
    /**
     * Booked slots from the server, matched by minute against each listed time to show how many
     * people have booked it.
     */
    private lateinit var remoteData: List<VideoTimeResponse.VideoTime>
    private var selectedDayIndex = 0
    private var selectedMinIndex = 0
    private lateinit var startDate: java.util.Date

    /**
     * Stays empty unless the server returns a pay time; an empty value makes the range end three
     * days after the rounded start time.
     */
    private var payTime: String = ""

    private var availableTimes: List<java.util.Date> = emptyList()

    /**
     * Invoked only after a successful submit, once the dialog has been dismissed.
     */
    var onSetTimeComplete: (() -> Unit)? = null

    /**
     * Called on an instance the caller has built with `videoId`; if the load fails, no dialog is
     * shown and the caller is not told.
     */
    fun checkAndShowDialog(activity: BusinessActivity) {
        loadVideoTimes(activity) {
            if (it) {
                show<VideoSetTimeDialog>(activity.supportFragmentManager)
            }
        }
    }

    /**
     * The loading indicator is shown on subscribe and hidden on both the success and the error
     * path, and the callback receives the outcome.
     */
    private fun loadVideoTimes(activity: BusinessActivity, callback: (Boolean) -> Unit) {
        DoctorHttp.api().getVideoTimeList(videoId)
            .compose(activity.netTransformer())
            .doOnSubscribe { activity.showLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    activity.hideLoading()
                    remoteData = it.processing
                    payTime = it.pay_time
                    callback(true)
                }
                onError {
                    activity.hideLoading()
                    callback(false)
                }
            })
    }

    private fun initDateData() {
        // The start is the given `startTime`, or the current time when none is given; both are
        // parsed with the same year-to-second pattern.
        startDate = if (startTime == null) {
            DateUtils.getDateByFormat(DateUtils.getCurrentDate(DateUtils.dateFormatYMDHMS), DateUtils.dateFormatYMDHMS)
        } else {
            DateUtils.getDateByFormat(startTime, DateUtils.dateFormatYMDHMS)
        }
        val startCalendar = Calendar.getInstance().apply { time = startDate }
        val minute = startCalendar.get(Calendar.MINUTE)
        // Rounds the start up to the next quarter hour: minute 37 gives ceil(37/15)*15 = 45, so 8
        // minutes are added; minute 50 gives 60, which moves to the next hour; minute 0 stays
        // unchanged.
        startCalendar.add(Calendar.MINUTE, (ceil(minute / 15.0) * 15).toInt() - minute)

        val endCalendar = Calendar.getInstance()
        if (CheckUtils.isAvailable(payTime)) {
            val endTime = DateUtils.getDateByFormat(payTime, DateUtils.dateFormatYMDHM)
            endCalendar.time = endTime
        } else {
            endCalendar.time = startCalendar.time
        }
        // Three days are always added, whether the end comes from the pay time or from the rounded
        // start.
        endCalendar.add(Calendar.DATE, 3)
        dateData = DateUtils.findDatesMonthByMonth(startCalendar.time, endCalendar.time)
        // The start-day slot list is built from the rounded start, while other days use a separate
        // default list; both are passed 15.
        maxMinDayDates = DateUtils.getDayMaxMinDates(startCalendar.time, 15)
        defaultDayDates = DateUtils.getDayMinDates(15)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun setupMonthData() {
        // Selects the first key; `first()` throws if `dateData` is empty.
        selectedDate = dateData.keys.first()

        // Both the month entries and `onMonthSelected` index `dateData.keys` in the same order, so
        // a snap position maps straight to a key.
        val months = dateData.keys.map { Date(it, type = TYPE_MONTH_VALUE) }
        months.forEachIndexed { index, date -> date.isSelected = index == 0 }
        monthAdapter.setData(months)
        monthAdapter.notifyDataSetChanged()
        updateDayList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onMonthSelected(selectedIndex: Int) {
        selectedDate = dateData.keys.elementAt(selectedIndex)
        monthAdapter.datas.forEachIndexed { index, date -> date.isSelected = index == selectedIndex }
        monthAdapter.notifyDataSetChanged()
        updateDayList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateDayList() {
        // Resetting to 0 keeps an old day index from pointing past the end of a shorter month's
        // list.
        selectedDayIndex = 0
        // The non-null assertion relies on `selectedDate` always being a key of `dateData`.
        val days = dateData[selectedDate]!!.map {
            val calendar = Calendar.getInstance()
            calendar.time = it
            Date(calendar.get(Calendar.DATE).toString(), type = Date.TYPE_DAY)
        }
        days.forEachIndexed { index, item ->
            item.isSelected = selectedDayIndex == index
        }
        dayAdapter.setData(days)
        dayAdapter.notifyDataSetChanged()
        dayRv.scrollToPosition(0)
        // Rebuilding the day list always rebuilds the time list as well, so the time selection
        // returns to the first slot.
        updateMinList()
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun updateMinList() {
        selectedMinIndex = 0
        val selectedDate = dateData[selectedDate]!![selectedDayIndex]
        // On the same calendar day as `startDate`, the slots built from the rounded start are
        // used; every other day gets the default slots.
        val minDates = if (DateUtils.isSameDay(startDate, selectedDate)) maxMinDayDates else defaultDayDates
        // `availableTimes` is kept in the same order as the rows built below, so
        // `selectedMinIndex` indexes both.
        availableTimes = minDates
        val decimalFormat = DecimalFormat("00")
        val selectedDateStr = DateUtils.getStringByFormat(selectedDate, DateUtils.dateFormatYMD)
        val times = minDates.map {
            val calendar = Calendar.getInstance()
            calendar.time = it
            val hours = calendar.get(Calendar.HOUR_OF_DAY)
            val minutes = calendar.get(Calendar.MINUTE)
            // The slot's hour and minute are joined to the selected day without padding (9 and 0
            // give "9:0") and then parsed with the year-to-minute pattern.
            val itemDate = DateUtils.getDateByFormat("$selectedDateStr $hours:$minutes", DateUtils.dateFormatYMDHM)
            val itemCount = remoteData.find {
                val remoteDate = DateUtils.getDateByFormat(it.time.safeValue(), DateUtils.dateFormatYMDHM)
                DateUtils.isSameDayToMin(itemDate, remoteDate)
            }?.count ?: -1
            Date(decimalFormat.format(hours) + ":" + decimalFormat.format(minutes), itemCount, Date.TYPE_TIME)
        }
        times.forEachIndexed { index, item -> item.isSelected = index == 0 }
        minAdapter.setData(times)
        minAdapter.notifyDataSetChanged()
        minRv.scrollToPosition(0)
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onMinSelected(selectedIndex: Int) {
        // Only the highlight changes here; the lists are not rebuilt.
        selectedMinIndex = selectedIndex
        minAdapter.datas.forEachIndexed { index, item -> item.isSelected = index == selectedIndex }
        minAdapter.notifyDataSetChanged()
    }

    /**
     * The request pairs the selected day's date with the hour and minute of the selected slot. On
     * error only the loading indicator is hidden, so the dialog stays open for another try.
     */
    private fun submitTime() {
        val selectedDate = dateData[selectedDate]!![selectedDayIndex]
        val selectedTime = availableTimes[selectedMinIndex]
        val dateStr = DateUtils.getStringByFormat(selectedDate, DateUtils.dateFormatYMD)
        val timeStr = DateUtils.getStringByFormat(selectedTime, DateUtils.dateFormatHM)
        val request = SetVideoTimeRequest(videoId, "$dateStr $timeStr")
        DoctorHttp.api().setVideoTime(request)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    dismiss()
                    onSetTimeComplete?.invoke()
                }
                onError {
                    hideLoading()
                }
            })
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun onDaySelected(selectedIndex: Int) {
        // Changing the day rebuilds the time list, because the start day and other days use
        // different slot lists.
        selectedDayIndex = selectedIndex
        dayAdapter.datas.forEachIndexed { index, item -> item.isSelected = index == selectedIndex }
        dayAdapter.notifyDataSetChanged()
        updateMinList()
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        initRecyclerViews(view)
        initDateData()
        setupMonthData()
    }

    /**
     * Both lists are filled in `initDateData` and read in `updateMinList`.
     */
    private var defaultDayDates: List<java.util.Date> = emptyList()
    private var maxMinDayDates: List<java.util.Date> = emptyList()
    private var selectedDate = ""

    /**
     * Shows no title and uses the action-sheet style.
     */
    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * Makes the window transparent, full width and anchored to the bottom of the screen.
     */
    override fun setWindowLayout(window: Window?) {
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
            it.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
            it.attributes.gravity = Gravity.BOTTOM
        }
    }

    /**
     * Only the time adapter aligns its rows to the start. Each list's snap position goes to its
     * own handler, and the confirm button submits the current selection.
     */
    private fun initRecyclerViews(view: View) {
        monthAdapter = TimeItemAdapter(requireContext(), false)
        dayAdapter = TimeItemAdapter(requireContext(), false)
        minAdapter = TimeItemAdapter(requireContext(), true)

        view.findViewById<View>(com.kw13.lib.R.id.tvConfirm).onClick { submitTime() }
        // 初始化月份RecyclerView
        monthRv = view.findViewById<MultiSnapRecyclerView>(R.id.rvMonth).apply {
            adapter = monthAdapter
            setOnSnapListener(object : OnSnapListener {
                override fun snapped(position: Int) {
                    onMonthSelected(position)
                }
            })
        }

        // 初始化日期RecyclerView
        dayRv = view.findViewById<MultiSnapRecyclerView>(R.id.rvDay).apply {
            adapter = dayAdapter
            setOnSnapListener(object : OnSnapListener {
                override fun snapped(position: Int) {
                    onDaySelected(position)
                }
            })
        }

        // 初始化分钟RecyclerView
        minRv = view.findViewById<MultiSnapRecyclerView>(R.id.rvMin).apply {
            adapter = minAdapter
            setOnSnapListener(object : OnSnapListener {
                override fun snapped(position: Int) {
                    onMinSelected(position)
                }
            })
        }
    }

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_video_time_selection

    /**
     * Every row uses one layout: `alignStart` sets its gravity, the selection sets its text
     * colour, and the last row gets a different height.
     */
    class TimeItemAdapter(private val context: Context, private val alignStart: Boolean = false) :
        UniversalRVAdapter<Date>(context, R.layout.item_video_time) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: Date, i: Int) {
            val itemView = holder.itemView
            if (alignStart) {
                holder.getView<LinearLayout>(R.id.llyItemHolder).gravity = Gravity.START or Gravity.CENTER_VERTICAL
            } else {
                holder.getView<LinearLayout>(R.id.llyItemHolder).gravity = Gravity.CENTER
            }

            // `hasNext` is true only for the last row, which gets a height of 343dp instead of
            // 49dp and shows the bottom view.
            val hasNext = i == itemCount - 1
            val height = if (hasNext) DisplayUtils.dpToPxInt(context, 343) else DisplayUtils.dpToPxInt(context, 49)
            itemView.layoutParams = itemView.layoutParams.apply {
                this.height = height
            }
            holder.setText(com.kw13.lib.R.id.tvText, item.getDisplayText())
            holder.setTextColor(com.kw13.lib.R.id.tvText, if (item.isSelected) Color.parseColor("#4B81E9") else Color.parseColor("#666666"))
            holder.setVisible(com.kw13.lib.R.id.tvCount, item.count > 0)
            // The booking text is set even when the count is hidden, so a hidden row holds a text
            // like "已预约-1人".
            holder.setText(com.kw13.lib.R.id.tvCount, "已预约" + item.count + "人")
            holder.setVisible(R.id.vBottomView, hasNext)
        }
    }


    /**
     * This nested class shadows `java.util.Date`, so the dialog writes the JDK type with its full
     * name. A count of -1 means no booking data.
     */
    data class Date(private val showValue: String, var count: Int = -1, private val type: Int, var isSelected: Boolean = false) {

        companion object {
            const val TYPE_MONTH = 0
            const val TYPE_DAY = 1
            const val TYPE_TIME = 2
        }

        /**
         * Month entries get the "月" suffix, day entries get "日", and time entries are shown as
         * they are.
         */
        fun getDisplayText(): String {
            val suffix = when (type) {
                TYPE_MONTH -> "月"
                TYPE_DAY -> "日"
                else -> ""
            }
            return showValue.safeValue() + suffix
        }

        fun getLabel(): String {
            return showValue
        }

        fun getTypeValue(): Int {
            return type
        }
    }

    private companion object {
        /**
         * An alias of `Date.TYPE_MONTH`, used when the month entries are built.
         */
        const val TYPE_MONTH_VALUE = Date.TYPE_MONTH
    }
}
