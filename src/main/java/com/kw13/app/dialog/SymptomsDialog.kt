/*
 * Shows a bottom popup with the symptoms and diagnosis text, each led by a styled label. onCreate
 * binds the data-binding object to the scl_root view inside the popup container and only then
 * builds the text, because bindSymptomsText does nothing while binding is still null.
 */
package com.kw13.app.dialog

import android.annotation.SuppressLint
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.method.ScrollingMovementMethod
import androidx.databinding.DataBindingUtil
import com.zenlenix.app.BaseActivity
import com.kw13.app.R
import com.kw13.app.databinding.DialogSymptomsBinding
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.util.SpanUtil
import com.lxj.xpopup.core.BottomPopupView

/**
 * 描述: 症状弹出框
 */
@SuppressLint("ViewConstructor")
class SymptomsDialog(mActivity: BaseActivity, private val symptoms: String? = null, private val diagnosis: String? = null) : BottomPopupView(mActivity) {

    /**
     * Null until onCreate binds it, so anything that reads it earlier gets null.
     */
    var binding: DialogSymptomsBinding? = null

    /**
     * Builds one spannable from whichever parts are present. For example, symptoms "头痛" and a null
     * diagnosis give just "症状：头痛". If both are empty the TextView gets empty text.
     */
    private fun bindSymptomsText() = binding?.run {
        val builder = SpannableStringBuilder().apply {
            if (symptoms.isNotNullOrEmpty()) {
                append("症状：$symptoms")
                // Styling goes through SpanUtil right after each append and is keyed on the label
                // string rather than on the value.
                SpanUtil.setTextSize(this, "症状：", 17)
                SpanUtil.setTextColor(this, "症状：", Color.parseColor("#9fd1b7"))
            }
            // The blank-line separator is added only when both parts exist, so a single part has
            // no leading or trailing gap.
            if (symptoms.isNotNullOrEmpty() && diagnosis.isNotNullOrEmpty()) {
                append("\n\n")
            }
            if (diagnosis.isNotNullOrEmpty()) {
                append("诊断：${diagnosis}")
                SpanUtil.setTextSize(this, "诊断：", 17)
                SpanUtil.setTextColor(this, "诊断：", Color.parseColor("#9fd1b7"))
            }
        }
        tvSymptoms.text = builder
        // Lets long text scroll inside the TextView itself.
        tvSymptoms.movementMethod = ScrollingMovementMethod.getInstance()
    }

    override fun onCreate() {
        super.onCreate()
        // Binds the view the popup has already inflated from getImplLayoutId instead of inflating
        // a second copy.
        binding = DataBindingUtil.bind(bottomPopupContainer.findViewById(R.id.scl_root))
        bindSymptomsText()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_symptoms
    }

}
