/*
 * Binds a container view and its content_input EditText; init must run before result or setText,
 * because both use the lateinit editInput.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.kw13.app.R

open class  BaseInputDelegate {
    lateinit var container: ViewGroup
    lateinit var editInput: EditText

    open fun init(view: View) {
        container = view as ViewGroup
        editInput = container.findViewById(R.id.content_input)
    }

    /**
     * result is read again on each access, so it always reflects the current text.
     */
    val result: String
        get() = editInput.text.toString()

    open fun setText(data: String?) {
        editInput.setText(data)
    }
}
