/*
 * Free-text input dialog for a medicine time, 280 dp wide, whose binding's content holds the typed
 * text. show clears the text, displays the dialog and, after 300 ms on the main looper, focuses
 * the field and raises the keyboard. confirm checks the text against a minimum length from
 * resources, and only then dismisses the dialog and hands the text to the listener. dismiss
 * cancels any keyboard request still pending.
 */
package com.kw13.app.decorators.prescription.enjoin

import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.databinding.DialogMedicineTimeBinding

class MedicineTimeInputDialog(context: Context) : Dialog(context) {
    private val binding: DialogMedicineTimeBinding
    var listener: OnConfirmListener? = null
    private val handler = Handler(Looper.getMainLooper())

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)

        val view = LayoutInflater.from(context).inflate(R.layout.dialog_medicine_time, null)
        setContentView(view)

        binding = DialogMedicineTimeBinding.bind(view)
        binding.handlers = this

        // The maximum input length comes from a resource and reaches the layout through the
        // binding.
        binding.maxLength = context.resources.getInteger(R.integer.medicine_time_max_length)
        window!!.attributes.width = DisplayUtils.dip2px(context, 280)
    }

    fun close(view: View) {
        dismiss()
    }

    fun confirm(view: View) {
        if (isContentValid) {
            dismiss()
            // content is non-null here, because the validity check rejects null text.
            listener?.onConfirm(binding.content!!)
        }
    }

    override fun dismiss() {
        // Drops the delayed focus request so it cannot run after the dialog is gone.
        handler.removeCallbacksAndMessages(null)
        super.dismiss()
    }

    override fun show() {
        // executePendingBindings pushes the cleared text into the view at once, before the dialog
        // appears.
        binding.content = ""
        binding.executePendingBindings()
        super.show()
        // Focus the input and open the keyboard once the dialog is shown
        handler.postDelayed({
            binding.input.requestFocus()
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(binding.input, 0)
        }, 300)
    }

    private val isContentValid: Boolean
        get() {
            // With a minimum of 2, for example, null, empty or one-character text shows the limit
            // toast and fails, while "ab" passes.
            val length = context.resources.getInteger(R.integer.medicine_time_min_length)
            val text = binding.content
            if (text.isNullOrEmpty() || text.length < length) {
                ToastUtils.show(context.getString(R.string.content_limit, length))
                return false
            }
            return true
        }

    interface OnConfirmListener {

        fun onConfirm(content: String)
    }
}
