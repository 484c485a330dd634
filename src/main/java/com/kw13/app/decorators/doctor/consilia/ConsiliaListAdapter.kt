/*
 * Binds consilia summary rows showing the title, a patient line, the creation time, optional
 * content and up to three image thumbnails. One of three image containers is chosen by the image
 * count, and each row's click and share click forward the item to callbacks.
 */
package com.kw13.app.decorators.doctor.consilia

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.model.response.Consilia
import com.kw13.lib.utils.StringConverter

class ConsiliaListAdapter(context: Context) : UniversalRVAdapter<Consilia>(context, R.layout.item_consilia) {

    var onItemClick: ((Consilia) -> Unit)? = null
    var onItemShareClick: ((Consilia) -> Unit)? = null

    override fun onBindViewHolder(holder: UniversalRVVH, item: Consilia, position: Int) {
        holder.setText(R.id.tv_name, item.title)
        val name = (item.patient_name).safeValue()
        // When sex is not available it becomes an empty string, so the joined line still has both
        // spaces, e.g. name, two spaces, then age.
        val patient_sex = if (CheckUtils.isAvailable(item.patient_sex)) {
            StringConverter.getSexZH((item.patient_sex).safeValue())
        } else ""
        val patient_age = (item.patient_age).safeValue()
        holder.setText(R.id.tv_userName, name + " " + patient_sex + " " + patient_age)
        holder.setText(R.id.tv_time, item.created_at)
        // Visibility and text are both set on every bind because recycled rows may still show a
        // previous item's content.
        holder.setVisible(R.id.tv_content, CheckUtils.isAvailable(item.content))
        holder.setText(R.id.tv_content, item.content)
        holder.setVisible(R.id.fly_img_holder, item.images.isNotEmpty())
        val oneHolder = holder.getView(R.id.cl_oneImgHolder) as ViewGroup
        val twoHolder = holder.getView(R.id.cl_twoImgHolder) as ViewGroup
        val threeHolder = holder.getView(R.id.cl_threeImgHolder) as ViewGroup
        // All three containers are hidden first because a recycled row may still show the layout
        // of the item it last displayed.
        oneHolder.gone()
        twoHolder.gone()
        threeHolder.gone()
        // Size 1 and 2 pick their own container; anything else, including 0 or more than 3, uses
        // the three-image one, which stays hidden inside fly_img_holder when the list is empty.
        val imgHolder = when (item.images.size) {
            1 -> oneHolder
            2 -> twoHolder
            else -> threeHolder
        }
        imgHolder.show()
        // At most three are loaded into children by index, e.g. five images fill the three-image
        // container with the first three; children that are not ImageViews are skipped.
        item.images.take(3).forEachIndexed { index, s ->
            val v = imgHolder.getChildAt(index)
            if (v is ImageView) {
                v.loadImg(s)
            }
        }
        holder.setOnClickListener(R.id.btn_share) { dispatchItemShareClick(item, it) }
        // This click applies to the whole row, while the share button above has its own handler.
        holder.setOnClickListener { dispatchItemClick(item, it) }
    }

    private fun dispatchItemShareClick(item: Consilia?, view: View) {
        onItemShareClick?.invoke(item!!)
    }

    private fun dispatchItemClick(item: Consilia?, v: View) {
        onItemClick?.invoke(item!!)
    }
}
