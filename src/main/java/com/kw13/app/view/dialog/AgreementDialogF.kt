/*
 * A dialog offering two agreement links and a cancel button. Each link opens its page through
 * SimpleWebViewDecorator with the hosting activity and then closes the dialog.
 */
package com.kw13.app.view.dialog

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class AgreementDialogF : BaseDialogFragment() {
    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_agreement
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        setDialogLayout(0)

        // The view may be null here, in which case no click handlers are set.
        if (view != null) {
            view.findViewById<TextView>(R.id.serviceAgreement).onClick {
                SimpleWebViewDecorator.openServiceAgreement(requireActivity())
                dismiss()
            }
            view.findViewById<TextView>(R.id.softwareAgreement).onClick {
                SimpleWebViewDecorator.openSoftwareAgreement(requireActivity())
                dismiss()
            }
            view.findViewById<TextView>(R.id.tvCancel).onClick {
                dismiss()
            }
        }
    }

    override fun setWindowLayout(window: Window?) {
        // Width is 98% of the screen width, truncated; for example, 1080 px gives 1058.
        window?.setLayout(
            (DisplayUtils.getScreenWidth(DoctorApp.getInstance()) * 0.98).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * No title bar, using the ActionSheetDialogStyle theme.
     */
    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }
}
