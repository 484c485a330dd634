/*
 * Shows a centered popup that loads a check image for the given phone and request type, then sends
 * the user's typed answer back with the same phone. On creation it binds the layout and fetches
 * the image, and the refresh button fetches a new one. Submit picks a path by request type:
 * Register and FindPassword run the register callback on success, while Login hands the raw
 * response to the login callback. Both callbacks must be set before submit, because reading an
 * unassigned lateinit property throws. A response mentioning the image check keeps the dialog open
 * and shows the error hint.
 */
package com.kw13.app.dialog

import androidx.databinding.DataBindingUtil
import com.zenlenix.app.BaseActivity
import com.zenlenix.network.JsonDataResponse
import com.zenlenix.network.NetFailureAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.databinding.DialogVerifyLoginBinding
import com.kw13.app.extensions.invisible
import com.kw13.app.extensions.loadBase64
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.visible
import com.kw13.lib.base.BaseDecorator
import com.lxj.xpopup.core.CenterPopupView
import rx.Observer

class LoginVerifyDialog(
    mActivity: BaseActivity,
    val decorator: BaseDecorator,
    val phone: String,
    private val requestType: String
) : CenterPopupView(mActivity) {

    /**
     * Null until onCreate binds the content view; every access uses safe calls, so a response
     * arriving without a binding changes no views.
     */
    var binding: DialogVerifyLoginBinding? = null
    /**
     * Called on success by both the Register and FindPassword paths.
     */
    private lateinit var registerCallback: () -> Unit
    private lateinit var loginCallback: (JsonDataResponse<Any>) -> Unit

    override fun getImplLayoutId(): Int = R.layout.dialog_verify_login

    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(contentView)
        requestSafeCheckCode(requestType)
        binding?.ivClose?.setOnClickListener {
            dismiss()
        }
        binding?.tvRefresh?.setOnClickListener {
            requestSafeCheckCode(requestType)
        }
        binding?.tvSubmit?.setOnClickListener {
            // Any other request type makes submit do nothing.
            when (requestType) {
                "Register" -> requestCaptcha("Register")
                "FindPassword" -> requestCaptcha("FindPassword")
                "Login" -> requestLoginCaptcha()
            }
        }
    }

    fun setLoginCallBack(loginCallback: (JsonDataResponse<Any>) -> Unit) {
        this.loginCallback = loginCallback
    }

    fun setRegisterCallBack(registerCallback: () -> Unit) {
        this.registerCallback = registerCallback
    }

    /**
     * Loading is shown on subscribe and hidden on both success and error; a successful fetch also
     * swaps the error hint back to the normal description, clearing a previous failure.
     */
    private fun requestSafeCheckCode(requestType: String) {
        DoctorHttp.api()
            .getSafeCheckCode(phone, requestType)
            .compose(decorator.netTransformer())
            .doOnSubscribe {
                decorator.showLoading()
            }.subscribe(simpleNetAction {

            onSuccess {
                decorator.hideLoading()
                binding?.ivVerify?.loadBase64(it.image)
                binding?.tvDesc?.visible()
                binding?.tvDescError?.invisible()
            }

            onError {
                decorator.hideLoading()
            }
        })
    }

    private fun requestCaptcha(type: String) {
        decorator.showLoading()
        DoctorHttp.api()
            .getCaptcha(phone, type, binding?.etPassword?.text.toString())
            .compose(decorator.netTransformer())
            .subscribe(simpleNetAction {
                onSuccess {
                    dismiss()
                    registerCallback()
                }

                // Any other error closes the dialog without calling the register callback.
                onError {
                    // A wrong image captcha keeps the dialog open and shows the error hint
                    if (it?.message?.contains("图形验证码") == true) {
                        binding?.tvDesc?.invisible()
                        binding?.tvDescError?.visible()
                    } else {
                        dismiss()
                    }
                }

                // Hides the loading shown before the request, whichever way it ends.
                onFinish {
                    decorator.hideLoading()
                }
            })
    }

    private fun requestLoginCaptcha() {
        decorator.showLoading()
        DoctorHttp.api()
            .getCaptcha(phone, "Login", binding?.etPassword?.text.toString())
            .compose(decorator.netLifecycleObserver.normalTransformer())
            .subscribe(object : Observer<JsonDataResponse<Any>> {

                override fun onCompleted() {
                    decorator.hideLoading()
                }

                // Stream failures go to NetFailureAction; the dialog stays open and the login
                // callback is not called.
                override fun onError(e: Throwable?) {
                    decorator.hideLoading()
                    NetFailureAction().call(e)
                }

                override fun onNext(t: JsonDataResponse<Any>) {
                    // Same marker check as the register path, but here the message is also shown
                    // as a toast.
                    if (t.erroMsg.contains("图形验证码")) {
                        ToastUtils.show(t.erroMsg)
                        binding?.tvDesc?.invisible()
                        binding?.tvDescError?.visible()
                    } else {
                        dismiss()
                        // Runs after dismissal with the full response, so the caller handles any
                        // other error message itself.
                        loginCallback(t)
                    }
                }
            })
    }
}
