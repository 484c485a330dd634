/*
 * Renders patient rows in a list, each showing avatar, display name, sex, age, group label, time,
 * source, follow tags and an edit icon. The showEdit and showTag constructor flags hide the edit
 * icon and the tag areas. Each bind resets every field, which recycled row views need. A row click
 * goes through setItemOnClick, which subclasses may override. A tap on the edit icon sends the
 * patient id to onEditPatientName.
 */
package com.kw13.app.decorators.patient

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.getSex
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.view.weight.BaseRecyclerAdapter
import kotlinx.android.synthetic.main.item_my_patient_new.view.*
import java.text.SimpleDateFormat
import java.util.Locale

open class PatientAdapter(val showEdit: Boolean = true, val showTag: Boolean = true) :
    BaseRecyclerAdapter<PatientBean>() {

    /**
     * Times are parsed with seconds and shown with minutes, so seconds are dropped from the
     * displayed time.
     */
    val dateTimeFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    val minuteFormat = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault())
    /**
     * Receives the tapped patient's id. While null, taps on the edit icon do nothing.
     */
    var onEditPatientName: ((String) -> Unit)? = null


    /**
     * After the base class appends the rows, the whole list is redrawn.
     */
    override fun addData(list: MutableList<PatientBean>) {
        super.addData(list)
        notifyDataSetChanged()
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        return LayoutInflater.from(parent.context)
            .inflate(R.layout.item_my_patient_new, parent, false)
    }

    /**
     * The default opens the patient detail screen and casts the row's context to Activity, so rows
     * must be inflated with an Activity context.
     */
    open fun setItemOnClick(itemView: View, item: PatientBean) {
        itemView.setOnClickListener {
            val activity = itemView.context as Activity
            val patient = item.id
            PatientDetailFullDecorator2.actionStart(activity, patient)
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = holder.itemView
        val bean = getItem(position)
        ImageViewAttrAdapter.loadCircleImage(
            item.icon_iv, bean.avatar,
            ContextCompat.getDrawable(
                item.icon_iv.context,
                R.drawable.ic_patient_default
            )
        )
        // A non-null comment name takes precedence over the patient's own name.
        item.name_tv.text = bean.comment_name ?: bean.name
        item.sex_tv.text = bean.sex.getSex()
        item.tvPatientTag.visible =
            CheckUtils.isAvailable(bean.group_name)
        item.tvPatientTag.text = bean.group_name.safeValue()

        // The age is set to empty when missing, so a recycled row does not keep the previous
        // patient's age.
        if (bean.age != null) {
            item.age_tv.text = bean.age + "岁"
        } else {
            item.age_tv.text = ""
        }
        // The new-patient time takes precedence over the creation time.
        var timeSource = bean.new_patient_time ?: bean.created_at
        try {
            val date = dateTimeFormat.parse(timeSource.safeValue())
            val formatDate = minuteFormat.format(date)
            item.time_tv.text = formatDate
        } catch (e: Exception) {
            // When parsing fails, the text before the first space is shown, usually the date part.
            val dateList = timeSource.safeValue().split(' ')
            if (dateList.isNotEmpty()) {
                item.time_tv.text = dateList[0]
            } else {
                item.time_tv.text = bean.new_patient_time.safeValue()
            }
        }

        item.tag_from_tv.text = bean.source
        item.tag_from_tv.visible = bean.source.isNotNullOrEmpty()

        // A patient counts as a partner patient only when the flag is exactly "Y".
        val isParntenrPatient: Boolean = bean.is_partner_new == "Y"

        // Tag views from the row's previous binding are removed before new ones are added.
        item.tag_layout.removeAllViews()
        // Followed patients show their tags. Partner patients keep the tag area as blank space.
        // All others remove the area from the layout.
        if (bean.is_follow && showTag) {
            item.tag_layout.visibility = View.VISIBLE

            bean.new_tags?.forEach {
                val tagView = R.layout.item_patient_tag.inflate(
                    item.context, item.tag_layout, false
                ) as TextView
                tagView.text = it.name
                // Each tag's color string must be one Color.parseColor accepts, or binding throws.
                val color = Color.parseColor(it.color)
                val drawable =
                    ContextCompat.getDrawable(
                        item.context,
                        R.drawable.bg_border_corners_green_4dp
                    ) as GradientDrawable
                // The tag gets a 1-pixel border and text in its own color, with corners from the
                // radius_2 dimension.
                drawable.setStroke(1, color)
                drawable.cornerRadius =
                    item.context.resources.getDimension(R.dimen.radius_2)
                tagView.background = drawable
                tagView.setTextColor(color)

                item.tag_layout.addView(tagView)
            }
        } else if (showTag && isParntenrPatient) {
            item.tag_layout.visibility = View.INVISIBLE
        } else {
            item.tag_layout.visibility = View.GONE
        }
        item.attend_tv.visible = showTag
        item.attend_tv.text = bean.follow_text.safeValue()
        item.iv_name_edit.visible = showEdit
        item.iv_name_edit.onClick {
            onEditPatientName?.invoke(bean.id)
        }
        // The row click is re-registered on each bind, so it always refers to the item now bound
        // to this row.
        setItemOnClick(holder.itemView, getItem(position))
    }
}
