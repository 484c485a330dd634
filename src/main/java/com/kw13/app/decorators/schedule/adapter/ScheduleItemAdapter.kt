/*
 * Shows a schedule's patients as rows with name, sex and age, an optional number and a
 * finish-consultation button. Tapping a row calls the settable onPatientClick, and tapping the
 * button calls the onFinish passed to the constructor. The button is active only for patients
 * whose state is "Processing".
 */
package com.kw13.app.decorators.schedule.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.ScheduleBean
import com.kw13.app.view.weight.BaseRecyclerAdapter

/**
 * 完成问诊
 */
typealias OnFinish = (ScheduleBean.XPatientBean) -> Unit


/**
 * 排班病人列表适配器
 */
class ScheduleItemAdapter(
    private val onFinish: OnFinish? = null /*完成问诊回调*/
) : BaseRecyclerAdapter<ScheduleBean.XPatientBean>() {

    /**
     * Set after construction; while null, tapping a row does nothing.
     */
    var onPatientClick: ((ScheduleBean.XPatientBean) -> Unit)? = null

    private fun onClicked(item: ScheduleBean.XPatientBean, view: View) {
        onPatientClick?.invoke(item)
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context).inflate(R.layout.item_schedule_child, parent, false)
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            val b = getItem(position)
            findViewById<TextView>(R.id.tv_name).text = b.name
            // Sex is prefixed only when CheckUtils.isAvailable accepts it: sex "男" with age 30
            // gives "男 30岁", and a missing sex gives just "30岁".
            findViewById<TextView>(R.id.tv_info).text = StringBuilder().apply {
                if (CheckUtils.isAvailable(b.sex)) {
                    append(b.sex)
                    append(" ")
                }
                append("${b.age}岁")
            }.toString()
            findViewById<TextView>(R.id.tv_num).text = "（编号: ${b.number}）"
            ViewUtils.setVisible(findViewById<TextView>(R.id.tv_num), CheckUtils.isAvailable(b.number))
            //结束服务
            val isFinish = "Processing" == b.state
            // A non-"Processing" state turns the button gray, shows "已完成" and disables it, so the
            // onFinish listener set below does not fire for it.
            findViewById<TextView>(R.id.tv_finish).apply {
                text = if (isFinish) "完成问诊" else "已完成"
                setBackgroundResource(if (isFinish) R.drawable.bg_circle_corner_green_light else R.drawable.bg_circle_corner_gray_light3)
                isEnabled = isFinish
            }
            // Listeners are set again on every bind, so a recycled row always acts on its current
            // item.
            setOnClickListener { onClicked(b, it) }
            findViewById<TextView>(R.id.tv_finish).onClick { onFinish?.invoke(b) }
        }
    }
}
