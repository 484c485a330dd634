/*
 * Lists finished video appointments. The fragment fixes its type to "Complete" and supplies an
 * adapter whose rows show the patient, the pay time, the state and a detail line that depends on
 * the state. Each bind rebuilds the row from the item alone and resets the fields that vary by
 * state, so a recycled row does not keep text from an earlier item. Tapping a row opens the
 * patient detail screen for that patient's id.
 */
package com.kw13.app.decorators.schedule

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.TextAppearanceSpan
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2
import com.kw13.app.extensions.loadPatientCircleImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.VideoListResponse.VideoListItem
import com.kw13.lib.utils.StringConverter

class VideoCompleteListFragment : VideoListFragment() {
    /**
     * The setter ignores assignments, so this fragment always reports "Complete".
     */
    override var type: String
        get() = "Complete"
        set(value) {}

    override fun buildAdapter(): UniversalRVAdapter<VideoListItem> {
        // The adapter gets the hosting activity, which the row click later casts to
        // FragmentActivity.
        return MyAdapter(requireActivity())
    }

    class MyAdapter(context: Context) : UniversalRVAdapter<VideoListItem>(context, R.layout.item_video_appointment_finish) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: VideoListItem, position: Int) {
            val imageView = holder.getView<View>(R.id.ivPatientIcon) as ImageView
            imageView.loadPatientCircleImg(item.patient_avatar.safeValue())
            // Shows, for example, the name, then a space and the sex text, then a space, the age
            // and 岁. Sex and age are each added only when available.
            val nameBuffer = StringBuffer(item.patient_name)
            if (CheckUtils.isAvailable(item.patient_sex)) {
                nameBuffer.append(" ")
                nameBuffer.append(StringConverter.getSexZH(item.patient_sex))
            }
            if (CheckUtils.isAvailable(item.patient_age)) {
                nameBuffer.append(" ")
                nameBuffer.append(item.patient_age)
                nameBuffer.append("岁")
            }
            holder.setText(com.kw13.lib.R.id.tvPatientInfo, nameBuffer.toString())
            // Bold, 15sp and #333333. The same style is rebuilt for the start time of refunded
            // items.
            val styleSpan = TextAppearanceSpan(null, Typeface.BOLD, DisplayUtils.sp2px(DoctorApp.getInstance(), 15f).toInt(), ColorStateList.valueOf(Color.parseColor("#333333")), null)
            val nonNullPayTime = SpannableString(item.pay_time.safeValue())
            // Bolds everything from index 11 onward, so a 16-character pay_time gets characters
            // 11–15 bold. A pay_time of 11 characters or fewer is shown without bolding.
            if (nonNullPayTime.length > 11) {
                nonNullPayTime.setSpan(styleSpan, 11, nonNullPayTime.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            holder.setText(R.id.tvVideoBuyTime, nonNullPayTime)
            holder.setText(R.id.tvState, item.state_text)
            // Starts empty, so a state other than the two handled below leaves both the label and
            // the value blank.
            var descInfo: String? = ""
            // Cleared before the branches so the value from a recycled row never carries over.
            holder.setText(R.id.tvAppointmentDescValue, "")
            if ("已完成" == item.state_text) {
                // A used_second of 125 gives 2 and 5 and shows 2分钟5秒. A value of 120 gives 2 and 0
                // and shows only 2分钟.
                val min = item.used_second / 60
                val sec = item.used_second % 60
                if (sec > 0) {
                    holder.setText(R.id.tvAppointmentDescValue, min.toString() + "分钟" + sec + "秒")
                } else {
                    holder.setText(R.id.tvAppointmentDescValue, min.toString() + "分钟")
                }
                descInfo = "视频总时长"
            } else if ("已退款" == item.state_text) {
                // A refunded item with a start time shows that time under the label 预约时间. Without
                // one, the value stays empty and the label becomes 未预约.
                if (CheckUtils.isAvailable(item.start_time)) {
                    val startTime = SpannableString(item.start_time.safeValue())
                    // Bolds from index 11 to the end of the start time, the same range used for
                    // the pay time.
                    startTime.setSpan(TextAppearanceSpan(null, Typeface.BOLD, DisplayUtils.sp2px(DoctorApp.getInstance(), 15f).toInt(), ColorStateList.valueOf(Color.parseColor("#333333")), null), 11, item.start_time.safeValue().length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    holder.setText(R.id.tvAppointmentDescValue, startTime)
                    descInfo = "预约时间"
                } else {
                    descInfo = "未预约"
                }
            }
            holder.setText(R.id.tvAppointmentDesc, descInfo)
            // The refund row is visible only when refund_time is available. Its text is still set
            // on every bind, and safeValue() supplies the text when refund_time is null.
            holder.setVisible(R.id.rlyPayBackHolder, CheckUtils.isAvailable(item.refund_time))
            holder.setText(R.id.tvPayBack, "退款时间:" + item.refund_time.safeValue())
            (holder.getView<View>(R.id.ll_root) as LinearLayout).setOnClickListener {
                PatientDetailFullDecorator2.start(mContext as FragmentActivity,
                        item.patient_id.toString(),
                        false,
                        false)
            }
        }

    }
}
