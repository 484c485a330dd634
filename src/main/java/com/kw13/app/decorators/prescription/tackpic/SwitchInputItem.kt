/*
 * Extends the checkbox row with a text field that is visible only while the box is checked. It
 * hides the tip icon and reuses the tip as the field's hint. getInputContent returns the typed
 * text only when checked, otherwise an empty string.
 */
package com.kw13.app.decorators.prescription.tackpic

import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import com.zenlenix.utils.ViewUtils
import com.kw13.app.R

class SwitchInputItem(val title: String,
                      private val tip: String,
                      val initState: Boolean): SwitchCheckItem(title, tip, initState) {

    override fun init(view: View) {
        super.init(view)
        container.findViewById<EditText>(R.id.edt_input).hint = tip
        ViewUtils.setVisible(container.findViewById<EditText>(R.id.edt_input), initState)
        ViewUtils.setVisible(container.findViewById<ImageView>(R.id.iv_ts), false)
        // The listener is attached after super.init has set the initial check, so it reacts only
        // to later changes.
        view.findViewById<CheckBox>(R.id.checkbox).setOnCheckedChangeListener { _, b ->
                ViewUtils.setVisible(container.findViewById<EditText>(R.id.edt_input), b)
        }
    }

    fun getInputContent(): String {
        return if (isCheck()) container.findViewById<EditText>(R.id.edt_input).text.toString() else ""
    }

    /**
     * This does not change the checkbox, so text set while unchecked is still not returned by
     * getInputContent.
     */
    fun setInputContent(input: String) {
        container.findViewById<EditText>(R.id.edt_input).setText(input)
    }
}
