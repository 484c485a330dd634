/*
 * Shows a patient's history images as square tiles, each with its creation date and an optional
 * selection badge. The owner switches canSelected and keeps each item's selectedIndex up to date.
 * A tap goes to onItemSelect while selection is on and to onItemClick otherwise.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.DateUtils
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.response.HistoryImgBean

class PatientHistoryImgAdapter constructor(context: Context) : UniversalRVAdapter<HistoryImgBean.Image>(context, R.layout.item_consult_img) {
    var onItemClick: ((item: HistoryImgBean.Image) -> Unit)? = null
    var canSelected = false
    var onItemSelect: ((item: HistoryImgBean.Image) -> Unit)? = null // select 由外界管理

    override fun onCreateViewHolder(holder: UniversalRVVH?, viewType: Int) {
        super.onCreateViewHolder(holder, viewType)
        holder?.itemView?.let {
            // Three tiles fill the screen width less 40dp; on a 1080px screen at density 3 that is
            // (1080 - 120) / 3 = 320px per side. Each new holder is sized once here.
            val hw = (DisplayUtils.getScreenWidth(mContext) - DisplayUtils.dip2px(mContext, 40)) / 3
            val lp = it.layoutParams
            lp.width = hw
            lp.height = hw
            it.layoutParams = lp
        }
    }

    override fun onBindViewHolder(holder: UniversalRVVH, item: HistoryImgBean.Image, position: Int) {
        // created_at is parsed as a full timestamp with seconds and shown as a date only.
        val time = DateUtils.getStringByFormat(
                DateUtils.getDateByFormat(item.created_at, DateUtils.dateFormatYMDHMSecond),
                DateUtils.dateFormatYMD)
        holder.setText(com.kw13.lib.R.id.tv_time, time)
        holder.getView<ImageView>(R.id.iv_img).loadImg(item.image)
        holder.getView<TextView>(R.id.tv_selected_index).run {
            setVisible(canSelected)
            // Any nonzero index marks the badge as selected, but only a positive index is shown as
            // its number.
            isSelected = item.selectedIndex != 0
            text = if (item.selectedIndex > 0) item.selectedIndex.toString() else ""
        }
        holder.setOnClickListener {
            if (canSelected) {
                onItemSelect?.invoke(item)
            } else {
                onItemClick?.invoke(item)
            }
        }
    }

}
