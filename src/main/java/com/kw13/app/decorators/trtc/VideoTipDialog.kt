/*
 * Shows a one-time video tip with a "don't warn again" checkbox and runs a caller-supplied
 * callback when it is confirmed. Clicking OK saves the checkbox state to default preferences, runs
 * the callback, then dismisses. show reads that preference first and, if it is set, skips the
 * dialog and runs the callback at once. So setOnConfirm must be called before show.
 */
package com.kw13.app.decorators.trtc

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.fragment.app.FragmentTransaction
import com.zenlenix.utils.PreferencesUtils2
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class VideoTipDialog : BaseDialogFragment() {

    private lateinit var noWarnCheckBox: CheckBox
    private lateinit var okBtn: Button

    private var confirmCallback: (() -> Unit)? = null

    /**
     * Shared preference key for the saved checkbox choice; show and the OK handler must use the
     * same key.
     */
    private val noWarnPrefKey = "noVideoTestWarn2"

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)

        view?.run {
            noWarnCheckBox = findViewById(R.id.cb_no_warn)
            okBtn = findViewById(R.id.ok_btn)
        }

        okBtn.onClick {
            //记录此次选择结果
            val noWarn = noWarnCheckBox.isChecked
            PreferencesUtils2.getDefaultSp(DoctorApp.getInstance())
                    .putBoolean(noWarnPrefKey, noWarn)

            confirmCallback?.invoke()

            dismiss()
        }
    }

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_video_tip

    fun setOnConfirm(callBack: (() -> Unit)?) {
        confirmCallback = callBack
    }

    override fun show(transaction: FragmentTransaction, tag: String?): Int {
        //如果已经被设置为不弹出弹窗，回调直接相应点击
        val noWrn = PreferencesUtils2.getDefaultSp(DoctorApp.getInstance()).getBoolean(noWarnPrefKey)

        // When suppressed, no fragment transaction is committed, and -1 is returned in place of a
        // back-stack id.
        return if (noWrn) {
            confirmCallback?.invoke()
            return -1
        } else {
            super.show(transaction, tag)
        }

    }
}
