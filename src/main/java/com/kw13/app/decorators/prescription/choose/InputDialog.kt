/*
 * Dialog that asks for a short name. The caller creates it through newInstance, sets
 * onConfirmCallBack and shows it. Input goes through EmojiInputFilter with the given limit, and a
 * live counter shows the code-point count next to that limit. Confirm rejects empty input and
 * names under two code points with a toast; otherwise it hands over the text and closes. Cancel
 * simply closes, and the keyboard opens once the views are bound.
 */
package com.kw13.app.decorators.prescription.choose

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.filter.EmojiInputFilter
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toast
import com.kw13.lib.base.BaseDialogFragment

/**
 * Constructor values are kept only in fields and never in the arguments bundle, so a recreated
 * instance would lack them.
 */
class InputDialog(
    private val title: String = "",
    private val hint: String = "",
    private val emptyErrorText: String = "",
    private val limit: Int =10,
) : BaseDialogFragment() {


    var titleView: TextView? = null
    var maxCountView: TextView? = null
    var inputEdit: EditText? = null
    var countView: TextView? = null
    var cancelView: TextView? = null
    var confirmView: TextView? = null

    /**
     * The default does nothing, so a caller that never sets this loses the confirmed text.
     */
    var onConfirmCallBack: (String) -> Unit = {}

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        view?.apply {
            titleView = findViewById(R.id.tv_input_title)
            maxCountView = findViewById(R.id.tv_input_max)
            inputEdit = findViewById(R.id.et_template_name)
            countView = findViewById(R.id.tv_input_count)
            cancelView = findViewById(R.id.tv_cancel)
            confirmView = findViewById(R.id.tv_confirm)
        }
        titleView?.text = title
        inputEdit?.apply {
            hint = this@InputDialog.hint
            // This replaces any filters from the layout, leaving EmojiInputFilter(limit) as the
            // only one.
            filters = arrayOf(EmojiInputFilter(limit))
        }

        maxCountView?.text = limit.toString()

        cancelView?.onClick { dismiss() }
        confirmView?.onClick {
            val inputValue = safeValue(inputEdit?.text.toString())
            if (!CheckUtils.isAvailable(inputValue)) {
                toast(emptyErrorText)
            } else {
                // Counting code points makes a character outside the BMP count once: "药" gives 1
                // and is rejected, while "药方" gives 2 and passes.
                if (inputValue.codePointCount(0, inputValue.length) < 2) {
                    toast("名称至少要2个中文字符")
                } else {
                    onConfirmCallBack.invoke(inputValue)
                    dismiss()
                }
            }
        }

        inputEdit?.addTextChangedListener(object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                val value = safeValue(s.toString())
                // Uses the same code-point count as the confirm check, so the counter matches what
                // validation sees.
                countView?.text =
                    value.codePointCount(0, value.length).toString()
            }
        })

        inputEdit?.let { SoftInputUtils.showSoftInput(it) }
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_herb_save_template
    }

    companion object {

        /**
         * Forwards all four values unchanged, so the constructor defaults never apply here.
         */
        fun newInstance(
            title: String,
            hint: String,
            emptyErrorText: String,
            limit: Int
        ) = InputDialog(title, hint, emptyErrorText, limit)

    }
}
