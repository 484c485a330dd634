/*
 * Turns a load result into an action: on success it runs the supplied action, and on failure it
 * shows the message, passed through safeValue, as a toast.
 */
package com.kw13.app.decorators.prescription.online.delegate

import com.zenlenix.utils.ToastUtils
import com.kw13.app.extensions.safeValue

private class LoadResultListener constructor(
    private val onSuccess: () -> Unit
) : (Boolean, String?) -> Unit {

    override fun invoke(success: Boolean, message: String?) {

        if (success)
            onSuccess.invoke()
        else ToastUtils.show(message.safeValue())
    }
}
