/*
 * On click, looks up the EditText with id usage_input_1_1 inside the target view and has
 * PrescribeHelper scroll to it and show input for it.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.EditText

import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper

private class ShowDefaultUsageInputClickListener constructor(
    private val target: View
) : View.OnClickListener {

    override fun onClick(view: View?) {

        val input = target.findViewById<EditText>(R.id.usage_input_1_1)
        PrescribeHelper.notifyScrollAndShowInput(input)
    }
}
