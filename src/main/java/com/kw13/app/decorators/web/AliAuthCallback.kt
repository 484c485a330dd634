/*
 * Handles the results of an AliUtils authorization. A successful auth sends its auth code to
 * bindAliAccount through the decorator's net transformer. The loading indicator shows on subscribe
 * and hides on completion or error, and AuthNetActionConfigurer handles the response. Error
 * messages become toasts, and pay results are ignored.
 */
package com.kw13.app.decorators.web

import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.AuthResult
import com.kw13.app.model.bean.PayResult
import com.kw13.app.util.AliUtils

class AliAuthCallback(private val decorator: SimpleWebViewDecorator) : AliUtils.AliCallBack {

    override fun onPayCallBack(result: PayResult) {
    }

    override fun onAuthCallBack(result: AuthResult) {
        DoctorHttp.api().bindAliAccount(result.authCode)
            .compose(decorator.netTransformer())
            .doOnSubscribe { decorator.showLoading() }
            .doOnCompleted { decorator.hideLoading() }
            .doOnError { decorator.hideLoading() }
            .subscribe(simpleNetAction(AuthNetActionConfigurer))
    }

    override fun onError(msg: String) {
        ToastUtils.show(msg)
    }
}
