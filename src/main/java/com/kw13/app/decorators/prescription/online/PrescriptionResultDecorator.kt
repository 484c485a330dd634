/*
 * Drives the screen shown after a prescription is submitted, adding follow-up actions to the host
 * activity. onViewCreated reads the launch bundle into from, fromIndependent, type and
 * prescriptionId, picks which buttons are visible, and starts background loads: the guide task
 * only for online type, the survey tip for every type except picture, and the result tip always.
 * The click handlers then use prescriptionId to check order state before web payment, fetch and
 * cache a QR code for scan payment, or hand off to WeChat sharing. qrcodeDialog and the bundle
 * values are set in onViewCreated, so the handlers depend on it having run first.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Activity
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.OnClick

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.ToastUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.MainDecorator
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.model.response.PrescriptionResultTip
import com.kw13.app.model.response.PrescriptionShareInfo
import com.kw13.app.model.response.WatchPrescriptionDetail
import com.kw13.app.util.WxShareUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.buried.BuriedManager
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import java.text.SimpleDateFormat

/**
 * Supplies its own layout and status bar color through the two Decorator hooks, and binds the
 * buttons by view id through the OnClick handlers below.
 */
class PrescriptionResultDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * Filled from the TYPE bundle key, defaulting to an empty string, and compared against
     * TYPE_ONLINE and TYPE_PIC to decide which loads run.
     */
    var type: String? = null
    /**
     * Stays 0 when the bundle has no "prescription_id"; the order detail, QR code, result tip and
     * WeChat calls all use it.
     */
    var prescriptionId = 0
    /**
     * Cached QR code address; null means scan_pay has not fetched it yet.
     */
    var qrcodeUrl: String? = null
    var fromIndependent = false

    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm")

    @OnClick(R.id.again_tv)
    fun again_tv() {
        if ("fromOnlinePrescribe" == from) {
            if (fromIndependent) {
                PrescriptionOpenHelper.startDefaultIndependentPrescription(decorated as Activity)
            } else {
                PrescriptionOpenHelper.startDefaultPrescription(decorated as Activity)
            }
        } else if ("fromTakePrescribe" == from) {
            if (fromIndependent) {
                PrescriptionOpenHelper.startPicIndependentPrescription(decorated as Activity)
            } else {
                PrescriptionOpenHelper.startPicPrescription(decorated as Activity)
            }
            // The photo event is recorded only on the picture path.
            KwDataEvent.onEvent("click_take_pic", null)
        }

        BuriedManager.onClickEven("a2032")


        // Finishing after the new screen starts takes this result screen off the back stack.
        activity.finish()
    }

    /**
     * Empty when the bundle lacks "from", so none of the origin branches match.
     */
    var from: String = ""


    @OnClick(R.id.home_tv)
    fun home_tv() {
        MainDecorator.gotoHome()
        BuriedManager.onClickEven("a2038")
        if ("fromWechatOnlinePrescribe" == from)
            KwDataEvent.onEvent("home_wechat_prescription_preview_submit_back", null)
    }

    @OnClick(R.id.finish_tv)
    fun finish_tv() {
        activity.finish()
    }

    /**
     * lateinit, so reading it before onViewCreated assigns it throws.
     */
    lateinit var qrcodeDialog: PrescribeQrcodeDialog
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Must be read before the visibility branches below, which depend on it.
        from = bundleArgs.getString("from") ?: ""

        fromIndependent = bundleArgs.getBoolean(FROM_INDEPENDENT)

        // Only the photo origin shows both again_tv and home_tv; the "fromMessage" branch and the
        // fallback do the same thing, relabelling finish_tv and again_tv and showing again_tv.
        if ("fromTakePrescribe" == from) {
            activity.findViewById<TextView>(R.id.again_tv).show()
            activity.findViewById<TextView>(R.id.home_tv).show()
        } else if ("fromMessage" == from) {
            activity.findViewById<TextView>(R.id.finish_tv).text = "返回"
            activity.findViewById<TextView>(R.id.again_tv).text = "返回"
            activity.findViewById<TextView>(R.id.again_tv).show()
        } else {
            activity.findViewById<TextView>(R.id.finish_tv).text = "返回"
            activity.findViewById<TextView>(R.id.again_tv).text = "返回"
            activity.findViewById<TextView>(R.id.again_tv).show()
        }
        qrcodeDialog = PrescribeQrcodeDialog(activity)

        type = bundleArgs.getString(TYPE, "");

        prescriptionId = bundleArgs.getInt("prescription_id", 0)

        // The other-pay row stays hidden unless the app-wide h5PayEnable flag is on.
        if (DoctorApp.getInstance().h5PayEnable) {
            activity.findViewById<RelativeLayout>(R.id.other_pay).show()
        }
        if (TYPE_ONLINE == type) {
            loadGuideTask()
        }
        if (TYPE_PIC != type) {
            loadSurveyTip()
        }
        fetchResultTip()


    }

    @OnClick(R.id.other_pay)
    fun other_pay() {
        showLoading()
        val action = simpleNetAction<WatchPrescriptionDetail> {
            onSuccess {

                if (it.prescription == null) {
                    toast("获取订单详情失败")
                } else {
                    if ("New" == it.prescription.state) {
                        toast("订单审核中")
                    } else if ("Canceled" == it.prescription.state) {
                        toast("订单已被取消")
                    } else {
                        SimpleWebViewDecorator.openOrderPay(activity, prescriptionId)
                    }
                }
                // The loading indicator is hidden on both success and error, whichever branch ran.
                hideLoading()
            }
            onError {
                hideLoading()
            }
        }
        DoctorHttp.api()
                .watchPrescriptionOrderDetail(prescriptionId)
                .compose(netTransformer())
                .subscribe(action)
    }

    /**
     * Shows loading and calls block only on success; on error it toasts and block never runs, so
     * the caller's follow-up is skipped.
     */
    private fun fetchShareInfo(orderId: Int, block: (PrescriptionShareInfo) -> Unit) {

        showLoading()
        DoctorHttp.api()
                .getPrescriptionQrCod(orderId)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<PrescriptionShareInfo>() {
                    override fun onSuccess(data: PrescriptionShareInfo) {
                        hideLoading()
                        block(data)
                    }

                    override fun onError(throwable: Throwable) {
                        // Calling super keeps the base class error handling before the local
                        // toast.
                        super.onError(throwable)
                        hideLoading()
                        ToastUtils.show("获取分享信息失败")
                    }
                })
    }

    /**
     * Runs without a loading indicator and shows the server's tip only when it is non-empty; an
     * empty response shows nothing.
     */
    private fun fetchResultTip() {
        DoctorHttp.api()
                .getPrescriptionResultTip("PrNum", prescriptionId)
                .compose(netTransformer())
                .subscribe(simpleNetAction<PrescriptionResultTip> {
                    onSuccess {
                        if (it.tips.isNotNullOrEmpty()) {
                            toast(it.tips!!, 1)
                        }
                    }
                })
    }

    @OnClick(R.id.scan_pay)
    fun scan_pay() {
        if (qrcodeUrl == null) {
            fetchShareInfo(prescriptionId) {
                qrcodeUrl = it.qrcode
                qrcodeDialog.loadQrCode(qrcodeUrl!!)
                qrcodeDialog.show()
            }
        } else {
            qrcodeDialog.show()
        }
    }

    @OnClick(R.id.wx_pay)
    fun wx_pay() {
        if (!WXHelper.isWXAppInstalled()) {
            ToastUtils.show("请先安装微信应用！")
            return
        }

        KwDataEvent.onEvent("home_wechat_prescription_preview_submit_send", null)

        BuriedManager.onClickEven("a2003")
        WxShareUtil.getOrderInfoAndShare(decorated as BusinessActivity, prescriptionId.toString())
    }

    /**
     * Builds a page share for the chat-session scene; the app logo is attached as thumbnail only
     * when the drawable is a BitmapDrawable, otherwise no bitmap is set.
     */
    private fun shareToWechat(pageUrl: String, title: String, desc: String) {
        val wxShareBean = WxShareBean()
        wxShareBean.pageUrl = pageUrl
        wxShareBean.reqType = "page"
        wxShareBean.pageTitle = title.safeValue()
        wxShareBean.pageDescription = desc.safeValue()
        val logo = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
        if (logo is BitmapDrawable) {
            wxShareBean.bitmap = logo.bitmap
        }
        wxShareBean.toReq(WxShareBean.SCENE_SESSION) { req -> sendWxRequest(req) }


        // The bus event is posted once the request has been handed to toReq.
        RxBus.get()
                .post("share_take_prescription_to_wechat", "")
    }

    /**
     * Requested only for the online type; failures are just printed, so no dialog appears.
     */
    private fun loadGuideTask() {
        DoctorHttp.api().getGuideTask("FirstCompletePrescription")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        if (data.firstCompletePrescription != null) {
                            showGuideDialog(data.firstCompletePrescription!!)
                        }
                    }

                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                })
    }

    private fun showGuideDialog(guideres: Task) {
        // Marks the task on the server before showing the dialog, and only when the task asks for
        // a popup.
        if (guideres.is_need_popup) {
            markGuideTaskComplete()
            GuideDialog(activity, guideres).show()
        }
    }

    private fun markGuideTaskComplete() {
        // Sends status "Unfinished" with a null third argument; both result and failure are
        // ignored apart from the stack trace.
        DoctorHttp.api().markGuideTask("FirstCompletePrescription", "Unfinished", null)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any?>() {
                    override fun onSuccess(data: Any?) {}
                    override fun onError(throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                })
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_perscription_result
    }

    // 获取调查tip
    private fun loadSurveyTip() {
        // Waits for the config through ConfigUtils; a missing prescription_survey hides the tip,
        // otherwise the tip shows its text and opens the survey page on tap.
        ConfigUtils.safeGetConfig(this, activity as BusinessActivity) { config->
            val surveyData = config.prescription_survey

            if (surveyData != null) {
                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).show()

                activity.findViewById<TextView>(R.id.tv_tip).text = surveyData.tip

                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).setOnClickListener {
                    SimpleWebViewDecorator.openWeb(activity, surveyData.url, "调查问卷")
                }

                activity.findViewById<ImageView>(R.id.iv_survey_close).setOnClickListener {
                    // The close icon tells the server the survey is finished, and only after
                    // success hides the tip and calls refreshConfig, so a failed call leaves the
                    // tip visible.
                    DoctorHttp.api()
                            .finishSurvey(surveyData.type)
                            .compose(netTransformer())
                            .subscribe(successNetAction {
                                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
                                ConfigUtils.refreshConfig(netLifecycleObserver, activity as BusinessActivity, null)
                            })
                }

            } else {
                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
            }

        }
    }

    override fun getStatusBarColor(): Int {
        return getResColor(R.color.window_bg_theme)
    }

    /**
     * TYPE and FROM_INDEPENDENT are bundle keys read in onViewCreated; TYPE_PIC and TYPE_ONLINE
     * are the values compared against TYPE.
     */
    companion object {
        const val TYPE_PIC = "picPrescribe"
        const val TYPE_ONLINE = "onlinePrescribe"
        const val TYPE = "type"
        const val TO_HOME = "toHome"
        const val FROM_INDEPENDENT = "from_independent"

        /**
         * Passed as the callback to toReq in shareToWechat, forwarding the built request to
         * WXHelper.
         */
        fun sendWxRequest(req: SendMessageToWX.Req) {
            WXHelper.sendReq(req)
        }
    }
}
