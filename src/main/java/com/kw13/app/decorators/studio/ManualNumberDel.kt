/*
 * Binds the manual-number section of an online inquiry settings screen. initView wires click
 * handlers on the toggle, apply-count, price and reply-period rows, and update renders a
 * StudioConfig into those rows. Each change goes through the owning OnlineInquirySettingDecorator
 * (onAutoChange, submitButton, submitPrice, submitReplyTime), and the apply-toggle and price
 * callbacks write the new value into config, then call update to re-render. Because view and
 * config are lateinit, initView must run before update, and update before any click.
 */
package com.kw13.app.decorators.studio

import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.schedule.ScheduledEditDecorator
import com.kw13.app.decorators.schedule.delegate.AbstractViewEditDelegate
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.toast
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.view.dialog.TimeDialogStepF
import com.kw13.app.view.dialog.TimeHourDialogF
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import rx.Observable
import java.util.Locale

class ManualNumberDel(val decorator: OnlineInquirySettingDecorator) {
    /**
     * Built once by initPeriodReplyTimeDialog and reused. Its starting hours come from the config
     * seen at creation, so later update calls do not rebuild it.
     */
    var timeDialog: TimeHourDialogF? = null
    lateinit var view: View
    lateinit var config: StudioConfig
    fun initView(view: View) {
        this.view = view
        // 开启手动放号
        view.findViewById<ImageView>(R.id.cbManualNumber).setOnClickListener { v ->
            val toSchedule = true != v!!.isSelected()
            // If the stored isOnlineSchedule already equals the requested state, the click does
            // nothing. The toggle is never flipped here; renderOnlineSettings sets it from config.
            if (toSchedule == isY(config!!.appointmentCfg!!.isOnlineSchedule)) {
                return@setOnClickListener
            }
            // Turning it off first asks the server whether online numbers remain. If they do, the
            // confirm dialog must be accepted before onAutoChange runs. Turning it on calls
            // onAutoChange directly.
            if (!toSchedule) {
                loadHasOnlineNumber().subscribe(hideLoadingNetAction(decorator) {
                    if (it) {
                        DialogFactory.confirm(decorator!!.activity.supportFragmentManager, "确定开启线上问诊？", "您的预约问诊还有剩余号，开启后患者将直接支付问诊费用向您咨询，无需购号。") { decorator.onAutoChange(false, toSchedule) }
                    } else {
                        decorator.onAutoChange(false, toSchedule)
                    }
                })
            } else {
                decorator.onAutoChange(false, toSchedule)
            }
        }
        // 申请开关设置
        view.findViewById<RelativeLayout>(R.id.rlyOnlineApplyNum).onClick {
            // The dialog's isShow is inverted into the "online_apply_disable" submission. On
            // success the checked flag is stored as "Y" or "N".
            decorator.showEnableListDialog { isShow ->
                decorator!!.submitButton("online_apply_disable", !isShow) { isChecked ->
                    config!!.isOnlineApplyDisable = if (isChecked) "Y" else "N"
                    update(config)
                }
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlyOnlineApplyNumCount).onClick {
            // An unavailable count or "-1" opens the editor empty. The edited count returns to the
            // decorator under setApplyCountRequestCode, not to this class.
            val value = if (CheckUtils.isAvailable(config!!.onlineApplyNum) && "-1" != config!!.onlineApplyNum) safeValue(config!!.onlineApplyNum) else ""
            PriceSetDecorator.actionStartForNum(decorator!!.activity, "允许加号数量", "online_apply_num", value, decorator!!.setApplyCountRequestCode, null, null, false, "input_type_num")
        }
        // 问诊价格与患者加号费用
        view.findViewById<RelativeLayout>(R.id.rlyOnlineNumberPrice).onClick {
            // Both price rows share one input dialog. Only the server key and the config field
            // differ: "online_price" updates onlinePrice, and "appointment_price" updates
            // onlineAddNumberPrice.
            decorator.showPriceInputDialog { submitValue ->
                decorator.submitPrice("online_price", submitValue) {
                    config!!.appointmentCfg!!.onlinePrice = it
                    update(config)
                }
            }
        }
        view.findViewById<RelativeLayout>(R.id.rlyOnlinePatientApplyPrice).onClick {
            decorator.showPriceInputDialog { submitValue ->
                decorator.submitPrice("appointment_price", submitValue) {
                    config!!.appointmentCfg!!.onlineAddNumberPrice = it
                    update(config)
                }
            }
        }
        // 回复时间段设置
        view.findViewById<RelativeLayout>(R.id.rlyPeriodReply).onClick { v -> showPeriodReplyTimeDialog() }
    }

    private fun loadHasOnlineNumber(): Observable<Boolean> {
        // Maps the response's "is_has_online" entry through isY to a Boolean.
        return DoctorHttp.api().hasLeftOnlineNumber().compose(decorator.netTransformer()).map { isY(it["is_has_online"]) }
    }

    fun showAddScheduleDialog() {
        // The second button opens the online schedule editor. Nothing in this class calls this
        // method.
        DialogFactory.confirm(decorator.getActivity().getSupportFragmentManager(), "预约问诊已开启", "开启后，你需要先放号患者才可购买线上问诊服务", "取消", "去放号") { view: View? -> openScheduleEdit(view) }
    }

    fun update(config: StudioConfig) {
        // Stored before rendering, because renderOnlineSettings and the click handlers read the
        // field rather than the parameter.
        this.config = config
        val hasShowApply = isY(config.isOnlineApplyDisable)
        val hasManualAppointment = isY(config.appointmentCfg!!.isOnlineSchedule)
        val onlineContact = config.appointmentCfg
        // 处理申请
        renderOnlineSettings(hasManualAppointment, onlineContact, hasShowApply)
        // 时间段回复
        initPeriodReplyTimeDialog()
    }

    private fun renderOnlineSettings(hasOnline: Boolean, appointmentCfg: StudioConfig.AppointmentConfig, hasShowApply: Boolean) {
        val onlineNumberPrice = appointmentCfg.onlinePrice
        val patientApplyAddNumPrice = appointmentCfg.onlineAddNumberPrice
        if (view.findViewById<ImageView>(R.id.cbManualNumber).isSelected() != hasOnline) {
            view.findViewById<ImageView>(R.id.cbManualNumber).setSelected(hasOnline)
        }
        // The price and apply-toggle rows need hasOnline. The count and patient-price rows also
        // need hasShowApply false. Example: hasOnline true with hasShowApply true shows the first
        // two rows and hides the last two.
        view.findViewById<RelativeLayout>(R.id.rlyOnlineNumberPrice).setVisible(hasOnline)
        view.findViewById<RelativeLayout>(R.id.rlyOnlineApplyNum).setVisible(hasOnline)
        view.findViewById<RelativeLayout>(R.id.rlyOnlineApplyNumCount).setVisible(!hasShowApply && hasOnline)
        view.findViewById<RelativeLayout>(R.id.rlyOnlinePatientApplyPrice).setVisible(!hasShowApply && hasOnline)
        (view.findViewById<View?>(R.id.tvApplyNumState) as TextView).text = if (hasShowApply) "不允许" else "允许"
        (view.findViewById<View?>(R.id.tvApplyNumCount) as TextView).text = if (SafeValueUtils.toInt(config!!.onlineApplyNum, 0) > 0) "${config!!.onlineApplyNum}位" else "无限制"
        // The count label above shows "N位" only when toInt yields a positive number; "-1", "0" or
        // empty show "无限制".
        setPrice(view.findViewById<View?>(R.id.tvNumberPrice) as TextView, onlineNumberPrice)
        setPrice(view.findViewById<View?>(R.id.tvPatientApplyPrice) as TextView, patientApplyAddNumPrice)
    }

    private fun showPeriodReplyTimeDialog() {
        initPeriodReplyTimeDialog()
        val dialog = timeDialog ?: return
        // Seeds the pickers from the displayed label rather than from config, so the dialog
        // reopens on the last shown period. For example, "09:00-18:00" splits into "09:00" and
        // "18:00". The "不设置" label falls back to 20:00–22:00.
        val timePeriod = SafeValueUtils.getString(view.findViewById<TextView>(R.id.tvPeriodReply))
        val startTimeStr: String
        val endTimeStr: String
        if ("不设置" != timePeriod) {
            val configTimes = timePeriod.split("-")
            startTimeStr = configTimes[0]
            endTimeStr = configTimes[1]
        } else {
            startTimeStr = "20:00"
            endTimeStr = "22:00"
        }
        val duration = AbstractViewEditDelegate.TimeDuration.from(startTimeStr, endTimeStr)
        // Minutes are always passed as 0; only hours are picked.
        dialog.show(decorator.getActivity().getSupportFragmentManager(), arrayOf(TimeDialogStepF.TimeStepItem("选择开始时间", SafeValueUtils.toInt(duration.startHour), 0),
                TimeDialogStepF.TimeStepItem("选择结束时间", SafeValueUtils.toInt(duration.endHour), 0
        ))) { items: Array<TimeDialogStepF.TimeStepItem>, isConfirm: Boolean -> onPeriodReplyPicked(dialog, items, isConfirm) }
    }

    private fun initPeriodReplyTimeDialog() {
        // Because of this early return, the label is also written only on the first call. Later
        // update calls leave tvPeriodReply as it is.
        if (timeDialog != null) return
        val configTimes = config.online_focus_reply_times
        if (configTimes != null) {
            if (configTimes.isNotEmpty()) {
                // Uses the first two reply times, e.g. ["08:00","10:00"] shows "08:00-10:00". An
                // empty list shows "不设置".
                view.findViewById<TextView>(R.id.tvPeriodReply).text = String.format(Locale.CHINA, "%s-%s", configTimes[0], configTimes[1])
            } else {
                view.findViewById<TextView>(R.id.tvPeriodReply).text = "不设置"
            }
            val configTimeRanges = config.online_focus_reply_time_ranges
            timeDialog = if (configTimeRanges != null) {
                // The range's start and end hours go to the TimeHourDialogF constructor; without
                // ranges the default constructor is used.
                val duration = AbstractViewEditDelegate.TimeDuration.from(configTimeRanges[0], configTimeRanges[1])
                TimeHourDialogF(SafeValueUtils.toInt(duration.startHour), SafeValueUtils.toInt(duration.endHour), false)
            } else {
                TimeHourDialogF()
            }
            //取消表示不设置，并直接提交服务端不设置
            timeDialog?.setCancelText("不设置")
            // The cancel button clears the period on the server instead of just closing.
            timeDialog?.setOnCancelListener { v -> resetPeriodReply(v) }
        } else {
            view.findViewById<TextView>(R.id.tvPeriodReply).text = "不设置"
            timeDialog = TimeHourDialogF()
            timeDialog?.setCancelText("不设置")
            timeDialog?.setOnCancelListener { v -> resetPeriodReply(v) }
        }
    }

    // 开启线上问诊，设置排班
    private fun openScheduleEdit(v: View?) {
        val params = ScheduledEditDecorator.Params()
        params.scheduleType = "Online"
        // Opens the "schedule/edit" route with scheduleType "Online".
        IntentUtils.gotoActivity(decorator.activity, "schedule/edit", params)
    }

    private fun resetPeriodReply(v: View?) {
        // "0" is sent to clear the period. Only on success is the label reset and the dialog
        // dismissed; otherwise the dialog stays open.
        decorator.submitReplyTime("0") {
            view.findViewById<TextView>(R.id.tvPeriodReply).text = "不设置"
            timeDialog?.dismiss()
        }
    }

    private fun onPeriodReplyPicked(dialog: TimeHourDialogF, items: Array<TimeDialogStepF.TimeStepItem>, isConfirm: Boolean) {
        // Non-confirm results are ignored here; the cancel path is handled by resetPeriodReply.
        if (!isConfirm) return
        val start = items[0]
        val end = items[1]
        // The end hour must be strictly after the start. For example, start 20 with end 20 is
        // rejected with a toast and the dialog stays open.
        if (end.hour <= start.hour) {
            decorator.toast("结束时间必须大于：" + start.hour, 1000)
            return
        }
        // The label joins with "-" while the submitted value joins with ",". For example, hours 8
        // and 10 show "08:00-10:00" and submit "08:00,10:00". The label changes before the server
        // answers, and the dialog closes only on success.
        view.findViewById<TextView>(R.id.tvPeriodReply).text = String.format(Locale.CHINA, "%02d:00-%02d:00", start.hour, end.hour)
        //提交服务端
        decorator.submitReplyTime(String.format(Locale.CHINA, "%02d:00,%02d:00", start.hour, end.hour)) { dialog.dismiss() }
    }
}
