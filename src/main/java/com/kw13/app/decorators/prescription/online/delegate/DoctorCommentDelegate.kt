/*
 * Manages the doctor's comment section of a prescription form. init binds the views and opens an
 * edit screen on tap; the edited text comes back through onActivityResult and goes through update,
 * which keeps usage and the visible labels in step. saveData copies usage into the form, while
 * check, isEmpty and checkForMarkRed act only when the section is required (isMust). init must run
 * before update or check, because the lateinit views are assigned there.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.TextView
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.decorators.prescription.EditWithTagDecorator
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory

/**
 * Description 医嘱
 */
class DoctorCommentDelegate(decorator: BaseDecorator, private val isMust: Boolean) : BaseOnlineDelegate<String>(decorator) {

    /**
     * Current comment text. update keeps it equal to what contentShow displays, and it is the
     * value that is saved and checked.
     */
    var usage = ""
    private lateinit var container: View
    private lateinit var tipShow: TextView
    private lateinit var contentShow: TextView
    /**
     * Created on first use and requires the host activity to be a BaseActivity. The closure reads
     * usage at each call, so every check sees the latest text.
     */
    private val itemChecker by lazy { ItemChecker(activity as BaseActivity, { CheckUtils.isAvailable(usage) }) }

    override fun init(view: View) {
        container = view.findViewById(R.id.layout_doctor_comment)
        tipShow = container.findViewById(R.id.tip_tv)
        contentShow = container.findViewById(R.id.usage_tv)
        // When the section is required, the must_tip_tv label is hidden; otherwise it is shown.
        if (isMust) {
            container.findViewById<TextView>(R.id.must_tip_tv).gone()
        } else {
            container.findViewById<TextView>(R.id.must_tip_tv).show()
        }
        // Request code EDIT_OPTION_INFO here must match the one tested in onActivityResult.
        container.onClick { openCommentEditor() }
        // Set last, so isViewInitComplete reports true only after every view above was found.
        viewInitialized = true
    }

    private fun openCommentEditor() {
        val config = EditWithTagDecorator.Config("医嘱", "请在此填写医嘱，" +
                "如用法用量、用药时间、服药忌口等，您也可以在下方快捷选择", usage, true, Int.MAX_VALUE)
        IntentUtils.gotoActivityForResult(activity, "prescribe/option/edit", DoctorConstants.RequestCode.EDIT_OPTION_INFO, config)
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.usage = usage
        return form
    }

    fun checkForMarkRed() {
        if (!isMust) {
            return
        }
        // Only marks the tip; unlike check, it shows no dialog and returns nothing.
        if (!itemChecker.checkClosure.invoke()) {
            markToRed(tipShow)
        }
    }

    override fun check(): Boolean {
        if (!isMust) {
            // not to check
            return true
        }
        // For a required section, returns true when usage passes CheckUtils.isAvailable. Otherwise
        // it shows an alert whose button scrolls to the section, marks the tip and reopens the
        // editor, and it returns false at once without waiting for the user.
        return itemChecker.run {
            if (itemChecker.checkClosure.invoke()) {
                true
            } else {
                DialogFactory.alert(activity.supportFragmentManager, "提示", "医嘱不能为空", "立即填写", View.OnClickListener {
                    PrescribeHelper.notifyScrollTo(container)
                    markToRed(tipShow)
                    openCommentEditor()
                } )
                false
            }
        }

    }

    override fun update(data: String?, extra: Any?) {
        // Null or empty data clears usage and shows the tip in place of the content.
        if (data.isNullOrEmpty()) {
            usage = ""
            contentShow.text = ""
            contentShow.gone()
            tipShow.show()
        } else {
            usage = data
            contentShow.text = data
            contentShow.show()
            tipShow.gone()
            // Only the non-empty branch sets this tip colour.
            tipShow.setTextColor(Color.parseColor("#ffbfbfbf"))
        }
    }

    override fun isEmpty(): Boolean {
        // An optional section never counts as empty, so callers treat it as filled even with no
        // text.
        if (!isMust) {
            return false
        }
        return usage.isEmpty()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == DoctorConstants.RequestCode.EDIT_OPTION_INFO) {
            data?.apply {
                // Results for code EDIT_OPTION_INFO whose type is not "医嘱" are ignored.
                if (getStringExtra("type") == "医嘱") {
                    // A missing content extra yields null, which update treats as clearing the
                    // comment.
                    update(getStringExtra("content"))
                }
            }
        }
    }

    private var viewInitialized = false
    override fun isViewInitComplete() = viewInitialized
}
