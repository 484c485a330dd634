/*
 * Shows a bottom-anchored numeric keypad dialog that edits a text field key by key and reports
 * each press to onKeyPressListener. An optional title layout is inflated into the title container
 * and handed to titleInit. The keypad listener routes digits through appendKey, trims one
 * character on delete, and on confirm accepts only text that parses as a Double. Accepted text is
 * stored in confirmStr before confirmCallback runs, and show clears confirmStr for each new
 * showing.
 */
package com.kw13.app.decorators.studio

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.LayoutRes
import androidx.fragment.app.FragmentManager
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.widget.SimpleNumberKeyboardView
import com.kw13.lib.base.BaseDialogFragment
import kotlin.math.max

class NumberKeyBoardDialog(
    @LayoutRes private val titleLayoutRes: Int? = null,
    private val accuracy: Int? = null,
    private val showPoint: Boolean = true,
    private val maxNum: Int? = null,
    private val titleInit: ((View) -> Unit)? = null
) : BaseDialogFragment() {
    /**
     * Holds the last confirmed text; it stays null until a valid confirm after the latest show.
     */
    var confirmStr: String? = null
    var confirmCallback: ((String) -> Unit)? = null
    /**
     * The second argument is true only for delete, which passes an empty key.
     */
    var onKeyPressListener: ((String, Boolean) -> Unit)? = null

    private fun inflateTitle(group: ViewGroup?): View? {
        if (titleLayoutRes == null || activity == null) return null
        // A parent is passed, so inflate attaches the title to it and returns the parent, and
        // titleInit receives the container.
        return LayoutInflater.from(activity).inflate(titleLayoutRes, group)?.also { temp ->
            titleInit?.invoke(temp)
        }
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        val title: FrameLayout = view.findViewById(R.id.titleContainer)
        inflateTitle(title)
        val textView: TextView? = view.findViewById(R.id.textInput)
        view.findViewById<SimpleNumberKeyboardView>(R.id.keyboardView).keyPressListener = object : SimpleNumberKeyboardView.KeyPressListener {
            override fun onKeyPress(key: String) {
                if (textView != null) {
                    textView.setText(appendKey(key, textView.text?.toString()))
                }
                onKeyPressListener?.invoke(key, false)
            }

            override fun onDelete() {
                if (textView != null) {
                    var text = textView.text.toString().safeValue()
                    text = if (text.isNotEmpty()) {
                        // An empty field stays empty; otherwise only the last character is
                        // dropped.
                        text.substring(0, max(0, text.length - 1))
                    } else {
                        text
                    }
                    textView.text = text
                }
                onKeyPressListener?.invoke("", true)
            }

            override fun onConfirm() {
                val value = textView?.text?.toString().safeValue()
                // Empty text fails to parse, so it shows a toast and leaves confirmStr unchanged.
                if (value.toDoubleOrNull() == null) {
                    ToastUtils.show("请输入有效数值")
                } else {
                    confirmStr = value
                    // confirmStr is set first, so the callback can also read the value from the
                    // dialog.
                    confirmCallback?.invoke(confirmStr!!)
                }
            }
        }
        view.findViewById<SimpleNumberKeyboardView>(R.id.keyboardView).setPointVisible(showPoint)
    }

    override fun setWindowLayout(window: Window) {
        super.setWindowLayout(window)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    override fun <T : BaseDialogFragment> show(fm: FragmentManager?): T {
        // Clears the previous showing's result so a stale value is not read after reopening.
        confirmStr = null
        return super.show(fm)
    }

    /**
     * Returns the input with [key] appended, or the unchanged input when the key would
     * break the decimal point, digit count or decimal place limits.
     */
    fun appendKey(key: String, value: String?): String {
        // Refuses a leading point or a second point.
        if (key == "." && (value.isNullOrEmpty() || value.contains('.'))) {
            return value.safeValue()
        }
        if (value != null) {
            // With maxNum 3, "123" refuses any key, including ".", because the limit is checked
            // before the key is looked at.
            if (maxNum != null && !value.contains('.') && value.length == maxNum) {
                ToastUtils.show("只能输入${maxNum}位")
                return value.safeValue()
            }
            if (maxNum != null && value.contains('.') && value.split(".")[0].length == maxNum) {
                ToastUtils.show("只能输入${maxNum}位")
                return value.safeValue()
            }
            // With accuracy 2, "12.34" refuses further keys, while "12.3" accepts one more.
            if (accuracy != null && value.contains('.') && value.split(".")[1].length == accuracy) {
                ToastUtils.show("只能输入${accuracy}位小数")
                return value.safeValue()
            }
        }
        return (value + key)
    }
    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_number_keyborad
    }
}
