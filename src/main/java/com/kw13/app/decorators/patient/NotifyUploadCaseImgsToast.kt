/*
 * Shows a fixed confirmation toast once the reminder request succeeds, ignoring the result value.
 */
package com.kw13.app.decorators.patient

import com.zenlenix.utils.ToastUtils

internal object NotifyUploadCaseImgsToast : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        ToastUtils.show("已提醒患者")
    }
}
