/*
 * Shows CommentTag items in item_common_advice rows with content-or-name text and the selected
 * state, and also reports taps on each row's close icon.
 */
package com.kw13.app.decorators.prescription.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
import com.kw13.app.R
import com.kw13.app.databinding.ItemCommonAdviceBinding
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.model.bean.CommentTag

class CommonAdviceAdapter : BaseQuickAdapter<CommentTag, BaseDataBindingHolder<ItemCommonAdviceBinding>>(R.layout.item_common_advice) {

    init {
        // Registering the close icon id makes the base adapter pass its taps to the child-click
        // listener the owner sets; the id comes from the proxylib resources.
        addChildClickViewIds(com.kw13.proxylib.R.id.iv_close)
    }

    override fun convert(holder: BaseDataBindingHolder<ItemCommonAdviceBinding>, item: CommentTag) {
        holder.dataBinding?.apply {
            tvDesc.text = if (isNotNullOrEmpty(item.content)) item.content else item.name
            tvDesc.isSelected = item.isSelect
        }
    }
}
