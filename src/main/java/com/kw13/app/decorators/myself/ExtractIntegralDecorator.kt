/*
 * A withdrawal screen that shows the doctor's available credit as the input hint. It validates the
 * entered amount and submits it through extractIntegral. After a successful submit and an
 * acknowledged alert, it returns the amount to the caller as RESULT with RESULT_OK. start opens
 * the screen by route for a result under REQUEST_EXTRACT_INTEGRAL, so the caller's result handling
 * must match that code.
 */
package com.kw13.app.decorators.myself

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import butterknife.OnClick
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.lib.view.dialog.DialogFactory

/**
 * 提取积分
 */
class ExtractIntegralDecorator : TitleDecorator() {

    override fun getLayoutId(): Int {
        return R.layout.activity_extract_integral
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val doctor = DoctorApp.getDoctor()
        getActivity().findViewById<EditText>(R.id.input_integral_et).setHint("可提积分" + doctor.credit)

    }

    override fun getTitle(): String {
        return "提现"
    }

    @OnClick(R.id.commit_btn)
    fun commit() {
        // Two checks run before any request. Empty input shows "不能为空". The text is then parsed as
        // a float, and values below 1 are rejected, e.g. "0.5" gives 0.5 and is refused while "1"
        // passes.
        val amountStr = SafeValueUtils.getString(getActivity().findViewById<EditText>(R.id.input_integral_et))
        if (!CheckUtils.isAvailable(amountStr)) {
            ToastUtils.show("提取金额不能为空！")
            return
        }
        val amount = SafeValueUtils.toFloat(amountStr)
        if (amount < 1) {
            ToastUtils.show("提取金额不能小于1！")
            return
        }

        showLoading()
        DoctorHttp.api().extractIntegral(amount)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    // Hides loading before the base error handling runs.
                    override fun onError(e: Throwable?) {
                        hideLoading()
                        super.onError(e)
                    }

                    override fun onSuccess(data: Any?) {
                        hideLoading()
                        // The result is set and the activity finished only after the user
                        // dismisses the alert. The extra is the Float amount under the key
                        // "result".
                        DialogFactory.alert(decorated.supportFragmentManager, "您的提取积分申请提交成功，我们将尽快进行审核") {
                            val intent = Intent()
                            intent.putExtra(RESULT, amount)
                            decorated.setResult(Activity.RESULT_OK, intent)
                            decorated.finish()
                        }
                    }
                })

    }

    companion object {

        /**
         * Request code 1 shl 13, which is 8192.
         */
        const val REQUEST_EXTRACT_INTEGRAL = 1 shl 13
        const val RESULT = "result"

        fun start(activity: Activity) {
            activity.gotoActivityForResult("myself/integral_extract", REQUEST_EXTRACT_INTEGRAL)
        }
    }
}
