/*
 * Shows a non-cancelable share dialog for the WxShareBean held in shareBean; show does nothing
 * while shareBean is null.
 */
package com.kw13.app.decorators.doctor

import androidx.appcompat.app.AppCompatActivity
import com.kw13.lib.view.dialog.ShareDialogF
import com.kw13.lib.wxapi.WxShareBean

class SecretePosterWxShare(private val activity: AppCompatActivity) {
    val mShareDialog: ShareDialogF =
        ShareDialogF().also { it.setCancelable(false) }
    var shareBean: WxShareBean? = null

    fun show() {
        shareBean?.let {
            mShareDialog.show(activity.supportFragmentManager, it)
        }
    }
}
