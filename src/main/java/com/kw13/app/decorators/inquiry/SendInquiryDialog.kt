/*
 * Bottom sheet that offers to send an inquiry either through the doctor's studio or to a WeChat
 * chat. init inflates the layout, wires the three buttons and sets the window to full width at the
 * bottom of the screen. The studio button runs the caller's onStudioClick. The WeChat button
 * dismisses the sheet and, if WeChat is installed, fetches a share URL and sends a page share.
 * Callers must set inquiry before the WeChat path or toPatientList runs, because both dereference
 * it with !!.
 */
package com.kw13.app.decorators.inquiry

import android.app.Activity
import android.view.Gravity
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.patient.PatientSendInquiryDecorator
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.response.GetFollowShare
import com.kw13.app.global.KwDataEvent
import com.zenlenix.utils.AppUtils
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.model.inquiry.InquiryListBean
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean

class SendInquiryDialog constructor(
    private val decorator: BaseDecorator) : BuriedDialog(decorator.activity, R.style.ActionSheetDialogStyle) {
    var inquiry: InquiryListBean.Inquiry? = null
    /**
     * Does nothing by default; the dialog still closes after calling it.
     */
    var onStudioClick: () -> Unit = {}

    init {
        val view = context.inflate(R.layout.dialog_send_inquiry)
        view.findViewById<TextView>(R.id.cancel_tv).setOnClickListener { dismiss() }
        view.findViewById<LinearLayout>(R.id.studio_patient_ll).setOnClickListener {
            this.onStudioClick()
            dismiss()
        }
        view.findViewById<LinearLayout>(R.id.wechat_ll).setOnClickListener {
            // The sheet closes first, so if WeChat is not installed it just closes and nothing is
            // sent.
            dismiss()
            if (WXHelper.isWXAppInstalled())
                sendToWechat()
        }
        setContentView(view)
        // The window layout parameters are changed after the content view is set, so the sheet
        // fills the width and sits at the bottom.
        val params = window!!.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        params.gravity = Gravity.BOTTOM
        window!!.attributes = params
        buriedName = "ShareDialog"
    }

    fun toPatientList() {
        PatientSendInquiryDecorator.actionStart(decorator.activity, inquiry!!)
    }

    private fun sendToWechat() {
        decorator.showLoading()
        // An inquiry with a null id is requested as "-1".
        DoctorHttp.api().getInquiryShare(inquiry!!.id ?: "-1")
                .compose(decorator.netTransformer())
                .subscribe(simpleNetAction<GetFollowShare> {
                    onSuccess {
                        val bean = WxShareBean()
                        bean.reqType = "page"
                        bean.pageUrl = it.url
                        // A mark_type of "FollowUp" selects the follow-up form title. Any other
                        // value, including null, selects the general inquiry form title.
                        val displayName = if ("FollowUp" == inquiry?.mark_type.safeValue()) {
                            "随访复诊单"
                        } else {
                            "问诊单"
                        }
                        bean.pageTitle = "${DoctorApp.getDoctor().name}医生的$displayName"
                        bean.pageDescription = "您好，为了更准确为您诊断，我需要了解以下问题，请如实回答。"
                        bean.bitmap = AppUtils.getAppIcon(decorator.activity)
                        // SCENE_SESSION targets a WeChat chat, and toReq passes the built request
                        // to WXHelper.sendReq.
                        bean.toReq(WxShareBean.SCENE_SESSION) { WXHelper.sendReq(it) }

                        // The OK result and the analytics event are recorded only in onSuccess,
                        // after the share request has been handed to WeChat.
                        decorator.setResult(Activity.RESULT_OK)
                        KwDataEvent.onEvent("inquiry_share_to_wechat", null)
                    }
                    onFinish {
                        // Hides the loading indicator that sendToWechat showed before the request.
                        decorator.hideLoading()
                    }
                })
    }
}
