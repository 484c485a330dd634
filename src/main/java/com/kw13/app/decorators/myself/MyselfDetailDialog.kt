/*
 * Shows a bottom-sheet-themed dialog telling the user to contact customer service, ending with the
 * service phone number from the loaded Config as a clickable span. Callers pass the tip texts
 * through show(), which stores them before display. On the first show, onCreate builds the view
 * and loads the config. On later shows, show() reloads the config itself, because a Dialog's
 * onCreate does not run again. renderContent builds the text, findHighlightRange marks the
 * trailing phone number, and tapping it closes this dialog and opens a confirm dialog that places
 * the call.
 */
package com.kw13.app.decorators.myself

import android.app.Dialog
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.Button
import android.widget.TextView
import com.zenlenix.utils.AppUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.textview.LinkMovementMethod
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.Config
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory

class MyselfDetailDialog(
        val activity: BusinessActivity
) : Dialog(activity, R.style.Theme_Design_BottomSheetDialog) {

    /**
     * Assigned in onCreate; renderContent writes into it, so content must not be rendered before
     * onCreate has run.
     */
    lateinit var contentView: TextView
    /**
     * True until the first show(), which lets onCreate do the first content load.
     */
    var firstShow = true

    /**
     * Both tips keep their last values until the next show() overwrites them.
     */
    private var contentTip = ""
    private var descTip = ""

    private fun loadContent() {
        ConfigUtils.safeGetConfig(activity.kwLifecycleObserver) { config ->
            renderContent(config)
        }
    }

    private fun renderContent(config: Config) {
        // The description line is added only when CheckUtils accepts descTip. The phone number is
        // always the last text, which is what findHighlightRange relies on.
        val content = if (CheckUtils.isAvailable(descTip)) {
            "如需$contentTip" + "请点击联系客服\n" + descTip + "\n" + config.kefu_telephone
        } else {
            "如需$contentTip" + "请点击联系客服\n" + config.kefu_telephone
        }
        // the phone number at the end of the text is the clickable part
        val range = findHighlightRange(content, config.kefu_telephone.length)
        applyClickableSpan(contentView, content, 0xFF4D7FEC.toInt(), range[0], range[1], View.OnClickListener {
            // This dialog is closed before the confirm dialog opens, and the call is placed only
            // from the confirm dialog's listener.
            dismiss()
            DialogFactory.confirm(activity.supportFragmentManager, "是否拨打电话?", config.kefu_telephone ,
                    View.OnClickListener { AppUtils.callPhone(activity, config.kefu_telephone ) })
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = context.inflate(R.layout.dialog_myself_detail)
        contentView = view.findViewById<TextView>(R.id.content_show)
        view.findViewById<Button>(R.id.ok_btn).onClick {
            this.dismiss()
        }
        setContentView(view)
        loadContent()
        // The window is fixed to 300 dp, converted to pixels for the current display.
        val p = window!!.attributes
        p.width = DisplayUtils.dip2px(context, 300)
        window!!.attributes = p
    }

    fun show(contentTip: String, descTip: String) {
        this.descTip = descTip
        this.contentTip = contentTip
        // No loadContent here on the first call, since onCreate loads it during show(). Later
        // calls reload so that new tips and config are rendered.
        if (firstShow) {
            firstShow = false
            show()
        } else {
            loadContent()
            show()
        }
    }

    fun show(contentTip: String) {
        show(contentTip, "")
    }

    private fun applyClickableSpan(
            view: TextView,
            content: String,
            color: Int,
            start: Int,
            end: Int,
            onClick: View.OnClickListener?) {
        val spanableInfo = SpannableString(content)
        // INCLUSIVE_EXCLUSIVE means text inserted at the start edge would join the span, but text
        // at the end would not.
        spanableInfo.setSpan(MyClickableSpan(color, onClick), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        view.text = spanableInfo
        // A transparent highlight stops the tapped span from flashing a background colour.
        view.highlightColor = Color.TRANSPARENT
        view.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * Returns the [start, end) of the last suffixCount characters. For example, a 30-character
     * text with an 11-digit number gives [19, 30]. If suffixCount exceeds the length, the whole
     * text is used; null text gives [0, 0].
     */
    private fun findHighlightRange(content: String?, suffixCount: Int): IntArray {
        if (content == null) return intArrayOf(0, 0)
        return if (content.length < suffixCount) intArrayOf(0, content.length) else intArrayOf(content.length - suffixCount, content.length)
    }

    class MyClickableSpan(
            private val textColor: Int,
            private val listener: View.OnClickListener?
    ) : ClickableSpan() {
        override fun onClick(view: View) {
            listener?.onClick(view)
        }

        /**
         * Draws the span in its given colour, with no underline and no background, so it looks
         * like coloured text rather than a default link.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.isUnderlineText = false
            ds.bgColor = Color.TRANSPARENT
            ds.color = textColor
        }
    }
}
