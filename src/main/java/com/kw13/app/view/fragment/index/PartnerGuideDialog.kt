/*
 * Puts a guide layout into a caller-supplied container and shows or hides it by toggling that
 * container's visibility, not as a real Dialog. setPartnerViewY sizes a top spacer to push the
 * clickable item down to a given vertical offset.
 */
package com.kw13.app.view.fragment.index

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

class PartnerGuideDialog(private val parent: ViewGroup) {
    private val topAlphaView: View
    var onItemClickListener: () -> Unit = {}

    init {
        val contentView = parent.context.inflate(R.layout.dialog_partner_guide)
        // Every construction adds another copy of the layout to parent.
        parent.addView(contentView)
        topAlphaView = contentView.findViewById(R.id.top_alpha_v)
        contentView.findViewById<View>(R.id.item_v).onClick {
            dismiss()
            onItemClickListener()
        }
        // Setting even a null listener makes the root view clickable, so taps on empty areas are
        // consumed instead of reaching views underneath.
        contentView.setOnClickListener(null)
    }

    fun dismiss() {
        // Hides the whole parent, including any other children it holds.
        parent.visibility = View.GONE
    }

    fun show() {
        parent.visibility = View.VISIBLE
    }

    /**
     * The spacer must sit in a LinearLayout, or the cast fails. For example, y = 300 makes the
     * spacer 300 px tall, and reassigning layoutParams triggers the relayout.
     */
    fun setPartnerViewY(y: Int) {

        (topAlphaView.layoutParams as LinearLayout.LayoutParams).apply {
            this.height = y
            topAlphaView.layoutParams = this
        }
    }
}
