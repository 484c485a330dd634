/*
 * Extends the switch row with a text field that is shown only while the checkbox is on, used here
 * to name a saved template. update sets the switch and the text together, and inputContent returns
 * an empty string whenever the switch is off. checkWithAlert tests the field and, when it is
 * blank, opens an alert whose button moves focus to the field.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.lib.view.dialog.DialogFactory

class SwitchInputItemTag(val title: String, private val tip: String, val initState: Boolean) : SwitchCheckItemTag(title, "", initState) {

    private lateinit var edtInput: EditText

    /**
     * Created on first use, which is after init, and it needs the field's context to be a
     * BaseActivity.
     */
    private val itemChecker: ItemChecker by lazy {
        ItemChecker(edtInput.context as BaseActivity) {
            CheckUtils.isAvailable(edtInput.text)
        }
    }

    override fun init(view: View) {
        super.init(view)
        edtInput = container.findViewById(R.id.edt_input)
        edtInput.hint = tip
        ViewUtils.setVisible(edtInput, initState)
        // The hint icon is hidden because this row passes an empty hint to the parent.
        ViewUtils.setVisible(container.findViewById<ImageView>(R.id.iv_ts), false)
        // Toggling the switch shows or hides the name field.
        view.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, b -> ViewUtils.setVisible(edtInput, b) }
    }

    fun hideLine() {
        ViewUtils.setVisible(container.findViewById<View>(R.id.switch_line), false)
    }

    fun checkWithAlert(message: String): Boolean {
        val checker = itemChecker
        // This runs the isAvailable check on the field's current text.
        val result = checker.checkClosure.invoke()
        if (!result) {
            DialogFactory.alert(checker.activity.supportFragmentManager, "提示", message, "立即填写", View.OnClickListener {
                edtInput.requestFocus()
                PrescribeHelper.notifyScrollAndShowInput(edtInput.findViewById<EditText>(R.id.edt_input))
            })
        }
        return result
    }

    fun update(check: Boolean, input: String) {
        isCheck = check
        inputContent = input
        // Set explicitly, because assigning isCheck its current value does not fire the change
        // listener.
        ViewUtils.setVisible(edtInput, check)
    }

    var inputContent: String
        get() {
            // An empty string is returned while the switch is off, even if old text remains in the
            // field.
            return if (isCheck) container.findViewById<EditText>(R.id.edt_input).text.toString() else ""
        }
        set(value) {
            container.findViewById<EditText>(R.id.edt_input).setText(value)
        }

}
