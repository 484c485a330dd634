/*
 * Shows poster thumbnails as fixed-size image cells and passes taps to a replaceable listener.
 * getView sizes each cell from the screen width, and onBindViewHolder loads the thumbnail into it,
 * with a default drawable shown while loading and on failure.
 */
package com.kw13.app.decorators.doctor

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.model.response.DoctorPosterBean
import com.kw13.app.view.weight.BaseRecyclerAdapter

class DoctorPosterImageAdapter : BaseRecyclerAdapter<DoctorPosterBean.ImageBean>() {

    var onItemClickListener: (Int, DoctorPosterBean.ImageBean) -> Unit = {_,_ ->  }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        val context = parent.context
        // Takes a 15dp margin off each side and two 7dp gaps, then splits the rest into three
        // columns. Example: a 1080px screen at 3x density gives 1080 - 90 - 42 = 948, so each cell
        // is 316px wide and 474px tall.
        val w = DisplayUtils.getScreenWidth(context) - DisplayUtils.dip2px(context, 15) * 2 - DisplayUtils.dip2px(context,7) * 2
        val width = w / 3
        return ImageView(context).apply {
            layoutParams = ViewGroup.LayoutParams(width, (width * 1.5).toInt())
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        with(holder) {
            val imageView = itemView as ImageView
            imageView.scaleType = ImageView.ScaleType.CENTER_CROP
            ImageLoader.get(imageView)
                    .placeholder(R.drawable.ic_doctor_poster_default)
                    .error(R.drawable.ic_doctor_poster_default)
                    .load(getItem(position).thumbnail).into(imageView)
            imageView.onClick {
                // The position is captured at bind time, and the item is read again for that
                // position when the tap happens.
                onItemClickListener(position, getItem(position))
            }
        }
    }
}
