/*
 * Shows a list of CommentTag items in item_enjoin rows, each displaying the tag's text and
 * mirroring its isSelect flag as the text view's selected state.
 */
package com.kw13.app.decorators.prescription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.kw13.app.R
import com.kw13.app.databinding.ItemEnjoinBinding
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.CommentTag

class AdviceTabooAdapter : BaseQuickAdapter<CommentTag, BaseDataBindingHolder<ItemEnjoinBinding>>(R.layout.item_enjoin) {

    override fun convert(holder: BaseDataBindingHolder<ItemEnjoinBinding>, item: CommentTag) {
        holder.dataBinding?.apply {
            // Content is shown whenever it is non-null and non-empty; otherwise the name is used.
            tvDesc.text = if (isNotNullOrEmpty(item.content)) item.content else item.name
            tvDesc.isSelected = item.isSelect
        }
    }
}
