package com.kw13.app.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import com.kw13.app.model.bean.AuthResult
import com.kw13.app.model.bean.PayResult

/**
 * Alipay authorisation and payment for the app. The Alipay client (and its SDK) is not on this host: authV2 checks for
 * the client the way the app checks for WeChat and, without it, reports the error to the callback.
 */
class AliUtils(private val callBack: AliCallBack) {

    fun authV2(authInfo: String, activity: Activity) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"))
        if (intent.resolveActivity(activity.packageManager) == null) {
            callBack.onError("请先安装支付宝")
            return
        }
        activity.startActivity(intent.putExtra("authInfo", authInfo))
    }

    interface AliCallBack {
        fun onPayCallBack(result: PayResult)
        fun onAuthCallBack(result: AuthResult)
        fun onError(msg: String)
    }
}
