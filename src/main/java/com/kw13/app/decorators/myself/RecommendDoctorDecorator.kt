/*
 * Runs the doctor-invitation screen: when the view is created it builds a two-item share dialog,
 * loads the invite link, doctor name and invite count, and asks the server whether to show an
 * inline guide tip. Tapping invite fills the share dialog from the loaded link and name. When a
 * share callback closes the dialog it sets shareDismissed, and the next onResume consumes that
 * flag and re-requests the same guide task after 250 ms. If that second response asks for a popup,
 * the task is reported as Unfinished and a GuideDialog is shown. Pending delayed requests and any
 * open GuideDialog are cleared in onDestroy.
 */
package com.kw13.app.decorators.myself

import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import butterknife.BindView
import butterknife.OnClick

import com.zenlenix.network.SimpleNetAction
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.doctor.DoctorWxShareDialog
import com.kw13.app.decorators.guide.GuideDialog
import com.kw13.app.decorators.guide.GuideTipHelper
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.GuideTask
import com.kw13.app.model.bean.Task
import com.kw13.app.model.response.GetRecommendInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.wxapi.WxShareBean

/**
 * 邀请医生
 */
class RecommendDoctorDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * Created in initShareDialog during onViewCreated, so inviteDoctor depends on the view having
     * been created first.
     */
    private lateinit var shareDialog: DoctorWxShareDialog
    /**
     * Set by either share callback and reset in onResume, so each completed share triggers at most
     * one popup request.
     */
    private var shareDismissed = false
    /**
     * Lets the first onResume pass without requesting the popup; only later resumes check
     * shareDismissed.
     */
    private var resumed = false
    private var guideDialog: GuideDialog? = null
    @BindView(R.id.task_tip_layout)
    lateinit var taskTip: View
    /**
     * Keeps its empty default until loadRecommendInfo succeeds, so an invite tapped before then
     * shares without a link or name.
     */
    private var recommendUrl: String = ""
    private var doctorName: String = ""
    /**
     * Bound to the main looper, so the delayed popup request runs on the UI thread; onDestroy
     * drops anything still queued.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Sends the same guide-task request as requestGuidePopup, but the response only drives the
     * inline tip; failures are just printed.
     */
    private fun requestGuideTip() {
        DoctorHttp.api().getGuideTask("FirstInvitationDoctor")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        if (data.firstInvitationDoctor != null) {
                            showGuideTip(data.firstInvitationDoctor!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    private fun requestGuidePopup() {
        DoctorHttp.api().getGuideTask("FirstInvitationDoctor")
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        if (data.firstInvitationDoctor != null) {
                            showGuideDialog(data.firstInvitationDoctor!!)
                        }
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    /**
     * Hides the inline tip and reports the task as Unfinished; the response body is ignored.
     */
    private fun markGuideTaskUnfinished() {
        taskTip.visibility = View.GONE
        DoctorHttp.api().markGuideTask("FirstInvitationDoctor", "Unfinished", null)
                .compose(netTransformer())
                .subscribe(object : SimpleNetAction<Any>() {
                    override fun onSuccess(data: Any?) {
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    @OnClick(R.id.close)
    fun back() {
        activity.finish()
    }

    @OnClick(R.id.invite_doctor)
    fun inviteDoctor() {
        // Builds the share payload from recommendUrl and doctorName as they stand at tap time.
        val wxShareBean = WxShareBean()
        wxShareBean.pageUrl = recommendUrl
        wxShareBean.reqType = "page"
        wxShareBean.pageTitle = "${doctorName}邀请你一起开通杏林云诊个人工作室"
        val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
        // The logo is attached only when it resolves to a BitmapDrawable; otherwise the share goes
        // out without an image.
        if (drawable is BitmapDrawable) {
            wxShareBean.bitmap = drawable.bitmap
        }
        wxShareBean.pageDescription = "我正在使用杏林云诊个人工作室，在这里可以方便地在线开方、管理新老患者、发送问诊单等，推荐你使用"
        shareDialog.wxShare = wxShareBean
        shareDialog.show()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentBgColor = ContextCompat.getColor(activity, R.color.bg_content)
        UserWindowCompat(activity).apply {
            statusBarTransparent()
            setLightStatusBars(false)
            setNavigationBarColor(contentBgColor)
        }
    }

    override fun onDestroy() {
        // Removes a popup request posted from onResume that has not yet run, so it cannot fire
        // after destruction.
        handler.removeCallbacksAndMessages(null)
        guideDialog?.apply {
            if (isShowing) {
                dismiss()
            }
        }
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Example: opening the screen sets resumed; sharing to a friend sets shareDismissed;
        // returning then posts requestGuidePopup 250 ms later and clears the flag.
        if (resumed) {
            // back from sharing: ask again whether the guide popup is due
            if (shareDismissed) {
                shareDismissed = false
                handler.postDelayed({ requestGuidePopup() }, 250)
            }
        } else {
            resumed = true
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initShareDialog()
        loadRecommendInfo()
        requestGuideTip()
    }

    private fun loadRecommendInfo() {
        showLoading()
        DoctorHttp.api().shareRecommend
                .compose(netTransformer())
                .subscribe(simpleNetAction<GetRecommendInfo> {
                    onSuccess {
                        val doctor = it?.doctor
                        recommendUrl = doctor?.recommend_url ?: ""
                        doctorName = doctor?.name ?: ""
                        val number = activity.findViewById<TextView>(R.id.number_tv)
                        // The count falls back to 0 when either the doctor or its count is null.
                        number.text = "已邀请（认证成功）：${doctor?.recommend_num ?: 0} 人"
                        hideLoading()
                    }
                    // A failed load closes the whole screen rather than leaving it without a link.
                    onError {
                        activity.finish()
                        hideLoading()
                    }
                })
    }

    private fun showGuideTip(task: Task) {
        val close = GuideTipHelper.getGuideTipClose(activity, "FirstInvitationDoctor")
        // The tip needs both the server's popup flag and no locally stored close; tapping close
        // stores that flag, so later visits skip the tip.
        if (task.is_need_popup && !close) {
            taskTip.visibility = View.VISIBLE
            val content = taskTip.findViewById<TextView>(R.id.tip_content)
            content.text = task.desc
            val close = taskTip.findViewById<ImageView>(R.id.tip_close)
            close.setOnClickListener {
                taskTip.visibility = View.GONE
                GuideTipHelper.setGuideTipClose(activity, "FirstInvitationDoctor", true)
            }
        } else {
            taskTip.visibility = View.GONE
        }
    }

    private fun showGuideDialog(task: Task) {
        if (task.is_need_popup) {
            // The task is reported as Unfinished before the duplicate check, so a repeat response
            // reports again even when no new dialog opens.
            markGuideTaskUnfinished()
            guideDialog?.apply {
                if (isShowing) {
                    // This return leaves showGuideDialog itself, since apply is inline, so an
                    // already-showing dialog is never replaced.
                    return
                }
            }
            guideDialog = GuideDialog(activity, task)
            guideDialog!!.show()
        } else {
            taskTip.visibility = View.GONE
        }
    }

    private fun initShareDialog() {
        shareDialog = DoctorWxShareDialog(activity)
        // Each item shares through its own channel, and its completion callback both closes the
        // dialog and arms the onResume popup check.
        shareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend, {
            shareDialog.shareToFriend {
                shareDialog.dismiss()
                shareDismissed = true
            }
        }))
        shareDialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone, {
            shareDialog.shareToPyq {
                shareDialog.dismiss()
                shareDismissed = true
            }
        }))
    }

    override fun getLayoutId(): Int = R.layout.activity_recommend_doctor

    @OnClick(R.id.invite_doctor_list)
    fun inviteDoctorList() {
        // Opens the invited-doctor list through IntentUtils' route string rather than an activity
        // class.
        IntentUtils.gotoActivity(activity, "invite/doctor/list")
    }
}
