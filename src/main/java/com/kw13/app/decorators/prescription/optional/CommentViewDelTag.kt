/*
 * Keeps three comment sections (pharmacy, customer service, doctor) that share one inner layout
 * with a comment_title label and a comment_show input. init must run first: it fills the lateinit
 * layouts, sets labels and hints, and attaches watchers that copy every edit into the private
 * comment fields. update pushes outside values into fields and inputs, and check blocks sending
 * while the pharmacy comment holds emoji.
 */
package com.kw13.app.decorators.prescription.optional

import android.view.View
import android.widget.EditText
import android.widget.TextView

import com.zenlenix.utils.filter.EmojiUtil
import com.zenlenix.utils.lang.StringUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.textWatch
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

/**
 * The decorator is used only to reach the activity's fragment manager for the check dialog.
 */
class CommentViewDelTag(private val decorator: BaseDecorator) {

    lateinit var pharmacyLayout: View
    lateinit var serviceLayout: View
    lateinit var doctorLayout: View

    /**
     * Latest text per section: null until typed or updated, and the watchers store an empty string
     * rather than null when the text is absent.
     */
    private var pharmacyComment: String? = null
    private var serviceComment: String? = null
    private var doctorComment: String? = null

    val mPharmacyComment: String? get() = pharmacyComment

    val mServiceComment: String? get() = serviceComment

    val mDoctorComment: String? get() = doctorComment

    fun init(view: View) {
        pharmacyLayout = view.findViewById(R.id.pharmacy_comment)
        serviceLayout = view.findViewById(R.id.service_comment)
        doctorLayout = view.findViewById(R.id.doctor_comment)
        pharmacyLayout.findViewById<TextView>(R.id.comment_title).text = "药房备注"
        pharmacyLayout.findViewById<EditText>(R.id.comment_show).hint = "填写备注，告知药房如煎法，分开包装等"
        // Each watcher keeps its field in step with the input, so the getters reflect typing
        // without reading the views.
        pharmacyLayout.findViewById<EditText>(R.id.comment_show).textWatch {
            onAfterTextChanged { pharmacyComment = it?.toString() ?: "" }
        }
        serviceLayout.findViewById<TextView>(R.id.comment_title).text = "客服备注"
        serviceLayout.findViewById<EditText>(R.id.comment_show).hint = "填写备注，告知客服更改患者信息、调整处方等"
        serviceLayout.findViewById<EditText>(R.id.comment_show).textWatch {
            onAfterTextChanged { serviceComment = it?.toString() ?: "" }
        }
        doctorLayout.findViewById<TextView>(R.id.comment_title).text = "医生备注"
        doctorLayout.findViewById<EditText>(R.id.comment_show).hint = "医生备注仅您自己可见"
        doctorLayout.findViewById<EditText>(R.id.comment_show).textWatch {
            onAfterTextChanged { doctorComment = it?.toString() ?: "" }
        }
    }

    /**
     * A section is rewritten only when its value differs per StringUtils.isEquals, so passing back
     * the current value leaves that input's text and cursor untouched.
     */
    fun update(pharmacyComment: String?, serviceComment: String?, doctorComment: String?) {
        if (!StringUtils.isEquals(this.pharmacyComment, pharmacyComment)) {
            this.pharmacyComment = pharmacyComment
            pharmacyLayout.findViewById<EditText>(R.id.comment_show).setText(pharmacyComment.safeValue())
        }
        if (!StringUtils.isEquals(this.serviceComment, serviceComment)) {
            this.serviceComment = serviceComment
            serviceLayout.findViewById<EditText>(R.id.comment_show).setText(serviceComment.safeValue())
        }
        if (!StringUtils.isEquals(this.doctorComment, doctorComment)) {
            this.doctorComment = doctorComment
            doctorLayout.findViewById<EditText>(R.id.comment_show).setText(doctorComment.safeValue())
        }
    }

    fun setInputEnable(enable: Boolean) {
        pharmacyLayout.findViewById<EditText>(R.id.comment_show)?.isEnabled = enable
        serviceLayout.findViewById<EditText>(R.id.comment_show)?.isEnabled = enable
        doctorLayout.findViewById<EditText>(R.id.comment_show)?.isEnabled = enable
    }

    /**
     * Needs init to have run, since pharmacyLayout is lateinit and reading it earlier throws.
     */
    fun getPharmacyEditText(): EditText {
        return pharmacyLayout.findViewById(R.id.comment_show)
    }

    // Pharmacy comments containing emoji cannot be sent; asks the user to edit them
    fun check(): Boolean {
        if (!EmojiUtil.containsEmoji(pharmacyComment)) {
            return true
        } else {
            // Collects each character that EmojiUtil flags when tested on its own, so the dialog
            // names the offending characters; for "A☺B" it would list "☺" if that character is
            // flagged.
            val sb = StringBuffer()
            pharmacyComment?.forEach {
                if (EmojiUtil.containsEmoji(it.toString()))
                    sb.append(it)
            }
            DialogFactory.confirm(
                    decorator.activity.supportFragmentManager,
                    "提示", "药房备注中特殊字符${sb}无法传送至药房，请修改",
                    "修改", View.OnClickListener {
                PrescribeHelper.notifyScrollAndShowInput(pharmacyLayout.findViewById<EditText>(R.id.comment_show))
            })
        }
        // Reached only when emoji were found; the caller gets false right away, without waiting
        // for the dialog.
        return false
    }

}
