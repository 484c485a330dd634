/*
 * Drives one optional prescription section made of a title, an edit button and a text display.
 * init binds the views inside the given layout id, and tapping the edit button opens an edit
 * screen tagged with this delegate's title. onActivityResult then feeds the returned text through
 * update into content. Because content is both stored and read through the display view, init must
 * run before content is read or written.
 */
package com.kw13.app.decorators.prescription.optional

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.lib.decorator.utils.IntentUtils

open class OptionInfoDelegate(private val resLayout: Int, val title: String,
                         val editBtnText: String, val hint: String = "",
                      @DrawableRes val startDrawable:Int = 0,
                         val maxLen:Int = 250,
                         val editHint:String = hint,
                      val buriedName: String) {
    lateinit var container: View
    lateinit var context:Context
    private lateinit var contentShow: TextView
    /**
     * The getter ignores the backing field and returns the displayed text, so the view holds the
     * real value; the setter hides the view when CheckUtils.isAvailable rejects the value.
     */
    var content: String? = null
        set(value) {
            field = value
            contentShow.text = value
            ViewUtils.setVisible(contentShow, CheckUtils.isAvailable(value))
        }
        get() = contentShow.text?.toString()

    val result: String?
        get() = content

    private fun onEditClicked(v: View) {
        gotoEdit(title, content)
    }

    /**
     * The title is sent as the type, and onActivityResult matches on it, so several delegates can
     * share EDIT_OPTION_INFO as long as their titles differ.
     */
    fun gotoEdit(type: String, initValue: String?) {
        val config = EditWithTagDecorator.Config(type, editHint,
            initValue, true, maxLen, buriedName = buriedName)
        IntentUtils.gotoActivityForResult(context,
                "prescribe/option/edit", DoctorConstants.RequestCode.EDIT_OPTION_INFO, config)
    }

    open fun init(view: View) {
        context = view.context
        container = view.findViewById(resLayout)
        container.findViewById<TextView>(R.id.title_show).text = title
        if (startDrawable != 0) {
            ViewUtils.setDrawable(
                container.findViewById(R.id.title_show),
                startDrawable, ViewUtils.Direction.START)
        }
        container.findViewById<TextView>(R.id.btn_edit).apply {
            text = editBtnText
            ViewUtils.setDrawable(this,
                R.drawable.ic_arrow_right_theme, ViewUtils.Direction.END)
            setOnClickListener(::onEditClicked)
        }
        contentShow = container.findViewById(R.id.content_show)
        if(content != null){
            contentShow.text = content
        }
    }

    /**
     * A result is ignored unless its "type" extra equals this title; for example, a delegate
     * titled "A" drops results whose type is "B".
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?){
        if(requestCode == DoctorConstants.RequestCode.EDIT_OPTION_INFO){
            if(data?.getStringExtra("type") == title){
                update(data?.getStringExtra("content"))
            }
        }
    }

    /**
     * Replaces the listener set in init, so this button no longer opens the built-in edit screen.
     */
    fun setOnClick(listener: View.OnClickListener) {
        container.findViewById<TextView>(R.id.btn_edit)
            .setOnClickListener(listener)
    }

    /**
     * Open so subclasses can react to new text; this base version just assigns content, which also
     * refreshes the view.
     */
    open fun update(content: String?) {
        this.content = content
    }
}
