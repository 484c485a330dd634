/*
 * Shows a fixed guide layout in a dialog that uses the bottom-sheet design theme, with its window
 * set to 250dp wide and as tall as the screen is wide. The close icon dismisses it. The layout is
 * inflated and sized in onCreate, after the superclass has set the dialog up.
 */
package com.kw13.app.decorators.certificate

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.widget.ImageView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick

/**
 * 认证示例弹框
 */
class DoctorCertIconGuideDialog(context: Context) : Dialog(context,R.style.Theme_Design_BottomSheetDialog){

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val view = context.inflate(R.layout.dialog_doctor_cert_icon_guide)
        setContentView(view)
        val wlp = window!!.attributes
        wlp.width = DisplayUtils.dpToPxInt(getContext(), 250) // 设置宽度
        wlp.height = DisplayUtils.getScreenWidth(getContext()) // 设置高度
        window!!.attributes = wlp

        view.findViewById<ImageView>(R.id.ivClose).onClick {
            dismiss()
        }
    }

}
