/*
 * Binds one titled option row: a title, an edit button that opens an edit screen for a result, and
 * a text view showing the current value. init must run first, because it sets the lateinit
 * context, container and text view that the other methods use. The edit screen's answer comes back
 * through onActivityResult, then update, then setContent, and getContent and getResult read the
 * shown text back.
 */
package com.kw13.app.decorators.prescription.optional

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.ViewUtils.Direction
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.lib.decorator.utils.IntentUtils

/**
 * editHint defaults to hint and maxLen to 250, and only the edit screen's config uses them.
 */
open class OptionInfoDelegateTag(
        private val resLayout: Int,
        val title: String,
        val editBtnText: String,
        val hint: String = "",
        val startDrawable: Int = 0,
        val maxLen: Int = 250,
        val editHint: String = hint
) {

    lateinit var container: View
    private lateinit var contentShow: TextView

    protected lateinit var context: Context
    private var content: String? = null

    open fun init(view: View) {
        context = view.context
        container = view.findViewById(resLayout)
        container.findViewById<TextView>(R.id.title_show).text = title
        if (startDrawable != 0) {
            ViewUtils.setDrawable(container.findViewById(R.id.title_show), startDrawable, Direction.START)
        }
        container.findViewById<TextView>(R.id.btn_edit).let {
            it.text = editBtnText
            ViewUtils.setDrawable(it, R.drawable.ic_arrow_right_theme, Direction.END)
            // The default click passes the currently shown text as the starting value, and
            // setOnClick replaces this listener.
            it.setOnClickListener { gotoEdit(title, getContent()) }
        }
        contentShow = container.findViewById(R.id.content_show)
        if (null != getContent()) {
            contentShow.text = getContent()
        }
    }

    fun setOnClick(listener: View.OnClickListener) {
        container.findViewById<TextView>(R.id.btn_edit).setOnClickListener(listener)
    }

    fun setContent(content: String?) {
        this.content = content
        contentShow.text = content
        // The text view is hidden whenever CheckUtils.isAvailable judges the content unavailable.
        ViewUtils.setVisible(contentShow, CheckUtils.isAvailable(content))
    }

    /**
     * Reads the text view rather than the content field, so it returns whatever text was last
     * shown.
     */
    fun getContent() = contentShow.text?.toString()

    open fun update(content: String?) {
        setContent(content)
    }

    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            DoctorConstants.RequestCode.EDIT_OPTION_INFO -> {
                // Several tags can share this request code, so matching the returned type against
                // title makes each tag apply only its own result.
                if (data?.getStringExtra("type") == title) {
                    update(data?.getStringExtra("content"))
                }
            }
            else -> {
            }
        }
    }

    fun getResult() = getContent()

    fun gotoEdit(type: String, initValue: String?) {
        val config = EditWithTagDecorator.Config(type, editHint, initValue, true, maxLen)
        IntentUtils.gotoActivityForResult(context, "prescribe/option/edit", DoctorConstants.RequestCode.EDIT_OPTION_INFO, config)
    }

}
