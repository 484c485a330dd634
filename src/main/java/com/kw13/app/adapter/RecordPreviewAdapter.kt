/*
 * Binds one record-preview row per RecordPreviewData, showing the item's name as a title and then
 * either its description text or a grid of image thumbnails. Only the item whose name equals the
 * literal checked in convert, and whose img list is non-empty, gets thumbnails. Those thumbnails
 * are built after layout, sized from the container's measured width, and each opens a full preview
 * of its URL when tapped.
 */
package com.kw13.app.adapter

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.flexbox.FlexboxLayout
import com.kw13.app.R
import com.kw13.app.databinding.ItemInterrogationPatientImageItemBinding
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.RecordPreviewData
import com.kw13.lib.base.ImageHelper

class RecordPreviewAdapter :  BaseQuickAdapter<RecordPreviewData, BaseViewHolder>(R.layout.item_record_preview) {
    override fun convert(holder: BaseViewHolder, item: RecordPreviewData) {
        holder.setText(com.zenlenix.R.id.tv_title , item.name)
        // Hide the image container first, so a recycled holder that last showed images does not
        // keep them for a text-only item.
        holder.setGone(R.id.fl_img,true)
        holder.setGone(R.id.view_line,!item.isShowLine)
        if(item.name == "辅助检查"&& item.img.isNotNullOrEmpty()){
            holder.setGone(R.id.fl_img,false )
            val flImg = holder.getView<FlexboxLayout>(R.id.fl_img)
            val inflater = LayoutInflater.from(flImg.context)
            // Width is only known after layout, so the images are added in post
            flImg.post {
                // Tile side is the container width divided by 3.5. For example, a 700px container
                // gives 200px tiles, so three fit across with space to spare.
                val  width = (flImg.width/3.5f).toInt()
                // Clear old thumbnails, because the holder may be recycled or this post may run
                // again for the same view.
                flImg.removeAllViews()
                item.img?.forEach {url->
                    val imgDataBinding = DataBindingUtil.inflate<ItemInterrogationPatientImageItemBinding?>(
                        inflater,
                        R.layout.item_interrogation_patient_image_item, flImg, false)
                    val params = ViewGroup.LayoutParams(width,width)
                    flImg.addView(imgDataBinding!!.root,params)
                    imgDataBinding.image = url
                    // Each tile's listener captures its own url, so a tap previews only that
                    // image.
                    imgDataBinding.listener = View.OnClickListener {
                        ImageHelper.previewImages(Uri.parse(url))
                    }
                }
            }

        }else{
            holder.setText(R.id.tv_desc  , item.desc)
        }
    }
}
