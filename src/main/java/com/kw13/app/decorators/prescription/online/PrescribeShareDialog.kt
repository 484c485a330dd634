/*
 * Bottom-sheet dialog that offers three ways to hand a prescription over for payment, each keyed
 * by prescribeId, which the caller must set before showing the sheet. The options are a WeChat
 * share through WxShareUtil, a QR code fetched from the server and shown in a nested
 * PrescribeQrcodeDialog, and an in-app web pay page opened only after the order's state is
 * checked. Each option dismisses the sheet first and then stops with a toast while prescribeId is
 * still -1. Network calls go through the owning BusinessActivity's netTransformer, with
 * showLoading before each request and hideLoading on both success and error.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Dialog
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.PrescriptionShareInfo
import com.kw13.app.util.WxShareUtil
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

class PrescribeShareDialog(decorator: BusinessActivity) : Dialog(decorator.activity, R.style.ActionSheetDialogStyle) {
    private lateinit var shareView: View
    private val businessActivity: BusinessActivity = decorator
    /**
     * -1 marks the id as unset, and every payment handler checks for it before making any request.
     * The constructor does not take this value, so it has to be assigned afterwards.
     */
    var prescribeId = -1

    /**
     * This dialog is built eagerly with the sheet, so every scan_pay tap reuses one instance. The
     * !! throws if the BusinessActivity has no activity at construction time.
     */
    private val qrcodeDialog: PrescribeQrcodeDialog = PrescribeQrcodeDialog(decorator.activity!!)

    init {
        shareView = inflate(context, R.layout.dialog_prescribe_share)
        shareView.findViewById<TextView>(R.id.btn_cancel).onClick {
            dismiss()
        }

        shareView.findViewById<LinearLayout>(R.id.wx_pay).onClick {
            // Dismissing happens before the id check, so the sheet closes even when the action is
            // then refused with a toast.
            dismiss()
            if (prescribeId == -1){
                ToastUtils.show("未知订单id,请重试")
            }else {
                // The WeChat share starts only if the WeChat app is installed; otherwise a toast
                // asks the user to install it.
                if (WXHelper.isWXAppInstalled()) {
                    WxShareUtil.getOrderInfoAndShare(businessActivity, prescribeId.toString())
                } else {
                    ToastUtils.show("请先安装微信应用！")
                }
            }
        }

        shareView.findViewById<LinearLayout>(R.id.scan_pay).onClick {
            dismiss()
            if (prescribeId == -1){
                ToastUtils.show("未知订单id,请重试")
            }else {
                // The QR dialog opens only inside the success callback. On failure,
                // requestPrescriptionQrCode shows its own toast and nothing opens.
                requestPrescriptionQrCode(prescribeId) {
                    qrcodeDialog.loadQrCode(it.qrcode)
                    qrcodeDialog.show()
                }
            }
        }

        shareView.findViewById<LinearLayout>(R.id.other_pay).onClick {
            dismiss()
            if (prescribeId == -1){
                ToastUtils.show("未知订单id,请重试")
            }else {
                businessActivity.showLoading()
                DoctorHttp.api().watchPrescriptionOrderDetail(prescribeId).compose(businessActivity.netTransformer())
                        .subscribe(simpleNetAction {
                            onSuccess {
                                if (it.prescription == null) {
                                    ToastUtils.show("获取订单详情失败")
                                } else {
                                    // Canceled, New and Closed each show only a toast. Any other
                                    // state string, including one not listed here, opens the web
                                    // pay page for prescribeId.
                                    when (it.prescription.state) {
                                        "Canceled" -> {
                                            ToastUtils.show("订单已取消")
                                        }
                                        "New" -> {
                                            ToastUtils.show("订单审核中")
                                        }
                                        "Closed" -> {
                                            ToastUtils.show("订单已关闭")
                                        }
                                        else -> {
                                            SimpleWebViewDecorator.openOrderPay(businessActivity.activity, prescribeId)
                                        }
                                    }
                                }
                                // This runs after the state branch on every success path,
                                // including the null-prescription toast, so the indicator is
                                // always cleared.
                                businessActivity.hideLoading()
                            }
                            onError {
                                // On error, only the loading indicator is cleared; this handler
                                // shows no toast of its own.
                                businessActivity.hideLoading()
                            }
                        })
            }
        }

        shareView.findViewById<TextView>(R.id.btn_cancel).onClick {
            dismiss()
        }

        setContentView(shareView)
        // These attributes are applied after setContentView: full width, height wrapped to the
        // content, and pinned to the bottom of the screen.
        val wl = window!!.attributes
        wl.width = WindowManager.LayoutParams.MATCH_PARENT
        wl.height = WindowManager.LayoutParams.WRAP_CONTENT
        wl.gravity = Gravity.BOTTOM
        window!!.attributes = wl

        // other_pay is made visible here only when the app-wide h5PayEnable flag is set; otherwise
        // it keeps the layout's visibility. setShowOtherPay can override this afterwards in either
        // direction.
        if (DoctorApp.getInstance().h5PayEnable) {
            shareView.findViewById<LinearLayout>(R.id.other_pay).show()
        }
    }

    /**
     * Shows loading, fetches PrescriptionShareInfo for the id and hands it to success after hiding
     * loading. On error it calls the base handler, hides loading and shows a failure toast, and
     * success is never called.
     */
    private fun requestPrescriptionQrCode(id: Int, success: (share: PrescriptionShareInfo) -> Unit) {
        businessActivity.showLoading()
        DoctorHttp.api().getPrescriptionQrCod(id).compose(businessActivity.netTransformer()).subscribe(object : SimpleNetAction<PrescriptionShareInfo>() {
            override fun onSuccess(data: PrescriptionShareInfo) {
                businessActivity.hideLoading()
                success(data)
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                businessActivity.hideLoading()
                ToastUtils.show("获取分享信息失败")
            }
        })
    }

    /**
     * Builds a page-type share for the chat scene. The app logo is attached as the thumbnail only
     * when it resolves to a BitmapDrawable.
     */
    private fun shareToWechat(pageUrl: String, title: String?, description: String?) {
        val shareBean = WxShareBean()
        shareBean.pageUrl = pageUrl
        shareBean.reqType = "page"
        shareBean.pageTitle = title.safeValue()
        shareBean.pageDescription = description.safeValue()
        val logo = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
        if (logo is BitmapDrawable) {
            shareBean.bitmap = logo.bitmap
        }
        shareBean.toReq(WxShareBean.SCENE_SESSION) {
            WXHelper.sendReq(it)
        }

        // The bus event is posted right after sendReq, without waiting for any result from WeChat.
        RxBus.get().post("share_take_prescription_to_wechat", "")
    }

    fun setShowOtherPay(isShowOtherPay: Boolean) {
        // shareView is assigned in init, so this is usable any time after construction.
        shareView.findViewById<LinearLayout>(R.id.other_pay).setVisible(isShowOtherPay)
    }
}
