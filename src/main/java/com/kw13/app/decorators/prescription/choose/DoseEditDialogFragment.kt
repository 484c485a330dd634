/*
 * Edits one dose as text in a dialog. show stores the starting text and an OK callback before the
 * dialog opens. onOpen puts that text in the field, focuses it and asks for the keyboard. From
 * then on, a text watcher keeps doseText matched to the field. The plus and minus buttons parse
 * doseText and write the new number back into the field. OK parses it again and passes the text on
 * only when the number is positive.
 */
package com.kw13.app.decorators.prescription.choose

import android.os.Bundle
import android.text.Editable
import android.view.View
import android.widget.EditText

import androidx.fragment.app.FragmentManager

import butterknife.BindView
import butterknife.OnClick
import butterknife.OnTouch

import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.lib.base.BaseDialogFragment

class DoseEditDialogFragment : BaseDialogFragment() {
    @BindView(R.id.inputValue)
    lateinit var inputValue: EditText
    /**
     * Set only by show. It receives the dose text once OK passes the positive check.
     */
    private var okClickListener: ((String) -> Unit)? = null
    /**
     * Seeded by show and read by onOpen. After that, the watcher keeps it matched to whatever is
     * in the field.
     */
    private var doseText: String? = null

    @OnTouch(R.id.inputValue)
    fun onValueInputTouch(): Boolean {
        // Returning false leaves the touch unconsumed, so the EditText still handles it normally.
        return false
    }

    @OnClick(R.id.deleteIcon)
    fun onDeleteClick() {
        dismiss()
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_dose_edit
    }

    override fun onOpen() {
        super.onOpen()
        inputValue.setText(doseText.safeValue())
        inputValue.requestFocus()
        // The keyboard is asked for 50 ms after focus is requested, not straight away.
        inputValue.postDelayed({ SoftInputUtils.showSoftInput() }, 50)
    }

    override fun onSafeDestroyView() {
        inputValue.clearFocus()
        // Clearing the field also runs the watcher, so doseText becomes empty; show sets it again
        // before the next open.
        inputValue.setText("")
        super.onSafeDestroyView()
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        inputValue.addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                doseText = s.toString()
            }
        })
    }

    fun show(manager: FragmentManager?, input: String, onOKClickListener: (String) -> Unit) {
        // Both fields have to be set before super.show, because onOpen reads doseText.
        doseText = input
        okClickListener = onOKClickListener
        super.show<com.kw13.lib.base.BaseDialogFragment>(manager)
    }


    @OnClick(R.id.okBtn)
    fun onOkClick() {
        // A value of 0 or less shows a toast and keeps the dialog open; for example, "0" is
        // rejected and "3" passes.
        if (SafeValueUtils.toInt(doseText) <= 0) {
            ToastUtils.show("请输入剂量！")
        } else {
            dismiss()
            // The dialog is dismissed first, then the callback gets the text.
            okClickListener?.invoke(doseText.safeValue())
        }
    }

    @OnClick(R.id.reductionBtn)
    fun onReductionClick() {
        val dose = SafeValueUtils.toInt(this.doseText)
        // Stops at zero: "1" becomes "0", and "0" is left as it is.
        if (dose > 0) {
            val ndose = dose - 1
            // setText runs the watcher, so doseText follows the new number.
            inputValue.setText(ndose.toString())
            inputValue.setSelection(inputValue.text.length)
        }
    }

    @OnClick(R.id.plusBtn)
    fun onAddClick() {
        val dose = SafeValueUtils.toInt(this.doseText)
        // There is no upper limit; for example, "4" becomes "5".
        inputValue.setText((dose + 1).toString())
        inputValue.setSelection(inputValue.text.length)
    }

    companion object {
        fun newInstance(): DoseEditDialogFragment {
            return DoseEditDialogFragment()
        }
    }
}
