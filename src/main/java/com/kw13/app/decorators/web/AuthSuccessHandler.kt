/*
 * Shows a fixed success toast for any response and ignores its data.
 */
package com.kw13.app.decorators.web

import com.zenlenix.utils.ToastUtils

object AuthSuccessHandler : (Any?) -> Unit {
    override fun invoke(data: Any?) {
        ToastUtils.show("授权成功")
    }
}
