/*
 * Lists three share kinds: sharePatient, shareWechat and shareQrcode.
 */
package com.kw13.app.view.dialog

enum class ShareType {
    sharePatient, shareWechat, shareQrcode
}
