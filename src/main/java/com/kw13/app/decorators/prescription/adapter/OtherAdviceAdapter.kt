/*
 * Shows CommentTag items in item_enjoin_common rows, displaying content or, when that is null or
 * empty, the name.
 */
package com.kw13.app.decorators.prescription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.kw13.app.R
import com.kw13.app.databinding.ItemEnjoinCommonBinding
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.CommentTag

class OtherAdviceAdapter : BaseQuickAdapter<CommentTag, BaseDataBindingHolder<ItemEnjoinCommonBinding>>(R.layout.item_enjoin_common) {

    override fun convert(holder: BaseDataBindingHolder<ItemEnjoinCommonBinding>, item: CommentTag) {
        holder.dataBinding?.apply {
            tvDesc.text = if (isNotNullOrEmpty(item.content)) item.content else item.name
            // Selection is read only at bind time, so a changed isSelect appears only after the
            // item is rebound.
            tvDesc.isSelected = item.isSelect
        }
    }
}
