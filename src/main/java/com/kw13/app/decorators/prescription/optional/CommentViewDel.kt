/*
 * Manages the two free-text remark boxes of a prescription, one for the pharmacy and one for
 * customer service. init must run first because it binds the lateinit views and attaches watchers
 * that copy every edit into mPharmacyComment and mServiceComment. update pushes outside values
 * into both fields and boxes, and check validates the pharmacy text before it is sent.
 */
package com.kw13.app.decorators.prescription.optional

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.extensions.textWatch
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class CommentViewDel(private val decorator: BaseDecorator) {
    lateinit var container: View
    lateinit var pharmacyLayout: View
    lateinit var serviceLayout: View
    /**
     * Written by the text watcher on every edit and by update; it holds "" rather than null once
     * the user has edited the box, while update can still set it to null.
     */
    var mPharmacyComment: String? = null
        private set
    var mServiceComment: String? = null
        private set

    /**
     * Passed as the confirm-dialog action in check, so after the warning the pharmacy box is
     * scrolled into view and given input focus.
     */
    private fun showPharmacyInput(v:View){
        val contentShow = pharmacyLayout.findViewById<EditText>(R.id.comment_show)
        PrescribeHelper.notifyScrollAndShowInput(contentShow)
    }

    /**
     * Returns false and shows a dialog when the pharmacy remark contains emoji; the service remark
     * is never examined here.
     */
    fun check():Boolean{
        if(EmojiUtil.containsEmoji(this.mPharmacyComment)){
            // collect the emoji characters that the pharmacy cannot receive
            val sp = StringBuffer()
            // Each character is tested on its own, so the dialog lists only the offending
            // characters rather than the whole remark.
            mPharmacyComment?.forEach {
                if(EmojiUtil.containsEmoji(it.toString())){
                    sp.append(it)
                }
            }
            DialogFactory.confirm(
                decorator.activity.supportFragmentManager,"提示",
                "药房备注中特殊字符${sp}无法传送至药房，请修改","修改",
                ::showPharmacyInput
            )

            return false
        }
        return true
    }

    fun init(view: View) {
        container = view.findViewById(R.id.option_comment)
        pharmacyLayout = container.findViewById(R.id.pharmacy_comment)
        serviceLayout = container.findViewById(R.id.service_comment)
        //pharmacy
        pharmacyLayout.findViewById<TextView>(R.id.comment_title).text = "药房备注"
        pharmacyLayout.findViewById<EditText>(R.id.comment_show).hint = "填写备注，告知药房如煎法，分开包装等"
        pharmacyLayout.findViewById<EditText>(R.id.comment_show).textWatch {
            // A null editable is stored as an empty string, so after any edit this field is
            // non-null.
            onAfterTextChanged { mPharmacyComment = it?.toString() ?: "" }
        }
        //service
        serviceLayout.findViewById<TextView>(R.id.comment_title).text = "客服备注"
        serviceLayout.findViewById<EditText>(R.id.comment_show).hint = "填写备注，告知客服更改患者信息、调整处方等"
        serviceLayout.findViewById<EditText>(R.id.comment_show).textWatch {
            onAfterTextChanged { mServiceComment = it?.toString() ?: "" }
        }
    }

    fun setInputEnable(enable: Boolean) {
        pharmacyLayout.findViewById<EditText>(R.id.comment_show)?.isEnabled = enable
        serviceLayout.findViewById<EditText>(R.id.comment_show)?.isEnabled = enable
    }

    fun update(pharmacyComment: String?, serviceComment: String?) {
        // Comparing first means setText runs only on a real change, because setText fires the
        // watcher, which then writes the same value back into the field.
        if (!StringUtils.isEquals(this.mPharmacyComment, pharmacyComment)) {
            this.mPharmacyComment = pharmacyComment
            pharmacyLayout.findViewById<EditText>(R.id.comment_show).setText(pharmacyComment)
        }
        if (!StringUtils.isEquals(this.mServiceComment, serviceComment)) {
            this.mServiceComment = serviceComment
            serviceLayout.findViewById<EditText>(R.id.comment_show).setText(serviceComment)
        }

    }
}
