/*
 * Shows one appointment schedule that arrives as the screen's object argument. onCreate reads the
 * bean and builds the share helper. onViewCreated sets the title, attaches the patient adapter and
 * fills the views from the bean. While the schedule can still take bookings, a toolbar item and a
 * share button are offered. The toolbar item confirms, then asks the server to close the remaining
 * slots, posting a bus event and finishing the activity on success.
 */
package com.kw13.app.decorators.schedule

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.widget.Toolbar

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.widget.WholeShowRV
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.schedule.adapter.ScheduleProgressingItemAdapter
import com.kw13.app.extensions.show
import com.kw13.app.model.bean.ScheduleBean
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

class ScheduleDetailDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.IMenuDecorator {

    /**
     * Set in onCreate; every other method reads it, so none may run before onCreate.
     */
    lateinit var scheduleBean: ScheduleBean
    /**
     * Created in setupRecycler and used by fillViews, so setupRecycler must run first.
     */
    lateinit var adapter: ScheduleProgressingItemAdapter
    lateinit var shareHelper: ShareScheduleHelper
    @JvmField
    var title: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.scheduleBean = getObjArgs<ScheduleBean>()
        this.shareHelper = ShareScheduleHelper(decorated as BusinessActivity)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("预约详情")
        // This order matters: initData reaches fillViews, which calls adapter.setData and would
        // fail on an uninitialised adapter.
        setupRecycler()
        initData()
    }

    override fun inflateMenu(toolbar: Toolbar) {
        // With no bookable slots, no menu is inflated at all, so the close action never appears.
        if (canAppoint()) {
            toolbar.inflateMenu(R.menu.menu_single)
            toolbar.menu.findItem(R.id.menu_item_text).setTitle("关闭剩余号")
        }
    }

    /**
     * No item id is checked; any click on this menu opens the close confirmation.
     */
    override fun onMenuItemClick(item: MenuItem): Boolean {
        showCloseDialog()
        return true
    }

    private fun showCloseDialog() {
        DialogFactory.confirm(activity.supportFragmentManager, "关闭未预约的号？") {
            onCloseClick(it)
        }
    }

    /**
     * 未完成、未过期且仍有剩余号时返回 true
     */
    private fun canAppoint(): Boolean {
        // Example: appointNum 5 and availidNum 5 give false, because every slot is taken.
        return !(scheduleBean.isComplete || scheduleBean.expire || scheduleBean.appointNum >= scheduleBean.availidNum)
    }

    private fun onCloseClick(view: View?) {
        DoctorHttp.api()
                .closeOtherSchedule(scheduleBean.id)
                .compose(netTransformer<Any>())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any?) {
                        // The event carries an empty payload under the tag "close_scheduled". It
                        // is posted before finishing so that listeners can react to the closed
                        // slots.
                        RxBus.get().post("close_scheduled", "")
                        activity.finish()
                        ToastUtils.show("关闭成功！")
                    }
                })
    }

    private fun initData() {
        fillViews(scheduleBean)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_detail
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The share helper gets every result code, so it can finish any flow it started.
        shareHelper.onActivityResult(requestCode, resultCode, data)
    }

    private fun setupRecycler() {
        adapter = ScheduleProgressingItemAdapter(scheduleBean.type)
        activity.findViewById<WholeShowRV>(R.id.recycler).adapter = adapter
    }

    private fun fillViews(bean: ScheduleBean) {
        val scheduleType = bean.type
        activity.run {
            // A null type shows the fallback text. A non-null type missing from TYPE_LABELS also
            // gets a null lookup and falls back the same way.
            findViewById<TextView>(R.id.type_show).text = "类型：${scheduleType?.let { TYPE_LABELS[scheduleBean.type] } ?: "未知类型"}"
            findViewById<TextView>(R.id.date_show).text = "时间：${scheduleBean.date}"
            findViewById<TextView>(R.id.price_show).text = "费用：¥${scheduleBean.unitPrice}"
            findViewById<TextView>(R.id.count_show).text = "放号数：${scheduleBean.availidNum}"
            findViewById<TextView>(R.id.number_tv).text = "${scheduleBean.appointNum}"
            // Address and comment are shown only for offline schedules. For other types these
            // views keep their layout visibility.
            if (TYPE_OFFLINE == scheduleType) {
                findViewById<TextView>(R.id.address_show).show()
                findViewById<TextView>(R.id.comment_show).show()
                findViewById<TextView>(R.id.address_show).text = "地址：${scheduleBean.addr}"
                findViewById<TextView>(R.id.comment_show).text = "备注：${scheduleBean.comment ?: "无"}"
            }

            // The button is visible under the same rule as the menu item, but its click listener
            // is attached in both cases.
            ViewUtils.setVisible(findViewById<FrameLayout>(R.id.btn_send), canAppoint())
            findViewById<FrameLayout>(R.id.btn_send).setOnClickListener {
                onShareClick(it)

            }
        }
        // The whole patient list is replaced, then the adapter redraws every row.
        adapter.setData(bean.patients)
        adapter.notifyDataSetChanged()
    }

    private fun onShareClick(view: View) {
        shareHelper.showShareDialog(listOf(scheduleBean.id),true)
    }

    companion object {
        const val TYPE_OFFLINE = "Offline"
        const val TYPE_ONLINE = "Online"
        const val TYPE_VIDEO = "Video"
        //单类预约ApplyAppointment
        const val TYPE_APPLY_APPOINTMENT = "ApplyAppointment"

        /**
         * Turns the type codes above into display labels. Codes missing from this map fall back in
         * fillViews.
         */
        val TYPE_LABELS = HashMap<String, String>().apply {
            put(TYPE_OFFLINE, "线下问诊")
            put(TYPE_ONLINE, "线上问诊")
            put(TYPE_APPLY_APPOINTMENT, "单独预约")
            put(TYPE_VIDEO, "视频问诊")
        }

        /**
         * Opens the detail screen through the route string and passes the bean with it.
         */
        fun start(activity: Activity, scheduleBean: ScheduleBean) {
            IntentUtils.gotoActivity(activity, "schedule/schedule_detail", scheduleBean)
        }
    }
}
