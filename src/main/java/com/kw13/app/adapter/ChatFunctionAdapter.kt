/*
 * Shows each FunctionBean as a row whose name text is its tag, using the library module's name
 * view id.
 */
package com.kw13.app.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.kw13.app.R
import com.kw13.app.bean.FunctionBean

class ChatFunctionAdapter :
    BaseQuickAdapter<FunctionBean, BaseViewHolder>(R.layout.item_chat_function) {

    override fun convert(holder: BaseViewHolder, item: FunctionBean) {
        holder.setText(com.kw13.lib.R.id.tv_name, item.tag)
    }
}
