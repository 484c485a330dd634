/*
 * Shows a bean count in a dialog with a transparent window and no cancel by Back key or outside
 * touch. Its button runs a callback but does not close the dialog.
 */
package com.kw13.app.view.fragment.index

import android.app.Dialog
import android.content.Context
import android.widget.TextView
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class PartnerBoundsDetailDialog(context: Context) : Dialog(context) {
    private val beanCountView: TextView
    var onGetClickListener: () -> Unit = {}
    /**
     * This field only changes through setBean. Assigning it directly leaves the displayed text
     * unchanged.
     */
    var beanCount: String = ""

    init {
        // The default window background is replaced by a transparent one, so only the layout's own
        // drawing is visible.
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        val contentView = context.inflate(R.layout.dialog_partner_bounds_detail)
        setContentView(contentView)
        beanCountView = contentView.findViewById(R.id.partner_bounds_count_tv)
        // A tap does not dismiss the dialog. The listener has to call dismiss itself if the dialog
        // should close.
        contentView.findViewById<TextView>(R.id.partner_bounds_get_iv).onClick {
            onGetClickListener()
        }
        setCancelable(false)
        setCanceledOnTouchOutside(false)
    }

    /**
     * Keeps beanCount and the visible text in step.
     */
    fun setBean(bean: String) {
        beanCount = bean
        beanCountView.text = bean
    }

}
