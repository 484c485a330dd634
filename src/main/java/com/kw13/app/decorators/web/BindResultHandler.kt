/*
 * Reports a SaveOpenIdResult as a toast. It shows a fixed success text when is_success is true,
 * and the result's msg otherwise.
 */
package com.kw13.app.decorators.web

import com.zenlenix.utils.ToastUtils
import com.kw13.app.model.bean.SaveOpenIdResult

object BindResultHandler : (SaveOpenIdResult) -> Unit {
    override fun invoke(result: SaveOpenIdResult) {
        showBindResult(result)
    }

    private fun showBindResult(result: SaveOpenIdResult) {
        if (result.is_success) {
            ToastUtils.show("绑定成功")
        } else {
            ToastUtils.show(result.msg)
        }
    }
}
