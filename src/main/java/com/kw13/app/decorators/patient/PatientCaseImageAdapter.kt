/*
 * Shows case images in a grid whose first cell is an add button and whose other cells are the
 * adapter's image strings. getItemCount adds one for that cell, so adapter position p shows item p
 * - 1. Tapping the add cell calls onAddItemClick, and tapping an image opens a preview of all
 * images starting at that one.
 */
package com.kw13.app.decorators.patient

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.toSafeUri
import com.kw13.app.view.weight.BaseRecyclerAdapter
import com.kw13.lib.base.ImageHelper

class PatientCaseImageAdapter : BaseRecyclerAdapter<String>() {

    var onAddItemClick: (() -> Unit)? = null

    override fun getItemCount(): Int {
        return super.getItemCount() + 1
    }

    override fun getView(parent: ViewGroup, viewType: Int): View {
        val imageView = ImageView(parent.context)
        // Four equal square cells share the screen width minus 83dp; at 1080px wide and density 3
        // that is (1080 - 249) / 4 = 207px, with integer division dropping the remainder.
        val imageWidth = (DisplayUtils.getScreenWidth(parent.context) - DisplayUtils.dip2px(parent.context, 83)) / 4
        imageView.layoutParams = ViewGroup.LayoutParams(imageWidth, imageWidth)
        return imageView
    }

    override fun onBindViewHolder(holder: BaseRecyclerAdapter.ViewHolder, position: Int) {
        val imageView = holder.itemView as ImageView
        if (position == 0) {
            imageView.setImageResource(R.drawable.ic_patient_detail_upload_case_img)
            imageView.onClick {
                onAddItemClick?.invoke()
            }
        } else {
            ImageViewAttrAdapter.loadRoundImage(imageView, getItem(position - 1), null, DisplayUtils.dip2px(imageView.context, 6).toFloat())
            imageView.onClick {
                // If the data cannot be converted to URIs, the tap does nothing.
                data.toSafeUri()?.let {
                    ImageHelper.previewImages(ArrayList<Uri>(it), position - 1, true, true, 50231)
                }
            }
        }
    }
}
