/*
 * Shows a centered popup that loads an image verification code for a phone number and, on submit,
 * sends the typed code with that phone to request a captcha for the given request type. onCreate
 * binds the layout, fetches the first image and wires the close, refresh and submit buttons;
 * refresh fetches a new image and submit dispatches on requestType. Results leave through two
 * callbacks: normalCallback for Register, FindPassword and WechatBinding, and loginCallback, which
 * gets the raw response, for Login. When the server's message contains the fixed marker text, the
 * dialog stays open and swaps the description for an error text.
 */
package com.kw13.app.dialog

import android.view.View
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

class CodeVerifyDialog(
    mActivity: BaseActivity, private val decorator: BaseDecorator, private val phone: String,
    private val requestType: String,
    private val wechatCode: String? = null
) :
    CenterPopupView(mActivity) {
    /**
     * Null until onCreate binds the content view, and every access goes through safe calls, so
     * view updates are skipped while it is unbound.
     */
    var binding: DialogVerifyLoginBinding? = null
    override fun getImplLayoutId(): Int {
        return R.layout.dialog_verify_login
    }

    /**
     * The binding must be created first, because the image request callbacks and the click
     * listeners both read it.
     */
    override fun onCreate() {
        super.onCreate()
        binding = DataBindingUtil.bind(contentView)
        bindRequest()
        bindClickListeners()
    }

    private fun bindRequest() {
        requestSafeCheckCode(requestType)
    }

    private fun bindClickListeners() {
        binding?.apply {
            ivClose.setOnClickListener { onCloseClick(it) }
            tvRefresh.setOnClickListener { onRefreshClick(it) }
            tvSubmit.setOnClickListener { onSubmitClick(it) }
        }
    }

    /**
     * Lateinit, so it must be set through seNormalCallBack before a non-login submit succeeds, or
     * invoking it throws UninitializedPropertyAccessException.
     */
    private lateinit var normalCallback: () -> Unit
    fun seNormalCallBack(normalCallback: () -> Unit) {
        this.normalCallback = normalCallback
    }

    /**
     * The same rule holds on the login path; it receives the whole response so the caller can
     * inspect it.
     */
    private lateinit var loginCallback: ((JsonDataResponse<Any>) -> Unit)
    fun setLoginCallBack(loginCallback: ((JsonDataResponse<Any>) -> Unit)) {
        this.loginCallback = loginCallback
    }

    private fun showLoadingState() {
        decorator.showLoading()
    }

    private fun onRefreshClick(view: View) {
        requestSafeCheckCode(requestType)
    }


    private fun onSubmitClick(view: View) {
        requestByType(requestType)
    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * A type that matches none of the four branches sends no request and shows no loading
     * indicator.
     */
    private fun requestByType(type: String) {
        when (type) {
            "Register" -> requestCaptcha("Register")
            "Login" -> requestLoginCaptcha()
            "FindPassword" -> requestCaptcha("FindPassword")
            "WechatBinding" -> requestCaptcha("WechatBinding")
        }
    }

    /**
     * A non-null wechatCode selects the four-argument overload; the text of etPassword is sent as
     * the user's entry for the image code.
     */
    private fun requestCaptcha(type: String) {
        decorator.showLoading()
        val password = binding?.etPassword?.text.toString()
        if (wechatCode != null) {
            DoctorHttp.api().getCaptcha(phone, type, password, wechatCode)
        } else {
            DoctorHttp.api().getCaptcha(phone, type, password)
        }.compose(decorator.netTransformer())
            .subscribe(simpleNetAction {
                // The dialog closes before the caller is notified.
                onSuccess {
                    dismiss()
                    normalCallback()
                }
                // An error whose message contains the marker text keeps the dialog open with the
                // error description shown; any other error dismisses it without calling either
                // callback.
                onError {
                    if (it?.message?.contains("图形验证码") == true) {
                        binding?.tvDesc?.invisible()
                        binding?.tvDescError?.visible()
                    } else {
                        dismiss()
                    }
                }
                onFinish {
                    decorator.hideLoading()
                }
            })
    }


    /**
     * Loading starts on subscribe and is hidden separately in both the success and error branches,
     * since no onFinish is registered here.
     */
    private fun requestSafeCheckCode(type: String) {
        DoctorHttp.api().getSafeCheckCode(phone, type)
            .compose(decorator.netTransformer())
            .doOnSubscribe {
                showLoadingState()
            }
            .subscribe(simpleNetAction {
                onSuccess {
                    decorator.hideLoading()
                    // Besides loading the Base64 image, success resets the description to its
                    // normal state, which clears an earlier error shown by a failed submit.
                    binding?.ivVerify?.loadBase64(it.image)
                    binding?.tvDesc?.visible()
                    binding?.tvDescError?.invisible()
                }
                onError {
                    decorator.hideLoading()
                }
            })
    }


    /**
     * A raw Observer is used instead of simpleNetAction, so onNext receives each response and
     * checks its erroMsg here, while transport failures go to NetFailureAction.
     */
    private fun requestLoginCaptcha() {
        decorator.showLoading()
        DoctorHttp.api().getCaptcha(
            phone, "Login",
            binding?.etPassword?.text.toString()
        )
            .compose(decorator.netLifecycleObserver.normalTransformer())
            .subscribe(object : Observer<JsonDataResponse<Any>> {
                override fun onCompleted() {
                    decorator.hideLoading()
                }

                override fun onError(e: Throwable?) {
                    decorator.hideLoading()
                    NetFailureAction().call(e)
                }

                override fun onNext(t: JsonDataResponse<Any>) {
                    // Only the marker text keeps the dialog open, with a toast; any other
                    // response, including one carrying a different error message, dismisses it and
                    // reaches loginCallback.
                    t.erroMsg.let {
                        if (it.contains("图形验证码")) {
                            ToastUtils.show(t.erroMsg)
                            binding?.tvDesc?.invisible()
                            binding?.tvDescError?.visible()
                        } else {
                            dismiss()
                            loginCallback(t)
                        }
                    }
                }
            })
    }

}
