/*
 * Binds each consultation schedule into a row showing its type, its time, a label, refund details
 * and two action buttons, with visibility chosen by the item's state and free flags. Each bind
 * first hides the label, both buttons and both refund lines, then shows only what the current case
 * needs, so a recycled row never keeps visibility from an earlier item. Button clicks go to four
 * nullable callbacks set by the host, and a click does nothing while its callback is null. When
 * isAliHealth is true, both buttons stay hidden in every state.
 */
package com.kw13.app.decorators.patient

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.getBoolResult
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.model.response.GetPatientInfo
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.utils.StringConverter

/**
 * isAliHealth does not change the label or the refund lines; it only keeps the left and right
 * buttons hidden.
 */
class PatientInquiryAdapter(val isAliHealth: Boolean = false) : BaseRecyclerAdapter<GetPatientInfo.SchedulesBean>() {

    /**
     * Receives the composed type text built in onBindViewHolder together with the clicked item.
     */
    var onCompleteInquiry: ((String, GetPatientInfo.SchedulesBean) -> Unit)? = null
    var onRefundInquiry: ((GetPatientInfo.SchedulesBean) -> Unit)? = null

    var onRejectRefundApply: ((GetPatientInfo.SchedulesBean) -> Unit)? = null
    var onAgreeRefundApply: ((GetPatientInfo.SchedulesBean) -> Unit)? = null


    override fun getView(parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_patient_inquiry)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.apply {
            val item = getItem(position)

            // Builds the type text: if getScheduleType returns "X" and schedule_num is 12, the
            // result is "X(编号:12)"; a null schedule_num leaves "X" unchanged.
            val type = run {

                var type = StringConverter.getScheduleType(item.type)

                val scheduleNum = item.schedule_num

                if (scheduleNum != null)
                    type += "(编号:$scheduleNum)"

                type
            }

            findViewById<TextView>(R.id.type_tv).text = "预约类型：$type"
            // is_free_number_allocation picks the purchase-time wording instead of the
            // appointment-time wording in front of schedule_time.
            findViewById<TextView>(R.id.date_tv).text =( if (item.is_free_number_allocation.getBoolResult()) "购买时间" else "预约时间") + "：${item.schedule_time}"
            findViewById<TextView>(R.id.label_tv).gone()
            findViewById<TextView>(R.id.left_tv).gone()
            findViewById<TextView>(R.id.right_tv).gone()
            findViewById<TextView>(R.id.refund_price_tv).gone()
            findViewById<TextView>(R.id.refund_reason_tv).gone()

            // In the refund-pending state the left button rejects and the right button agrees, and
            // the price and reason lines are shown.
            if ("ApplyRefunding" == item.state) {
                findViewById<TextView>(R.id.label_tv).text = "申请退款中"
                findViewById<TextView>(R.id.left_tv).text = "拒绝退款"
                findViewById<TextView>(R.id.right_tv).text = "同意退款"
                findViewById<TextView>(R.id.refund_price_tv).text = "退款金额：¥${item.refund_price}"
                findViewById<TextView>(R.id.refund_reason_tv).text = "退款原因：${item.refund_reason}"
                findViewById<TextView>(R.id.left_tv).setOnClickListener {
                    // The listener reads getItem with the position captured at bind time, not the
                    // item at the moment of the click.
                    onRejectRefundApply?.invoke((getItem(position)))
                }
                findViewById<TextView>(R.id.right_tv).onClick {
                    onAgreeRefundApply?.invoke((getItem(position)))
                }
                findViewById<TextView>(R.id.label_tv).show()
                if (!isAliHealth) findViewById<TextView>(R.id.left_tv).show()
                if (!isAliHealth) findViewById<TextView>(R.id.right_tv).show()
                findViewById<TextView>(R.id.refund_price_tv).show()
                findViewById<TextView>(R.id.refund_reason_tv).show()
            } else {
                findViewById<TextView>(R.id.left_tv).text = "申请退款"
                findViewById<TextView>(R.id.right_tv).text = "完成咨询"
                findViewById<TextView>(R.id.left_tv).setOnClickListener {
                    onRefundInquiry?.invoke((getItem(position)))
                }
                findViewById<TextView>(R.id.right_tv).onClick {
                    onCompleteInquiry?.invoke(type, (getItem(position)))
                }
                // In the normal branch the left button requests a refund, and the Processing state
                // shows it.
                if (item.state == "Processing")
                    findViewById<TextView>(R.id.left_tv).show()
                // is_first_free is checked before is_free, and both hide the refund button even
                // when the state is Processing.
                if (item.is_first_free) {
                    findViewById<TextView>(R.id.label_tv).text = "首诊免费"
                    findViewById<TextView>(R.id.label_tv).show()
                    findViewById<TextView>(R.id.left_tv).gone()
                } else if (item.is_free) {
                    findViewById<TextView>(R.id.label_tv).text = "免费"
                    findViewById<TextView>(R.id.label_tv).show()
                    findViewById<TextView>(R.id.left_tv).gone()
                } else {
                    // For a paid item the refund button is also shown when the current account is
                    // a doctor, whatever the state.
                    if (DoctorApp.getDoctor().isDoctor()) {
                        findViewById<TextView>(R.id.left_tv).show()
                    }
                }

                // The complete button is shown in every state except refund-pending, unless
                // isAliHealth hides it below.
                findViewById<TextView>(R.id.right_tv).show()

                if (isAliHealth) {
                    findViewById<TextView>(R.id.left_tv).gone()
                    findViewById<TextView>(R.id.right_tv).gone()
                }

            }
        }
    }
}
