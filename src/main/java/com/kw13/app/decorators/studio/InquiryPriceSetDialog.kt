/*
 * A bottom-anchored dialog that inflates dialog_inquiry_price_set, sends taps on free_tv and
 * custom_tv to onFreeClick and onCustomClick, and then sizes its own window.
 */
package com.kw13.app.decorators.studio

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import kotlinx.android.synthetic.main.dialog_inquiry_price_set.view.*

class InquiryPriceSetDialog(context: Context) : Dialog(context, R.style.Theme_MaterialComponents_BottomSheetDialog) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = context.inflate(R.layout.dialog_inquiry_price_set)
        view.free_tv.onClick { onFreeClick() }
        view.custom_tv.onClick { onCustomClick() }
        setContentView(view)
        // The window attributes are applied after setContentView: full width, 341dp tall and
        // pinned to the bottom of the screen.
        window!!.attributes = window!!.attributes.apply {
            width = ViewGroup.LayoutParams.MATCH_PARENT
            height = DisplayUtils.dip2px(context, 341)
            gravity = Gravity.BOTTOM
        }
    }

    private fun onCustomClick() {

    }

    private fun onFreeClick() {

    }

}
