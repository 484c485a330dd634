/*
 * Bottom-sheet style dialog fragment that offers a choice of where a case image should come from.
 * Tapping the phone or history option runs the matching optional callback and then closes the
 * dialog, and cancel only closes it.
 */
package com.kw13.app.dialog

import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.FrameLayout
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

//病历图片目标选择弹窗
class PatientDetailUploadCaseImgDialog : BaseDialogFragment() {

    /**
     * Optional callbacks set by the caller before showing; if one is left null, its option only
     * dismisses.
     */
    var onPhone: (() -> Unit)? = null
    var onHistory: (() -> Unit)? = null

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)

        setDialogLayout(0)

        if (view == null) return
        view.findViewById<TextView>(R.id.tv_cancel).onClick { dismiss() }
        // Each option runs its callback before dismiss, and dismisses even when no callback is
        // set.
        view.findViewById<TextView>(R.id.tvPhone).onClick {
            if (onPhone != null) onPhone!!.invoke()
            dismiss()
        }
        view.findViewById<TextView>(R.id.tvHistory).onClick {
            if (onHistory != null) onHistory!!.invoke()
            dismiss()
        }
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_patient_detail_case_img
    }

    override fun setWindowLayout(window: Window?) {
        // Width is 98% of the screen, truncated to whole pixels (1080 px gives 1058), and height
        // wraps the content.
        window?.setLayout((DisplayUtils.getScreenWidth(DoctorApp.getInstance())*0.98).toInt(), FrameLayout.LayoutParams.WRAP_CONTENT)
    }
}
