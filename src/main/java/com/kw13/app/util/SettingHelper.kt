/*
 * Saves one named setting on the server. It shows the decorator's loading state once the request
 * is subscribed, then runs callback from the result action; callback defaults to doing nothing.
 */
package com.kw13.app.util

import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.lib.base.BaseDecorator

object SettingHelper {

    fun setValue(
        decorator: BaseDecorator, field: String, value: String, callback: () -> Unit = {}
    ) {
        DoctorHttp.api()
            .setSetButton(field, value)
            .doOnSubscribe { decorator.showLoading() }
            .compose(decorator.netTransformer())
            .subscribe(hideLoadingNetAction(decorator) {
                callback.invoke()
            })
    }
}
