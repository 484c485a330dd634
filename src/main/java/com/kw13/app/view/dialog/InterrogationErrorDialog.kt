/*
 * Shows the fixed dialog_interrogation_faile layout, whose only wiring is iv_close dismissing it.
 * Since nothing is handed in, it does not close itself on restore as the others do.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class InterrogationErrorDialog : BaseDialogFragment() {

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.iv_close).onClick {
            dismiss()
        }
    }


    override fun getContentViewLayoutResId(): Int = R.layout.dialog_interrogation_faile
}
