/*
 * Shows in-progress patients for one schedule type, fixed at construction, which decides the extra
 * fields each row shows. Each row shows a round avatar, a display name and sex/age. Offline rows
 * add the patient number and online rows add a purchase time. Tapping a row opens the
 * "patient/chat" route with the patient's id.
 */
package com.kw13.app.decorators.schedule.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ViewUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.ScheduleBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.decorator.utils.IntentUtils

class ScheduleProgressingItemAdapter(private val scheduleType: String) : BaseRecyclerAdapter<ScheduleBean.XPatientBean>() {

    /**
     * These values are compared with scheduleType. Only OFFLINE, ONLINE and ALIHEALTHY change the
     * binding here; VIDEO and APPLY_APPOINTMENT fall into the else branch.
     */
    companion object {
        const val OFFLINE = "Offline"
        const val ONLINE = "Online"
        const val VIDEO = "Video"
        const val ALIHEALTHY = "AliHealthy"
        const val APPLY_APPOINTMENT = "ApplyAppointment"
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return parent.inflate(R.layout.item_schedule_progressing)
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.itemView.run {
            val item = this@ScheduleProgressingItemAdapter.getItem(position)
            // Uses ic_patient_default when the avatar can't be shown.
            ImageViewAttrAdapter.loadCircleImage(findViewById(R.id.icon_iv), item.avatar, DoctorApp.getInstance().getDrawable(R.drawable.ic_patient_default))
            // A non-null comment_name wins even when it is empty.
            findViewById<TextView>(R.id.name_tv).text =
                //如果有设置备注名称, 显示备注名称
                if (item.comment_name != null) item.comment_name else item.patientName
            // Names are capped at 80dp except for the AliHealthy type. scheduleType is fixed per
            // adapter, so recycled rows get the same width.
            if (ALIHEALTHY != scheduleType)
                findViewById<TextView>(R.id.name_tv).maxWidth = DisplayUtils.dip2px(context, 80)
            findViewById<TextView>(R.id.sex_age_tv).text = "${getSex(item.patientSex)} ${safe("", item.patientAge, "岁")}"
            when (scheduleType) {
                // Only the offline branch writes remark_tv. The other branches leave its layout
                // text as is.
                OFFLINE -> {
                    findViewById<TextView>(R.id.remark_tv).text = " (编号: ${item.number})"
                    ViewUtils.setVisible(findViewById<TextView>(R.id.buyed_at_tv), false)
                }
                ONLINE -> {
                    // Purchase time is formatted like "2023.05.01 14:30" and shown only for the
                    // online type.
                    findViewById<TextView>(R.id.buyed_at_tv).text = DateUtils.getStringByFormat(item.buyed_at, "yyyy.MM.dd HH:mm")
                    ViewUtils.setVisible(findViewById<TextView>(R.id.buyed_at_tv), true)
                }
                else -> {
                    ViewUtils.setVisible(findViewById<TextView>(R.id.buyed_at_tv), false)
                }
            }
            setOnClickListener {
                //patientId为0时使用patient_id
                val pId = if (item.patientId == 0) item.patient_id else item.patientId
                IntentUtils.gotoActivity(context, "patient/chat", IntentUtils.SimpleSetArgs(pId.toString()))
            }
        }
    }
}
