/*
 * Manages the template name field inside the layout_name container. initView looks up the count
 * label and text box and attaches a watcher that shows the current length over 20. update fills
 * the box, enableEdit toggles whether it takes input, and getResult reads the text back. initView
 * must run first, because every other method uses its lateinit views.
 */
package com.kw13.app.decorators.prescription.templete

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.textWatch

class TemplateNameDelegatorTag{

    private lateinit var container : ViewGroup
    private lateinit var tvInputCount : TextView
    private lateinit var etName : EditText

    fun update(content:String?) {
        if (CheckUtils.isAvailable(content)) {
            etName.setText(content)
            // Puts the cursor after the filled name; the !! relies on isAvailable having rejected
            // null.
            etName.setSelection(content!!.length)
        } else {
            etName.setText("")
        }
    }



    fun initView(view:View){
        container = view.findViewById(R.id.layout_name)
        tvInputCount = container.findViewById(R.id.tv_input_count)
        etName = container.findViewById(R.id.et_name)
        etName.textWatch { 
            onAfterTextChanged { 
                // Shows, for example, "7/20" for seven characters, refreshed only after a text
                // change.
                tvInputCount.text = etName.text.length.toString() + "/20"
            }
        }
    }
    
    fun getResult(): String? {
        return etName.text?.toString()
    }

    fun enableEdit(enable:Boolean) {
        if (enable) {
            etName.isEnabled = true
        } else if (!enable) {
            etName.isEnabled = false
        }
    }

}
