/*
 * Shows image URL strings as square rounded thumbnails, each opening a preview of the whole list
 * at its own position when tapped.
 */
package com.kw13.app.decorators.order

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.ImageHelper

class InterrogationDetailImgAdapter : BaseRecyclerAdapter<String>() {
    override fun getView(parent: ViewGroup, viewType: Int): View {
        val imageView = ImageView(parent.context)
        // Each side is a quarter of the screen width after 100dp is taken off, e.g. 1080px wide at
        // 3x density gives (1080 - 300) / 4 = 195px.
        val width = (DisplayUtils.getScreenWidth(parent.context) - DisplayUtils.dip2px(parent.context, 100)) / 4
        imageView.layoutParams =
            ViewGroup.LayoutParams(width, width)//宽高大小这么写有点别扭，有更好方式请自行修改。
        return imageView
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val imageView = holder.itemView as ImageView
        ImageViewAttrAdapter.loadRoundImage(
            imageView,
            getItem(position),
            null,
            DisplayUtils.dip2px(imageView.context, 6).toFloat()
        )
        imageView.onClick {
            // The whole list is turned into Uris so the preview can page through every image,
            // starting from the tapped one.
            ImageHelper.previewImages(
                ArrayList(list.toSafeUri()),
                position,
                true,
                false
            )
        }
    }

}
