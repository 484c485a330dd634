/*
 * Shows a fixed prescription-signature alert whose single confirm button opens the doctor
 * signature web page and then dismisses the alert.
 */
package com.kw13.app.util

import android.content.Context
import android.content.DialogInterface

import com.kw13.app.DoctorConstants
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.dialog.AlertDialog

object CommonDialogFactory{

    /**
     * 跳转医生签名页面并关闭弹窗
     */
    private fun openSignPage(context: Context, dialog : DialogInterface, which: Int){
        SimpleWebViewDecorator.openDoctorSign(context, DoctorConstants.RequestCode.COMPLETE_DOCTOR_SIGN)
        dialog.dismiss()
    }

    fun showSignatureDialog(context: Context){
        // Only a confirm listener is set, so the alert offers a single action, and that action
        // leads to the signature page.
        AlertDialog.Builder(context)
            .setTitle("医生签名")
            .setContent("根据《处方管理办法》规定，医师开具处方需要增加医师签名式样，请补充您的医师签名")
            .setConfirmListener("去补充") { dialog, which ->
                openSignPage(context, dialog, which)
            }.create().show()
    }
}
