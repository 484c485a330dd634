/*
 * Shows a dialog with a tip text and confirm/cancel actions on a transparent window of fixed
 * width. The binding receives this dialog as its handlers and the tip as a variable. Both close
 * and confirm dismiss the dialog first and then report the choice to the OnCacheListener.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.databinding.DialogCacheBinding

//获取新的缓存确认
class CacheDialog(context: Context, tip: String, private val listener: OnCacheListener) :
    Dialog(context) {
    val binding: DialogCacheBinding

    interface OnCacheListener {
        fun onConfirm()
        fun onCancel()
    }

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val contentView = LayoutInflater.from(context).inflate(R.layout.dialog_cache, null)
        setContentView(contentView)
        binding = DialogCacheBinding.bind(contentView)
        binding.handlers = this
        binding.tip = tip
        // The width is set through DisplayUtils.dip2px with 270, after setContentView.
        window!!.attributes.width = DisplayUtils.dip2px(context, 270)
    }

    /**
     * The View parameter is unused. Dismissing before the callback means the listener runs with
     * the dialog already closed.
     */
    fun close(view: View) {
        dismiss()
        listener.onCancel()
    }

    fun confirm(view: View) {
        dismiss()
        listener.onConfirm()
    }
}
