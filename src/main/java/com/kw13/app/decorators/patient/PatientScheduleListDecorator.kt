/*
 * Shows one patient's schedules in a list and lets the doctor complete them, open a refund, or
 * agree to or reject a refund application. The list is fetched once in onViewCreated and copied
 * into datas. Each row action comes back through an adapter callback wired to one of the private
 * methods. Items leave the list in three ways: after completion, after an OK result for request
 * code 1 (using pendingSchedule), or through the "refund_apply_processed" RxBus event. The
 * decorator listens on RxBus between onCreate and onDestroy, and onPreCreate reads the arguments
 * before the view uses them.
 */
package com.kw13.app.decorators.patient

import android.annotation.SuppressLint
import android.app.Activity.RESULT_OK
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.dip2px
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.util.ScheduleCompleteHelper
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.ScheduleRefundApplyBean
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.itemdecoration.RecyclerDivider
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class PatientScheduleListDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    override fun getLayoutId(): Int {
        return R.layout.activity_patient_schedule_list
    }

    /**
     * Set only when the schedule request succeeds, as a new ArrayList copy of the response. Later
     * removals change this copy and are followed by notifyDataSetChanged on mAdapter.
     */
    private lateinit var datas: ArrayList<GetPatientInfo.SchedulesBean>
    private lateinit var patientId: String
    private lateinit var patientName: String
    private lateinit var mAdapter: PatientInquiryAdapter
    private var isAli = false
    /**
     * The schedule whose refund screen was opened most recently. It stays set if that screen
     * returns something other than RESULT_OK, and the next successful refund lookup overwrites it.
     */
    private var pendingSchedule: GetPatientInfo.SchedulesBean? = null
    private lateinit var scheduleCompleteHelper: ScheduleCompleteHelper


    @SuppressLint("NotifyDataSetChanged")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only request code 1 with RESULT_OK drops the pending item. Any other result leaves both
        // the list and pendingSchedule unchanged.
        if (requestCode == 1) {
            when (resultCode) {
                RESULT_OK -> {
                    if (pendingSchedule != null) {
                        datas.remove(pendingSchedule!!)
                        mAdapter.notifyDataSetChanged()
                        pendingSchedule = null
                    }
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        RxBus.get().register(this)
    }

    override fun onDestroy() {
        RxBus.get().unregister(this)
        super.onDestroy()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        // A missing bundle or key gives an empty id and name and isAli false, so these lateinit
        // fields are always set before onViewCreated reads them.
        patientId = bundleArgs?.getString(KEY_PATIENT_ID, "") ?: ""
        patientName = bundleArgs?.getString(KEY_PATIENT_NAME, "") ?: ""
        isAli = bundleArgs?.getBoolean(KEY_IS_ALI, false) ?: false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        decorators.setTitle("预约列表")
        mAdapter = PatientInquiryAdapter(isAli)
        // This cast needs the host activity to be a BusinessActivity; any other host throws
        // ClassCastException here.
        scheduleCompleteHelper = ScheduleCompleteHelper(decorated as BusinessActivity, patientId)
        mAdapter.onRefundInquiry = this::refundAppointment
        mAdapter.onCompleteInquiry = this::completeAppointment
        mAdapter.onAgreeRefundApply = this::agreeRefundApply
        mAdapter.onRejectRefundApply = this::rejectRefundApply
        view.findViewById<RecyclerView>(R.id.recycler).layoutManager = LinearLayoutManager(decorated)
        view.findViewById<RecyclerView>(R.id.recycler).adapter = mAdapter
        view.findViewById<RecyclerView>(R.id.recycler).addItemDecoration(
            RecyclerDivider.Build().setType(RecyclerDivider.TYPE_BOTTOM)
                .setColor(Color.parseColor("#F8F8F8")).setSize(dip2px(1)).build()
        )
        // Loading shows on subscribe and hides on either completion or error. Only onSuccess fills
        // datas, so a failed load leaves it uninitialised.
        DoctorHttp.api().getPatientSchedules(patientId)
            .compose(netTransformer())
            .doOnSubscribe {
                showLoading()
            }
            .doOnCompleted {
                hideLoading()
            }
            .doOnError {
                hideLoading()
            }
            .subscribe(simpleNetAction<List<GetPatientInfo.SchedulesBean>> {
                onSuccess {
                    datas = ArrayList(it)
                    mAdapter.setData(datas)
                }
            })
    }

    /**
     * The same event is posted by agreeRefundApply. It removes the first adapter item whose
     * refund_id equals the event's id. Null or empty adapter data, or no matching item, leaves the
     * list untouched; the "?: return" just exits early.
     */
    @Subscribe(tags = [Tag("refund_apply_processed")])
    fun refundApplyProcessed(newItem: ScheduleRefundApplyBean) {
        mAdapter.data.takeIf { !it.isNullOrEmpty() }?.apply {
            firstOrNull { it.refund_id == newItem.id }?.apply {
                mAdapter.removeData(this)
            } ?: return
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private fun completeAppointment(title: String, schedulesBean: GetPatientInfo.SchedulesBean) {
        // If CheckUtils.isAvailable rejects patientId, the method returns before any confirmation
        // dialog is shown.
        if (!CheckUtils.isAvailable(patientId)) return
        DialogFactory.confirm(decorated.supportFragmentManager, "确定完成该${title}?") {
            // The helper gets a ProgressSchedule whose id is the schedule id as a string, for
            // example 42 becomes "42". Only in its callback are the refresh and chat-limit events
            // posted and the item removed locally.
            scheduleCompleteHelper.completeSchedules(
                isSure = false,
                schedule = GetPatientInfo.ProgressSchedule().apply {
                    id = schedulesBean.id.toString()
                    type = schedulesBean.type
                }, callBack = {
                    RxBus.get().post("refresh_data", "")
                    RxBus.get().post("hide_chat_limit_time", "" + schedulesBean.id)
                    datas.remove(schedulesBean)
                    mAdapter.notifyDataSetChanged()
                })
        }
    }

    private fun refundAppointment(schedulesBean: GetPatientInfo.SchedulesBean) {
        // Loading is hidden in both the success and the error branch. pendingSchedule is set only
        // when the lookup reports success, just before the refund screen opens, so
        // onActivityResult can tell which row to drop.
        DoctorHttp.api().getRefundApplyInfo(schedulesBean.type, schedulesBean.id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }.subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    if (it.isSuccess) {
                        pendingSchedule = schedulesBean
                        PatientApplyRefundDecorator.actionStart(
                            decorated, it.data.data
                        )

                    } else {
                        ToastUtils.show(it.erroMsg)
                    }
                }
                onError { hideLoading() }
            })
    }

    private fun rejectRefundApply(bean: GetPatientInfo.SchedulesBean) {
        // Only the reject screen is opened here. No item is removed locally at this point.
        RefundApplyRejectDecorator.start(decorated, bean.convert(patientName))
    }

    private fun agreeRefundApply(bean: GetPatientInfo.SchedulesBean) { // 这里使用退款申请id,而非预约id
        // On success this posts "refund_apply_processed", which refundApplyProcessed in this same
        // decorator receives to remove the row. On failure the server's erroMsg is shown as a
        // toast and the list stays as it is.
        DoctorHttp.api().agreeRefundApplyOfSchedule(bean.refund_id)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }.subscribe(simpleNetAction {
                onSuccess {
                    hideLoading()
                    if (it.isSuccess) {
                        RxBus.get().post("refund_apply_processed", bean.convert(patientName))
                    } else {
                        ToastUtils.show(it.erroMsg)
                    }
                }
                onError { hideLoading() }
            })
    }


    companion object {
        const val KEY_PATIENT_ID = "patientId"
        const val KEY_PATIENT_NAME = "patientName"
        const val KEY_IS_ALI = "isAli"
        /**
         * The bundle keys here are the ones onPreCreate reads back. The route string selects the
         * screen hosting this decorator.
         */
        fun start(context: Context, patientId: String, patientName: String, isAli: Boolean) {
            IntentUtils.gotoActivity(
                context, "patient/schedule_list", bundleOf(
                    KEY_PATIENT_ID to patientId,
                    KEY_PATIENT_NAME to patientName,
                    KEY_IS_ALI to isAli
                )
            )
        }
    }
}
