/*
 * Helpers that check the doctor's verification state before a screen continues.
 * checkWechatBindState shows loading and requests the bind info. Loading is hidden on both error
 * and success. A verified result runs the callback. An unverified result shows a confirm dialog
 * built from the server message, whose OK button opens the certification page. A separate prompt
 * offers WeChat binding and runs a supplied function on confirm.
 */
package com.kw13.app.decorators.myself

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.model.bean.WechatBindResult
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick

/**
 * 常用检查。
 */
internal class CommonCheckHelper {
    companion object {

        /**
         * Cancel does nothing. OK opens the certification page through
         * SimpleWebViewDecorator.openCert with false.
         */
        fun showAuthDialog(activity: BusinessActivity, msg: String, button: String) {
            DialogFactory.confirm(activity.supportFragmentManager,
                    msg,
                    activity.getString(R.string.cancel),
                    button,
                    object : OnOkCancelClick {
                        override fun onCancel() {

                        }

                        override fun onOk() {
                            SimpleWebViewDecorator.openCert(activity, false)
                        }
                    }
            )
        }

        /**
         * 检查微信绑定状态
         */
        fun checkWechatBindState(activity: BusinessActivity, callback: () -> Unit) {
            activity.showLoading()
            DoctorHttp.api().getWechatBindInfo().compose(activity.netTransformer())
                    .subscribe(object : SimpleNetAction<WechatBindResult>() {
                        // Runs the base error handling first, then hides loading and shows a
                        // failure toast; the callback is not run.
                        override fun onError(e: Throwable) {
                            super.onError(e)
                            activity.hideLoading()
                            ToastUtils.show("获取微信绑定信息失败")
                        }

                        override fun onSuccess(data: WechatBindResult) {
                            activity.hideLoading()
                            // The callback runs only when is_verify is true. Otherwise the button
                            // reads goto_see if is_show is true and goto_upload if not, and
                            // data.msg becomes the dialog text.
                            if (!data.is_verify){
                                //认证未通过
                                val button = if (data.is_show) activity.getString(R.string.goto_see)
                                else activity.getString(R.string.goto_upload)
                                showAuthDialog(activity, data.msg, button)
                            }else {
                                callback()
                            }
                        }
                    })
        }

        /**
         * 显示微信绑定意见框
         * 显示绑定弹框
         */
        private fun showWechatBindDialog(activity: BusinessActivity, function: () -> Unit) {
            // Offers WeChat binding for withdrawals to WeChat change. Confirm runs function, and
            // "暂不绑定" closes the dialog with no action.
            val supportFragmentManager = activity.supportFragmentManager
            DialogFactory.confirm(
                    supportFragmentManager,
                    "您还未绑定微信，绑定后可提现至微信零钱",
                    "暂不绑定",
                    "立即绑定",
                    object : OnOkCancelClick {
                        override fun onOk() {
                            function()
                        }

                        override fun onCancel() {

                        }

                    }
            )
        }
    }
}
