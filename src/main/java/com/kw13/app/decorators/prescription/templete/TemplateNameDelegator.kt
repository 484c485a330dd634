/*
 * Manages the template name input and its length counter, which shows the current length over a
 * fixed 20. initView must run first because every field is lateinit. The counter refreshes on each
 * text change, including the text set by update.
 */
package com.kw13.app.decorators.prescription.templete

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.textWatch

class TemplateNameDelegator {
    private lateinit var container: ViewGroup
    private lateinit var tvInputCount: TextView
    private lateinit var etName: EditText

    fun enableEdit(enable: Boolean) {
        etName.isEnabled = enable
    }

    fun getResult(): String? {
        return etName.text?.toString()
    }

    fun initView(view: View) {
        container = view.findViewById(R.id.layout_name)
        tvInputCount = container.findViewById(R.id.tv_input_count)
        etName = container.findViewById(R.id.et_name)
        etName.textWatch {
            onAfterTextChanged {
                tvInputCount.text = "${etName.text.length}/20"
            }
        }
    }

    fun update(content: String?) {
        if (CheckUtils.isAvailable(content)) {
            etName.setText(content)
            // This puts the cursor at the end of the newly set name.
            etName.setSelection(content!!.length)
        } else {
            etName.setText("")
        }
    }
}
