/*
 * Base for the dosage sections of a special prescription page: subclasses override the hooks to
 * bind views, refresh them, apply defaults, validate and fill the request form, while the helpers
 * here format counts and open the shared dose input dialog.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.app.BaseActivity
import com.kw13.app.decorators.prescription.choose.DoseEditDialogFragment
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.UsagesInfo

abstract class DosageHandler {
    open fun init(view: View) {}
    abstract fun check(): Boolean

    open fun updateView() {}
    open fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        return form
    }

    open fun update(data: UsagesInfo.DefaultData?, resetOnly: Boolean) {}
    /**
     * Called by subclasses after a dose is confirmed; null means no listener.
     */
    var onConfirm: (() -> Unit)? = null

    /**
     * Zero or negative counts are shown as empty text, so an unset value leaves the field blank.
     */
    fun setNumberText(view: EditText?, number: Int) {
        val text = if (number > 0) number.toString() else ""
        view?.setText(text)
    }

    fun showDoseInputDialog(activity: BaseActivity, currentInput: String, onInput: (String) -> Unit) {
        DoseEditDialogFragment.newInstance().show(
                activity.supportFragmentManager,
                currentInput,
                onInput)
    }

    /**
     * The TextView variant; arguments typed as EditText resolve to the overload above.
     */
    fun setNumberText(view: TextView?, number: Int) {
        val text = if (number > 0) number.toString() else ""
        view?.setText(text)
    }

}
