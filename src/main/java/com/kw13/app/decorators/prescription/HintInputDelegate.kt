/*
 * Sets the hint and single-line mode on the base delegate's edit field once the base init has run.
 */
package com.kw13.app.decorators.prescription

import android.view.View

open class HintInputDelegate(val hintText: String, val singleLine: Boolean) : BaseInputDelegate() {
    override fun init(view: View) {
        super.init(view)
        editInput.run {
            hint = hintText
            setSingleLine(singleLine)
        }
    }
}
