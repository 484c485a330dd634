package com.kw13.app.model.bean

/**
 * The result of an Alipay payment.
 */
class PayResult(val resultStatus: String?)
