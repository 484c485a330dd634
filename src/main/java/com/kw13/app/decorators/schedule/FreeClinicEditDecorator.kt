/*
 * Drives a screen for editing the free text-and-image clinic setting. When the view is created, it
 * builds a delegate around the host activity, has the delegate render its editor into the holder
 * layout, and loads the current setting from the server. The delegate owns the edited data. This
 * decorator reads the delegate's commitData to build the next-effective-time line and to submit
 * the setting, and it can also close the clinic after a confirmation. Each request shows loading
 * on subscribe and hides it on both success and error.
 */
package com.kw13.app.decorators.schedule

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.schedule.delegate.FreeClinicScheduleEditDelegate
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.FreeClinicResponse
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.view.dialog.DialogFactory

import java.util.Calendar
import java.util.Locale

/**
 * 图文义诊设置
 */
class FreeClinicEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    @BindView(R.id.llyHolder)
    lateinit var holder: LinearLayout

    @BindView(R.id.tvClose)
    lateinit var tvCloseFreeClinic: TextView

    @BindView(R.id.llyNextHolder)
    lateinit var llyNextHolder: LinearLayout

    @BindView(R.id.tvNextTime)
    lateinit var tvNextTime: TextView

    private lateinit var delegate: FreeClinicScheduleEditDelegate

    override fun getLayoutId(): Int = R.layout.activity_free_clinic_edit

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getDecorators().setTitle("图文义诊")

        // The delegate must exist before requestDetail runs and before any click or activity
        // result arrives, since all of them call into it; the cast requires the host to be a
        // BusinessActivity.
        delegate = FreeClinicScheduleEditDelegate(decorated as BusinessActivity)
        // Every time change reported by the delegate rebuilds the next-time line from its current
        // commitData, so the line follows local edits before any save.
        delegate.setOnTimeChangedListener { refreshNextTimeText() }
        delegate.initView(holder)

        requestDetail()
    }

    /**
     * The line combines the start date, its weekday from the "E" pattern, a morning or afternoon
     * word chosen from the start time's hour, and the raw start time.
     */
    private fun refreshNextTimeText() {
        val data = delegate.commitData
        val date = DateUtils.getDateByFormat(data.start_date, DateUtils.dateFormatYMD)
        val week = DateUtils.getStringByFormat(date, "E")

        val calendar = Calendar.getInstance(Locale.CHINA).apply {

            time = DateUtils.getDateByFormat(data.start_time, DateUtils.dateFormatHM)

        }
        // A start_time of "09:30" parses to hour 9, which is below 12 and gives 上午; "14:00" gives
        // hour 14 and 下午.
        val part = if (calendar.get(Calendar.HOUR_OF_DAY) < 12) {
            "上午"
        } else {
            "下午"
        }
        val infos = "下次生效时间 ${data.start_date} $week $part ${data.start_time}"
        updateNextTime(infos)
    }

    /**
     * 提交数据到服务器
     */
    @OnClick(R.id.llyCommit)
    fun submitData() {
        // When the delegate's check fails, nothing is sent and the loading indicator is never
        // shown.
        if (!delegate.check()) {
            return
        }
        DoctorHttp.api()
                .saveFreeClinicSetting(delegate.commitData)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("保存成功")

                        BuriedManager.onClickEven("a2094")

                        // After a successful save, the next-time row and the close button are
                        // shown without re-reading the state from the server.
                        llyNextHolder.show()
                        tvCloseFreeClinic.show()
                    }
                    onError { hideLoading() }
                })
    }


    /**
     * 读取义诊的详情信息
     */
    private fun requestDetail() {
        DoctorHttp.api()
                .getFreeClinicSetting()
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(simpleNetAction<FreeClinicResponse> {
                    onSuccess {
                        hideLoading()
                        delegate.bindToView(it)
                        updateNextTime(it.next_time_text)
                        // The next-time row needs the state to be exactly "Enabled" and the server
                        // text to pass isAvailable. The close button only needs the "Enabled"
                        // state.
                        llyNextHolder.setVisible(it.state == "Enabled" && CheckUtils.isAvailable(it.next_time_text))
                        tvCloseFreeClinic.setVisible(it.state == "Enabled")
                    }
                    onError { hideLoading() }
                })
    }

    private fun updateNextTime(s: String) {
        tvNextTime.text = s
    }

    /**
     * 关闭图文义诊
     */
    @OnClick(R.id.tvClose)
    fun closeFreeClinic() {
        DialogFactory.confirm(decorated.supportFragmentManager,
                "提示",
                "关闭义诊后您设置的定时开启义诊将会失效，是否继续",
                "继续") {
            // The close request is sent only after the user presses the confirm button of the
            // dialog.
            DoctorHttp.api()
                    .closeFreeClinic()
                    .compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(simpleNetAction {
                        onSuccess {
                            hideLoading()
                            clearState()
                            ToastUtils.show("关闭成功")

                            BuriedManager.onClickEven("a2095")
                        }
                        onError { hideLoading() }
                    })
        }
    }

    /**
     * Hides both state views and resets the delegate, returning the screen to its closed look.
     */
    fun clearState() {
        tvCloseFreeClinic.gone()
        llyNextHolder.gone()
        delegate.clean()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are forwarded so the delegate can react to requests routed through this
        // decorator.
        delegate.onActivityResult(requestCode, resultCode, data)
    }

    companion object {
        fun start(context: Context) {
            // Opens this screen through the route string instead of an explicit activity class.
            IntentUtils.gotoActivity(context, "schedule/free_clinic")
        }
    }
}
