/*
 * Runs a screen where a doctor invites colleagues by sharing a link over WeChat. When the view is
 * created, it builds the share dialog and fetches the share link, doctor name and invite count,
 * closing the screen if that fails. It also fetches the "FirstInvitationDoctor" guide task to
 * decide whether to show an inline tip. A successful share sets a flag, and every later resume
 * with that flag set fetches the task again after a short delay, which may open a guide dialog and
 * report the task to the server. onDestroy cancels the pending delayed work and dismisses that
 * dialog.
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

class RecommnedDoctorDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * Assigned in initShareDialog from onViewCreated, and inviteDoctor uses it, so invite clicks
     * must come after view creation.
     */
    private lateinit var dialog: DoctorWxShareDialog
    /**
     * Never reset once set, so every later resume after one successful share refetches the guide
     * task.
     */
    private var shareSuccess = false //微信分享是否成功
    /**
     * Tells the first onResume, which follows creation, apart from later returns to this screen.
     */
    private var hasResumed = false
    private var guideDialog: GuideDialog? = null

    @BindView(R.id.task_tip_layout) lateinit var taskTip: View

    /**
     * Stays empty until loadRecommendInfo succeeds, so an invite tapped earlier carries an empty
     * page URL and a title with no name.
     */
    private var shareUrl = ""
    private var doctorName = ""
    /**
     * Bound to the main looper so the delayed guide fetch runs on the UI thread, and onDestroy can
     * cancel it.
     */
    private val uiHandler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        //设置状态栏 白字
        val color = ContextCompat.getColor(activity, R.color.bg_content)
        UserWindowCompat(activity).apply {
            statusBarTransparent()
            setLightStatusBars(false)
            setNavigationBarColor(color)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initShareDialog()
        loadRecommendInfo()
        loadGuideTipTask()
    }

    private fun initShareDialog() {
        dialog = DoctorWxShareDialog(activity)
        // Each item shares to its own target, and its success callback closes the dialog and sets
        // shareSuccess for onResume to see.
        val friendShareItem = DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
            dialog.shareToFriend {
                dialog.dismiss()
                shareSuccess = true
            }
        }
        dialog.addShareItem(friendShareItem)
        val pyqShareItem = DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
            dialog.shareToPyq {
                dialog.dismiss()
                shareSuccess = true
            }
        }
        dialog.addShareItem(pyqShareItem)

    }

    private fun loadRecommendInfo() {
        showLoading()
        DoctorHttp.api().shareRecommend.compose(netTransformer())
                .subscribe(simpleNetAction<GetRecommendInfo> {
                    onSuccess {
                        // A null response or doctor falls back to empty strings and a count of 0,
                        // so a missing recommend_num shows as 0 人.
                        shareUrl = it?.doctor?.recommend_url ?: ""
                        doctorName = it?.doctor?.name ?: ""
                        activity.findViewById<TextView>(R.id.number_tv).text = "已邀请（认证成功）：${it?.doctor?.recommend_num ?: 0} 人"
                        hideLoading()
                    }
                    onError {
                        //出现错误时直接退出界面
                        activity.finish()
                        hideLoading()
                    }
                })
    }

    @OnClick(R.id.invite_tv)
    fun inviteDoctor() {
        // A fresh bundle is built on each tap from the latest shareUrl and doctorName, and it
        // replaces any bundle from an earlier tap.
        WxShareBean().apply {
            pageUrl = shareUrl
            reqType = "page"
            pageTitle = "${doctorName}邀请你一起开通杏林医助个人工作室"
            val drawable = ContextCompat.getDrawable(DoctorApp.getInstance(), R.mipmap.icon_logo)
            // The logo bitmap is attached only when the drawable is a BitmapDrawable, and
            // otherwise no bitmap is set.
            if (drawable is BitmapDrawable) {
                bitmap = drawable.bitmap
            }
            pageDescription = "我正在使用杏林医助个人工作室，在这里可以方便地在线开方、管理新老患者、发送问诊单等，推荐你使用"
        }.let {
            dialog.wxShare = it
            dialog.show()
        }
    }

    @OnClick(R.id.invite_list)
    fun inviteDoctorList() {
        IntentUtils.gotoActivity(activity, "invite/doctor/list")
    }

    @OnClick(R.id.back)
    fun back() {
        activity.finish()
    }

    override fun onResume() {
        super.onResume()
        // The first resume only records itself, and each later resume with shareSuccess true posts
        // the guide fetch 250 ms later.
        if (hasResumed) {
            if (shareSuccess) {
                uiHandler.postDelayed({
                    loadGuideDialogTask()
                }, 250)
            }

        } else {
            hasResumed = true
        }

    }

    override fun onDestroy() {
        // A null token removes every pending post, so the delayed guide fetch cannot run after
        // destruction.
        uiHandler.removeCallbacksAndMessages(null)
        if (guideDialog != null && guideDialog!!.isShowing) guideDialog!!.dismiss()
        super.onDestroy()
    }

    private fun loadGuideTipTask() {
        // Requests the same task key as loadGuideDialogTask, but sends the result to the inline
        // tip instead of a dialog, and errors are only printed.
        DoctorHttp.api().getGuideTask("FirstInvitationDoctor").compose(netTransformer()).subscribe(
                object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        if (data.firstInvitationDoctor != null)
                            showTaskTip(data.firstInvitationDoctor!!)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    private fun loadGuideDialogTask() {
        DoctorHttp.api().getGuideTask("FirstInvitationDoctor").compose(netTransformer()).subscribe(
                object : SimpleNetAction<GuideTask>() {
                    override fun onSuccess(data: GuideTask) {
                        if (data.firstInvitationDoctor != null)
                            showGuideDialog(data.firstInvitationDoctor!!)
                    }

                    override fun onError(e: Throwable) {
                        e.printStackTrace()
                    }
                })
    }

    private fun showTaskTip(task: Task) {
        // The tip shows only when the server asks for a popup and the user has not closed it, and
        // closing it saves that choice under the same key so it stays hidden on later visits.
        val isTipClosed = GuideTipHelper.getGuideTipClose(activity, "FirstInvitationDoctor")
        if (task.is_need_popup && !isTipClosed) {
            taskTip.visibility = View.VISIBLE
            val tipContent = taskTip.findViewById<TextView>(R.id.tip_content)
            tipContent.text = task.desc
            taskTip.findViewById<ImageView>(R.id.tip_close).setOnClickListener {
                taskTip.visibility = View.GONE
                GuideTipHelper.setGuideTipClose(activity, "FirstInvitationDoctor", true)
            }
        } else {
            taskTip.visibility = View.GONE
        }
    }

    private fun showGuideDialog(task: Task) {

        if (task.is_need_popup) {
            // Reporting happens before the duplicate check, so a repeat resume reports the task
            // again even when the dialog is already showing.
            markGuideTaskComplete()
            if (guideDialog != null && guideDialog!!.isShowing) return
            guideDialog = GuideDialog(activity, task)
            guideDialog!!.show()
        } else {
            // A task that no longer needs a popup hides the inline tip.
            taskTip.visibility = View.GONE
        }
    }

    private fun markGuideTaskComplete() {
        taskTip.visibility = View.GONE
        // Sends the status "Unfinished" with a null third argument, ignores the result and only
        // prints errors.
        DoctorHttp.api().markGuideTask("FirstInvitationDoctor", "Unfinished", null).compose(netTransformer()).subscribe(object : SimpleNetAction<Any>() {
            override fun onSuccess(data: Any?) {
                //nothing
            }

            override fun onError(e: Throwable) {
                e.printStackTrace()
            }
        })
    }

    /**
     * Supplies the layout through Decorator.InstigateGetLayoutId.
     */
    override fun getLayoutId() = R.layout.activity_recommend_doctor
}
