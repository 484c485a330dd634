/*
 * Manages the required prescription-name input. init narrows view to the layout_prescription_name
 * block, colors the title's asterisk as required, caps input at 10 characters and watches edits.
 * getContent reads the EditText, and saveData, check, checkForMarkRed and isEmpty all build on it,
 * so each needs init to have run first because view is lateinit. A failed check shows an alert
 * whose button scrolls to the name field and opens the input.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.graphics.Color
import android.text.Editable
import android.text.InputFilter
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class SecreteNameDelegate(decorator: BaseDecorator) : BaseOnlineDelegate<String>(decorator) {

    private var viewReady = false
    private lateinit var view: View

    /**
     * Created on first use; its closure treats the name as valid when CheckUtils.isAvailable
     * accepts getContent().
     */
    private val nameChecker by lazy {
        ItemChecker(activity as BaseActivity, {
            CheckUtils.isAvailable(getContent())
        })
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.prescription_name = getContent()
        return super.saveData(form)
    }

    /**
     * Highlights the name field through markToRed without showing a dialog, unlike check.
     */
    fun checkForMarkRed() {
        if (!nameChecker.checkClosure()) {
            markToRed(view.findViewById<EditText>(R.id.content_input))
        }
    }

    /**
     * Returns the checker's result either way; the alert is only a side effect of a failed check.
     */
    override fun check(): Boolean {
        val checkResult: Boolean = nameChecker.checkClosure()
        if (!checkResult) {

            DialogFactory.alert(nameChecker.activity.supportFragmentManager, "提示", "处方名称不能为空", "立即填写") {
                val nameView = view.findViewById<EditText>(R.id.content_input)
                PrescribeHelper.notifyScrollAndShowInput(nameView)
            }
        }
        return checkResult
    }

    override fun init(view: View) {
        // From here on, view is the name block rather than the whole page, so later findViewById
        // calls search only inside it.
        this.view = view.findViewById(R.id.layout_prescription_name)
        val ss = SpannableString("处方名称*")
        // Indices 4 to 5 cover the fifth character of the five-character title, the trailing
        // asterisk.
        ss.setSpan(
                ForegroundColorSpan(
                        ContextCompat.getColor(
                                activity,
                                R.color.prescription_required
                        )
                ), 4, 5, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        this.view.findViewById<TextView>(R.id.title_show).text = ss
        this.view.findViewById<EditText>(R.id.content_input).apply {
            filters = arrayOf(InputFilter.LengthFilter(10))
            hint = "填写名称"
        }
        this.view.findViewById<EditText>(R.id.content_input).addTextChangedListener(object :
                SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable?) {
                // Resets the hint color only when text is present; clearing the field leaves the
                // last hint color applied.
                if (!s.isNullOrEmpty()) {
                    this@SecreteNameDelegate.view.findViewById<EditText>(R.id.content_input)
                            .setHintTextColor(Color.parseColor("#BFBFBF"))
                }
            }
        })

        // Set last, so isViewInitComplete reports true only after every view above is configured.
        viewReady = true
    }

    fun getContent(): String {
        return SafeValueUtils.getString(view.findViewById<EditText>(R.id.content_input))
    }

    override fun update(data: String?, extra: Any?) {
        view.findViewById<EditText>(R.id.content_input).setText(data.safeValue())
    }

    override fun isEmpty(): Boolean {
        return getContent().isNullOrEmpty()
    }

    override fun isViewInitComplete(): Boolean = viewReady
}
