/*
 * Loads one add-number schedule by id, builds its edit form through an AddNumberDelegate, and
 * submits it. The starter packs the id and page_type into an AddScheduleBean. onViewCreated reads
 * that bean back and requests the detail. The response replaces the bean but keeps the caller's
 * page_type, and only then is the delegate created and filled. Submitting validates the delegate's
 * form, posts the agreement, broadcasts "AGREE_ADD_NUMBER" on RxBus, returns RESULT_OK and closes.
 */
package com.kw13.app.decorators.schedule

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.schedule.delegate.AddNumberDelegate
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.AddScheduleBean
import com.kw13.app.model.body.ScheduleForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils

class AddNumberEditDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    lateinit var scheduleBean: AddScheduleBean
    /**
     * Assigned only in initView, after the detail response arrives, so every use of it depends on
     * that request having succeeded.
     */
    lateinit var delegate: AddNumberDelegate

    @BindView(R.id.schedule_container)
    lateinit var scheduleContainer: ViewGroup


    override fun getLayoutId(): Int {
        return R.layout.activity_schedule_edit
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Reads the bean passed by actionStart; only id and page_type are relied on before the
        // network reply.
        scheduleBean = getObjArgs<AddScheduleBean>()
        requestDetail(scheduleBean.id)
    }

    private fun requestDetail(id: Int) {
        showLoading()
        DoctorHttp.api().getAddNumberDetail(id)
                .compose(netTransformer())
                .subscribe(hideLoadingNetAction {
                    // The server bean replaces the argument bean, so page_type is copied over
                    // first to carry the caller's value into the delegate.
                    it.page_type = scheduleBean.page_type
                    scheduleBean = it
                    // initView must run before initData and the second bind, because it is what
                    // creates the delegate.
                    initView()
                    initData()
                    delegate.bindDataToView(it)
                })
    }

    private fun initData() {
        // Types other than "Online" and "Offline" leave the title unchanged.
        if (scheduleBean.type == "Online") {
            decorators.setTitle("线上预约放号")
        } else if (scheduleBean.type == "Offline") {
            decorators.setTitle("线下问诊")
            activity.findViewById<TextView>(R.id.tv_tips).visible()

        }
    }

    private fun initView() {
        delegate = AddNumberDelegate(decorated as BusinessActivity, scheduleBean.page_type)
        delegate.initView(scheduleContainer)
        delegate.bindDataToView(scheduleBean)

        // Only online schedules let the user pick a calendar date.
        delegate.setCanSelectCalendar("Online" == scheduleBean.type)
    }

    @OnClick(R.id.tv_submit)
    fun onSubmitClick() {
        // Throttles repeated taps so one click sends at most one request.
        if (!ViewUtils.canClick()) return
        val form = delegate.getSubmitData()
        if (delegate.check(form)) {
            agreeGiveNum(scheduleBean.id, form)
        }
    }

    private fun agreeGiveNum(id: Int, form: ScheduleForm) {
        showLoading()
        DoctorHttp.api().agreeAddNum(id.toString(), form)
                .compose(netTransformer<Any>())
                .subscribe(hideLoadingNetAction {
                    hideLoading()
                    ToastUtils.show("已通知患者")
                    // Subscribers keyed on "AGREE_ADD_NUMBER" are notified; the empty payload
                    // carries no data.
                    RxBus.get().post("AGREE_ADD_NUMBER", "")
                    decorated.setResult(Activity.RESULT_OK)
                    decorated.finish()
                })
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards results to the delegate, which started any child screens from the form.
        delegate.onActivityResult(requestCode, resultCode, data)
    }


    companion object {

        const val FROM_CHAT = "from_chat"

        /**
         * An empty pageType is stored as-is and later copied onto the loaded bean.
         */
        fun actionStart(context: Context, id: Int, pageType: String = "") {
            val bean = AddScheduleBean()
            bean.id = id
            bean.page_type = pageType
            // Both starters use request code APPLY_ADD_NUM, so callers can match either one in
            // onActivityResult.
            IntentUtils.gotoActivityForResult(context, "schedule/add_number/edit", DoctorConstants.RequestCode.APPLY_ADD_NUM, bean)
        }

        fun actionStart(context: Context, bean: AddScheduleBean) {
            IntentUtils.gotoActivityForResult(context, "schedule/add_number/edit", DoctorConstants.RequestCode.APPLY_ADD_NUM, bean)
        }

    }
}
