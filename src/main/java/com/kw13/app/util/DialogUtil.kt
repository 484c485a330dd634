/*
 * Shows a text tip attached above a given view, with no dimmed background and touch-through
 * enabled so taps still reach the views beneath.
 */
package com.kw13.app.util

import android.content.Context
import android.view.View

import com.kw13.app.dialog.TipsAttachDialog
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.enums.PopupPosition

object DialogUtil {
    fun showAttachDialog(context: Context,view: View,msg: String) {
        XPopup.Builder(context).hasShadowBg(false)
            .isTouchThrough(true)
            .atView(view)
            .popupPosition(PopupPosition.Top)
            .hasShadowBg(false)
            .asCustom(TipsAttachDialog(context,msg))
            .show();
    }

}
