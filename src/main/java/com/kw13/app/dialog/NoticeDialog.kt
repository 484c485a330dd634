/*
 * A plain Dialog, built entirely in its initializer, that shows an announcement's title and
 * optional description and either opens the detail screen or closes.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.lib.decorator.utils.IntentUtils

class NoticeDialog(context: Context, private val announcementId: Int, title: String, desc: String? = null) : Dialog(context) {

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        // Inflated with no parent, so the layout root's own layout_ attributes are dropped and the
        // window width set below sizes the dialog.
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_new_notice, null)
        setContentView(view)
        view.findViewById<TextView>(R.id.tvTitle).text=title
        view.findViewById<TextView>(R.id.tvDesc).apply {
            text=desc
            // The row's visibility follows CheckUtils.isAvailable(desc), and desc defaults to
            // null.
            setVisible(CheckUtils.isAvailable(desc))
        }
        view.findViewById<TextView>(R.id.tvDetail).onClick {
            // Navigation starts before dismiss, with announcementId passed as the detail screen's
            // argument.
            gotoAnnouncementDetail()
            dismiss()
        }
        view.findViewById<ImageView>(R.id.ivClose).onClick {
            dismiss()
        }
        // Fixes the width at 266 dp converted to pixels, while the height is left to the layout.
        window!!.attributes.width = DisplayUtils.dip2px(context, 266)
    }

    private fun gotoAnnouncementDetail() {
        IntentUtils.gotoActivity(context, "common/announccement_detail", IntentUtils.SimpleSetArgs(announcementId))
    }
}
