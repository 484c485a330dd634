/*
 * Broadcasts refresh_data with an empty payload and ignores whatever the success result holds.
 */
package com.kw13.app.decorators.patient

import com.hwangjr.rxbus.RxBus

internal object SaveCaseImgRefreshCallback : (Any?) -> Unit {
    override fun invoke(any: Any?) {
        RxBus.get().post("refresh_data", "")
    }
}
