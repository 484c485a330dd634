package com.kw13.app.model.bean

/**
 * The WeChat QR code image to bind the account with.
 */
class WechatQrcodeBean {
    var url: String? = null
}
