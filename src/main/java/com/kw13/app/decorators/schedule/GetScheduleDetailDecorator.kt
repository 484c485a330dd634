/*
 * Shows the details of one schedule, fetched by its id and type from the launch bundle, and lets
 * the doctor share it or close its remaining slots. onViewCreated reads the arguments and builds
 * the patient adapter. onStart then fetches the detail on every start and binds it into the views
 * and the adapter. The close and send buttons appear only while canCloseSchedule holds. Confirming
 * a close calls the API, posts "close_scheduled" on RxBus and finishes the screen. The share
 * helper is created in onCreate and also receives activity results.
 */
package com.kw13.app.decorators.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.schedule.adapter.ScheduleProgressingItemAdapter
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.GetScheduleBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import kotlinx.android.synthetic.main.activity_schedule_detail.*
import java.text.SimpleDateFormat
import java.util.HashMap
import java.util.Locale

/**
 * 描述：预约详情
 */
class GetScheduleDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Null until the first successful fetch, so the close dialog does nothing and canCloseSchedule
     * returns false before then.
     */
    private var schedule: GetScheduleBean? = null
    private var type: String = ""
    private var scheduleId: String = ""
    private lateinit var adapter: ScheduleProgressingItemAdapter
    private lateinit var shareHelper : ShareScheduleHelper

    companion object {
        /**
         * Puts the id and type under SCHEDULE_ID and TYPE. onViewCreated reads both back with !!,
         * so a caller must pass both.
         */
        fun start(activity: Activity, scheduleId: String, type: String) {
            val bundle = Bundle()
            bundle.putString(SCHEDULE_ID, scheduleId)
            bundle.putString(TYPE, type)
            IntentUtils.gotoActivity(activity, "schedule/get_schedule_detail", bundle)
        }

        const val OFFLINE = "Offline"
        const val ONLINE = "Online"
        const val ALI_HEALTHY = "AliHealthy"
        const val FREE_CLINIC = "Gratuitous"
        const val APPLY_APPOINTMENT = "ApplyAppointment"
        const val VIDEO = "Video"

        const val SCHEDULE_ID = "schedule_id"
        const val TYPE = "type"

        @JvmField
        val typeLabels = HashMap<String, String>()

        init {
            typeLabels[OFFLINE] = "线下问诊"
            typeLabels[ONLINE] = "线上问诊"
            typeLabels[ALI_HEALTHY] = "线上问诊"
            typeLabels[FREE_CLINIC] = "图文义诊"
            typeLabels[APPLY_APPOINTMENT] = "单独预约"
            typeLabels[VIDEO] = "视频问诊"
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Assumes the decorated host is a BusinessActivity, and the cast throws otherwise.
        this.shareHelper = ShareScheduleHelper(decorated as BusinessActivity)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Depends on onCreate having set the lateinit helper first.
        this.shareHelper.onActivityResult(requestCode, resultCode, data)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("预约详情")
        // Throws if the launch bundle lacks either key.
        scheduleId = bundleArgs.getString(SCHEDULE_ID)!!
        type = bundleArgs.getString(TYPE)!!
        activity.backlist_tv.onClick {
            showCloseConfirmDialog()
        }
        // Must run before onStart's fetch, because bindSchedule calls adapter.setData.
        initRecycler()
    }

    override fun onStart() {
        super.onStart()
        // Refetches on every start, so returning to this screen shows fresh data.
        getScheduleDetail(scheduleId, type)
    }

    private fun initRecycler() {
        adapter = ScheduleProgressingItemAdapter(type)
        activity.recycler.adapter = adapter
    }

    /*
   * 获取订单详情方法
   * */
    private fun getScheduleDetail(scheduleId: String, type: String) {
        showLoading()
        DoctorHttp.api().getMyScheduleDetail(scheduleId, type)
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetScheduleBean> {
                    onSuccess {
                        schedule = it
                        // Runs after schedule is assigned, because canCloseSchedule reads that
                        // field.
                        if (canCloseSchedule()) {
                            activity.backlist_tv.show()
                        } else {
                            activity.backlist_tv.gone()
                        }
                        bindSchedule(it)
                    }
                    onError {
                        // the activity may already be gone
                        try {
                            activity.finish()
                        } catch (e: Exception) {
                        }
                    }
                    // Hides the loading indicator opened by showLoading.
                    onFinish { hideLoading() }
                })
    }

    private fun showCloseConfirmDialog() {
        // Ignores taps until the detail has loaded.
        if (schedule == null) return

        DialogFactory.confirm(activity.supportFragmentManager, "关闭未预约的号？") {
            DoctorHttp.api().closeOtherSchedule(schedule!!.schedule.id)
                    .compose(netTransformer())
                    .subscribe(object : SimpleNetAction<Any>() {
                        override fun onSuccess(data: Any?) {
                            // Sends an empty payload tagged "close_scheduled" so other RxBus
                            // subscribers can react before this screen finishes.
                            RxBus.get().post("close_scheduled", "")
                            ToastUtils.show("关闭成功！")
                            activity.finish()
                        }
                    })
        }
    }

    internal fun bindSchedule(schedule: GetScheduleBean) {
        // Taken from the fetched bean, which can differ from the launch type stored in the field.
        val type = schedule.schedule.type
        with(activity) {
            type_show.apply {
                // A null or unmapped type falls back to "未知类型". For example, "Video" gives
                // "类型：视频问诊".
                text = "类型：${(if (schedule.schedule.type !== null) typeLabels.get(schedule.schedule.type) else null) ?: "未知类型"}"
            }
            date_show.apply {
                text = "时间：${schedule.schedule.date}"
            }
            price_show.apply {
                text = "费用：¥${schedule.schedule.price}"
            }

            count_show.apply {
                text = "放号数：${schedule.schedule.scheduleNumber}"
            }

            number_tv.apply {
                text = "${schedule.schedule.appointNumber}"
            }

            // Address and comment views are shown only for offline schedules, and nothing here
            // hides them for other types.
            if (OFFLINE == type) {
                address_show.show()
                comment_show.show()
                address_show.apply {
                    // Appends the clinic and room names, each with a leading space, only when they
                    // are non-null. For example, address "A", clinic "B" and room null give "地址：A
                    // B".
                    text = "地址：${schedule.schedule.address}${schedule.clinic_name?.let { " $it" } ?: ""}${schedule.room_name?.let { " $it" } ?: ""}"
                }
                comment_show.apply {
                    text = "备注：${schedule.schedule.comment ?: "无"}"
                }
            }

            // Uses the same rule as the close button's visibility.
            ViewUtils.setVisible(btn_send, canCloseSchedule())

            btn_send.setOnClickListener {
                // Shares a one-item list holding this schedule's id.
                shareHelper.showShareDialog(listOf(schedule.schedule.id), true)
            }
        }

        adapter.setData(schedule.patient)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_detail
    }

    /*
    * 判断某个约号是否可以关闭
    * */
    private fun canCloseSchedule(): Boolean =
            schedule?.schedule?.run {
                // Inside run, type resolves to the bean's field, and return exits canCloseSchedule
                // itself with false.
                if (ALI_HEALTHY == type) return false
                val df = SimpleDateFormat(DateUtils.dateFormatYMDHMS, Locale.CHINA)
                // A string that doesn't match the format throws ParseException, which nothing here
                // catches.
                val end_time = df.parse(schedule!!.schedule.end_time).time
                val complete = "complete" != schedule!!.schedule.execute_state
                val number = schedule!!.schedule.people_count > 0
                // Closable when execute_state isn't "complete", people_count is positive and the
                // end time is still ahead. For example, state "pending", count 2 and an end time
                // of tomorrow give true, while a count of 0 gives false.
                return complete && number && end_time > System.currentTimeMillis()
            }?:false
}
