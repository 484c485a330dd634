/*
 * Shows a bottom sheet with the count given as times and a number picker the user steps between 1
 * and 20, then hands the chosen number to onConfirmClick. The number lives only in the input_value
 * TextView's text: each button reads it through SafeValueUtils.toInt, changes it and writes it
 * back. onConfirmClick must be set before confirm is tapped, or the choice is dropped while the
 * dialog still closes.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class GiveMessageDialog(private val times: String = "") : BaseDialogFragment() {

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.let { it ->
            it.findViewById<TextView>(R.id.unused_count_show).text = times
            val inputValue = it.findViewById<TextView>(R.id.input_value)

            it.findViewById<ImageView>(R.id.btn_reduction).onClick {
                // Anything at or below 1 is written back as 1, so 1 stays 1 while 5 becomes 4.
                if (SafeValueUtils.toInt(inputValue.text) > 1) {
                    inputValue.text = (SafeValueUtils.toInt(inputValue.text) - 1).toString()
                } else {
                    inputValue.text = 1.toString()
                }
            }
            it.findViewById<ImageView>(R.id.btn_add).onClick {
                // Anything at or above 20 is written back as 20, so 19 becomes 20 and 20 stays 20.
                if (SafeValueUtils.toInt(inputValue.text) < 20) {
                    inputValue.text = (SafeValueUtils.toInt(inputValue.text) + 1).toString()
                } else {
                    inputValue.text = 20.toString()
                }
            }
            it.findViewById<ImageView>(R.id.close_btn).onClick {
                dismiss()
            }
            it.findViewById<Button>(R.id.confirm_btn).onClick {
                // The value is read when confirm is tapped, so it reflects the latest text.
                val value = SafeValueUtils.toInt(inputValue.text)
                // The callback runs before dismiss here, the reverse of the other dialogs in this
                // package.
                onConfirmClick?.invoke(value)
                dismiss()
            }
        }
    }

    override fun setDialogStyle() {
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun setWindowLayout(window: Window?) {
        window?.run {
            // The sheet sits at the bottom, full width, with its height fixed at 340 dp converted
            // to pixels through the app instance.
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPxInt(DoctorApp
                    .getInstance(), 340))
        }
    }

    /**
     * A lambda property, so callers assign a Kotlin function and null means no listener.
     */
    var onConfirmClick: ((value: Int) -> Unit)? = null
    override fun getContentViewLayoutResId(): Int = R.layout.dialog_give_message
}
