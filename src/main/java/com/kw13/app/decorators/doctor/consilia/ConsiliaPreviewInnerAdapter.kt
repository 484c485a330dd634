/*
 * Draws one visit's children as a list of mixed row types. Each item's type string picks one of
 * three view types. onCreateViewHolder looks up the layout for that type in layoutIds, and
 * onBindViewHolder sends the item to the matching binder, which either sets text or loads an
 * image.
 */
package com.kw13.app.decorators.doctor.consilia

import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.adapter.rvadapter.AbsBaseRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.kw13.app.R
import com.kw13.app.extensions.loadImg
import com.kw13.app.model.bean.ConsiliaPreviewInnerItem

class ConsiliaPreviewInnerAdapter(data: List<ConsiliaPreviewInnerItem>) : AbsBaseRVAdapter<ConsiliaPreviewInnerItem, UniversalRVVH>(data) {
    companion object {
        const val TYPE_TITLE = 0
        const val TYPE_TEXT = 1
        const val TYPE_IMG = 2
    }

    /**
     * There must be a layout here for every value getItemViewType can return, because getValue
     * throws on a missing key.
     */
    val layoutIds = mapOf(
            TYPE_TITLE to R.layout.item_consilia_preview_title,
            TYPE_TEXT to R.layout.item_consilia_preview_text,
            TYPE_IMG to R.layout.item_consilia_preview_img
    )

    private fun bindImage(rvvh: UniversalRVVH, item: ConsiliaPreviewInnerItem) {
        rvvh.getView<ImageView>(R.id.iv_img).loadImg(item.value)
    }

    /**
     * The cast requires the root view of the text layout to be a TextView; bindTitle has the same
     * requirement for the title layout.
     */
    private fun bindText(rvvh: UniversalRVVH, item: ConsiliaPreviewInnerItem) {
        (rvvh.itemView as TextView).text = item.value
    }

    private fun bindTitle(rvvh: UniversalRVVH, item: ConsiliaPreviewInnerItem) {
        (rvvh.itemView as TextView).text = item.value
    }


    /**
     * For example, "title" gives 0 and "img" gives 2, while "text" or any unknown string falls
     * back to 1.
     */
    override fun getItemViewType(position: Int): Int {
        val item = getItem(position) as ConsiliaPreviewInnerItem
        return when (item.type) {
            "title" -> {
                TYPE_TITLE
            }
            "img" -> {
                TYPE_IMG
            }
            else -> {
                TYPE_TEXT
            }
        }
    }

    /**
     * The type is worked out again from the position, so the binder chosen always matches the
     * layout created for that position.
     */
    override fun onBindViewHolder(holder: UniversalRVVH, position: Int) {
        val itemType = getItemViewType(position)
        val item = getItem(position) as ConsiliaPreviewInnerItem
        when (itemType) {
            TYPE_TITLE -> {
                bindTitle(holder, item)
            }
            TYPE_TEXT -> {
                bindText(holder, item)
            }
            TYPE_IMG -> {
                bindImage(holder, item)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): UniversalRVVH {
        return UniversalRVVH.getHolder(parent.context, parent, layoutIds.getValue(viewType))
    }
}
