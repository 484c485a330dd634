/*
 * Drives one optional-info row whose text is edited on a separate page rather than in place. init
 * binds the row, labels it and makes the tip and content views open the edit page for a result.
 * The host must forward onActivityResult, which accepts a result only when its "type" extra equals
 * this row's title and then stores it through update.
 */
package com.kw13.app.decorators.prescription.optional

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView

import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.lib.decorator.utils.IntentUtils

open class InputToPageDelegate(private val resLayout: Int, val title: String, val hint: String = "", val maxLen: Int = 250, val editHint: String = hint) {
    protected lateinit var context: Context
    lateinit var container: View

    private lateinit var contentShow: TextView

    /**
     * The getter reads the content view, not the backing field, so both reads and writes need init
     * to have run; blank content shows the tip and hides the content view.
     */
    var content: String? = null
        get() = contentShow.text?.toString()
        set(value) {
            field = value
            contentShow.text = value
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.tip_show), !CheckUtils.isAvailable(value))
            ViewUtils.setVisible(contentShow, CheckUtils.isAvailable(value))
        }

    open fun init(view: View) {
        context = view.context
        container = view.findViewById(resLayout)
        container.findViewById<TextView>(R.id.title_show).text = title
        container.findViewById<TextView>(R.id.tip_show).text = hint
        container.findViewById<TextView>(R.id.tip_show).setOnClickListener { gotoEdit() }
        container.findViewById<TextView>(R.id.content_show).setOnClickListener { gotoEdit() }
        contentShow = container.findViewById(R.id.content_show)
        content?.apply { contentShow.text = this }
    }

    open fun update(content: String?) {
        this.content = content
    }

    // EDIT_OPTION_INFO is the request code used when opening the edit page
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == DoctorConstants.RequestCode.EDIT_OPTION_INFO) {
            // The title serves as the key, so two rows sharing a title would both take the same
            // result.
            if (data?.getStringExtra("type") == title) {
                update(data?.getStringExtra("content"))
            }
        }
    }

    fun getResult(): String? {
        return content
    }

    fun gotoEdit() {
        // Passes editHint, the current content and maxLen (250 by default) to the edit page.
        IntentUtils.gotoActivityForResult(context, "prescribe/option/edit", DoctorConstants.RequestCode.EDIT_OPTION_INFO,
                EditWithTagDecorator.Config(title, editHint, content, true, maxLen))
    }

    fun setHintColor(hintColor: Int) {
        container.findViewById<TextView>(R.id.tip_show).setTextColor(hintColor)
    }
}
