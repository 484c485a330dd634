/*
 * Adds to the hint input a clear button that is visible only while the field has focus and holds
 * text. The focus listener and the text watcher both run the same visibility check. Clicking the
 * button empties the field, which triggers the watcher and so hides the button again.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.widget.ImageView
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible

/**
 *                                 hint
 * ----------------------------------------------------------------------------------------
 *
 *                                    input                         clear button
 *
 * ----------------------------------------------------------------------------------------
 */
open class CancelableInputDelegate(hint: String, singleLine: Boolean = true) : HintInputDelegate(hint, singleLine) {
    lateinit var cancelBtn: ImageView
    override fun init(view: View) {
        // super.init must run first, because it sets editInput, which the listeners below attach
        // to.
        super.init(view)
        cancelBtn = view.findViewById(R.id.content_delete)
        editInput.setOnFocusChangeListener { v, hasFocus -> onFocusChanged(v, hasFocus) }
        editInput.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                updateCancelBtnVisible()
            }
        })
        cancelBtn.onClick {
            editInput.setText("")
        }
    }


    private fun onFocusChanged(view: View, hasFocus: Boolean) {
        updateCancelBtnVisible()
    }

    fun updateCancelBtnVisible() {
        val keyword = result
        val hasFocus = editInput.isFocused
        // The button is hidden first and then shown only when the field is focused and
        // CheckUtils.isAvailable accepts the current text.
        cancelBtn.setVisible(false)
        if (hasFocus && CheckUtils.isAvailable(keyword)) {
            cancelBtn.setVisible(true)
        }
    }
}
