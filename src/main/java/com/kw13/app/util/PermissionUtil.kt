/*
 * Runs a callback once read-storage permission is settled, first showing an explanation dialog
 * before the system request when needed.
 */
package com.kw13.app.util

import android.Manifest
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.tbruyelle.rxpermissions.RxPermissions

object PermissionUtil {

    fun checkReadPermission(activity: BusinessActivity, callback: () -> Unit) {
        val perms = RxPermissions(activity)
        // Either of these states skips the dialog and runs the callback immediately.
        if (perms.isRevoked(Manifest.permission.READ_EXTERNAL_STORAGE) || perms.isGranted(Manifest.permission.READ_EXTERNAL_STORAGE)) {
            callback.invoke()
        } else {
            val content = "当您使用APP时，会在资料编辑、病情咨询、信息发布时访问存贮权限，不授权上述权限，不影响APP其他功能使用。"
            DialogFactory.confirm(activity.supportFragmentManager, content, object : OnOkCancelClick {
                override fun onOk() {
                    RxPermissions(activity)
                            .request(Manifest.permission.READ_EXTERNAL_STORAGE).subscribe {
                                // The callback runs only when the request is granted; a denial
                                // ends silently.
                                if (it) {
                                    callback.invoke()
                                }
                            }
                }

                // Cancelling leaves the permission unrequested and never runs the callback.
                override fun onCancel() {

                }
            })
        }
    }

}
