/*
 * Shows a bottom panel with layout-defined content whose only wired control is a close icon. It
 * reads no arguments.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.ImageView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class OnlineInquiryAboutDialog : BaseDialogFragment() {

    override fun setDialogStyle() {
        // The same style HerbChangeDialog uses.
        setStyle(STYLE_NO_TITLE,R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.apply {
            setBackgroundDrawableResource(android.R.color.transparent)
            // -1 is ViewGroup.LayoutParams.MATCH_PARENT, so the panel spans the full width, while
            // the height stays fixed at 500 dp in pixels whatever the content.
            attributes.width = -1
            attributes.height=DisplayUtils.dip2px(this.context, 500)
            attributes.gravity = Gravity.BOTTOM
        }
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_aboue_onlie_inquiry_price
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // The safe calls leave the close icon unwired if the view or the icon is missing.
        getView()?.findViewById<ImageView>(R.id.ivClose)?.onClick { dismiss() }
    }


}
