/*
 * Extends SwitchCheckItem with a text field that is shown only while the checkbox is checked, and
 * whose text is returned by inputContent. The base item gets an empty hint and enable false, so
 * the checkbox starts disabled and init hides the hint icon. checkWithAlert validates the text
 * and, when it is unavailable, opens an alert that leads the user back to the field.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.ImageView
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.lib.view.dialog.DialogFactory

class SwitchInputItem (val title:String,private val tip:String,val initState:Boolean) : SwitchCheckItem(title, "", initState,false) {

    private lateinit var edtInput : EditText

    /**
     * Private, so it does not override the base onCheckChanged; it is reached only through the
     * listener set in init.
     */
    private fun onCheckChanged(buttonView: CompoundButton, isChecked: Boolean) {
        ViewUtils.setVisible(edtInput, isChecked)
    }

    override fun init(view: View) {
        super.init(view)
        edtInput = container.findViewById<EditText>(R.id.edt_input)
        edtInput.hint = tip
        ViewUtils.setVisible(edtInput, initState)
        ViewUtils.setVisible(container.findViewById<ImageView>(R.id.iv_ts), false)
        // Replaces the listener attached by super.init, so checkbox changes only toggle the field
        // and onCheckChangeListener is not called for this item.
        view.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { buttonView, isChecked ->
            onCheckChanged(buttonView, isChecked)
        }
    }

    val inputContent:String
            get() = if (isCheck) container.findViewById<EditText>(R.id.edt_input).text.toString() else ""


    /**
     * Created on the first checkWithAlert call, which needs init to have run; the field's context
     * must be a BaseActivity or the cast fails.
     */
    private val itemChecker by lazy {
        ItemChecker(edtInput.context as BaseActivity) { CheckUtils.isAvailable(edtInput.text) }
    }

    /**
     * Returns false when the field text is unavailable, after showing the message in an alert
     * whose button focuses the field and asks PrescribeHelper to scroll to it and show input.
     */
    fun checkWithAlert(message:String):Boolean{
        val itemChecker = this.itemChecker
        val checkValue = itemChecker.checkClosure.invoke()
        val check = checkValue
        if (!check) {
            DialogFactory.alert(itemChecker.activity.supportFragmentManager, "提示", message,
                "立即填写", object : View.OnClickListener {
                override fun onClick(v: View) {
                    edtInput.requestFocus()
                    PrescribeHelper.notifyScrollAndShowInput(edtInput.findViewById<EditText>(R.id.edt_input))
                }
            })
        }
         return  checkValue
    }

    fun hideLine(){
        ViewUtils.setVisible(container.findViewById<View>(R.id.switch_line), false)
    }

    fun setInputContent(value:String){
        container.findViewById<EditText>(R.id.edt_input).setText(value)
    }

    /**
     * Setting isCheck notifies the listener only when the state actually changes, so visibility is
     * set explicitly afterwards to cover an unchanged state.
     */
    fun update(check:Boolean,input:String){
        this.isCheck = check
        setInputContent(input)
        ViewUtils.setVisible(edtInput, check)
    }
}
