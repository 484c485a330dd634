/*
 * Shows a bubble popup attached to an anchor view, with the given tips text. onCreate sets the
 * bubble colour and fills tvContent in the layout that getImplLayoutId returns.
 */
package com.kw13.app.dialog

import android.content.Context
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.kw13.app.R
import com.lxj.xpopup.core.BubbleAttachPopupView

/**
 * 描述: 类似QQ那种气泡tips
 */
class TipsAttachDialog(private val ctx: Context, val tips: String) : BubbleAttachPopupView(ctx) {

    override fun onCreate() {
        super.onCreate()
        setBubbleBgColor(ContextCompat.getColor(ctx, R.color.color_44444C))
        findViewById<TextView>(R.id.tvContent).text = tips
    }

    override fun getImplLayoutId() = R.layout.dialog_attach_tips

}
