/*
 * Runs a one-to-one video call screen for a patient in two modes chosen by launchType,
 * "consultation" and "interrogation". onPreCreate reads the launch bundle, picks the matching
 * call-holder singleton and the target id, and onViewCreated wires the buttons and binds the
 * target, dialing only when no call is in progress. Between onStart and onStop a LiveData observer
 * turns each TRTCState into a UI change or a close, and onStop moves a live call to a floating
 * window or a notification. RxBus hand-up events from the floating window set flags that onStart
 * acts on, and every close funnels through finishConsultation, which clears holder state, stops
 * rendering and finishes the activity.
 */
package com.kw13.app.decorators.trtc

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.media.MediaPlayer
import android.os.Bundle
import android.provider.Settings
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.zenlenix.app.AppManager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.InterrogationControlTagActivity
import com.kw13.app.R
import com.kw13.app.VideoTagActivity
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.toast
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.TRTCState
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.kw13.lib.widget.XCRoundRectImageView
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {
    lateinit var container: View
    var patient: PatientBean? = null
    var launchType: String? = null
    var mediaPlayer: MediaPlayer? = null
    /**
     * Guards showConnected so its view setup and timer start run once; stopRendering clears it so
     * the next connect redoes the setup.
     */
    var rendering = false
    lateinit var mTRTCCallHolder: BaseTRTCCallHolder
    /**
     * Set by a call timeout or a floating-window timeout hand-up; when true, a later USER_LEAVE or
     * CALL_END closes the screen without the finish screen.
     */
    var timedOut = false
    /**
     * Stays empty until onPreCreate finds a patient; every dial and remote render is skipped while
     * CheckUtils.isAvailable rejects it.
     */
    var targetId: String = ""
    /**
     * -1 means nothing pending; the PENDING_* constants record why the screen was left, onStart
     * resets it, and onStop checks PENDING_PERMISSION to skip its toast.
     */
    var pendingAction = -1
    /**
     * True means the next swapVideoViews call makes tvx_small the full-screen view.
     */
    var isSmallFullScreen = true
    var controlsVisible = true
    /**
     * Raised by the floating-window hand-up events while this screen is in the background; onStart
     * consumes it by ending the call.
     */
    var handUpPending = false
    override fun getLayoutId(): Int {
        return R.layout.activity_video_consultation
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view
        // Observed with the activity as lifecycle owner, so timer updates stop reaching this view
        // once the activity is destroyed.
        VideoConnectTimeCount.connectTime.observe(decorated, Observer { updateCallTime(it) })
        // Runs minimizeToFloatingWindow and then finishes the activity only when the overlay
        // permission check passes; otherwise a dialog offers the system overlay settings.
        container.findViewById<ImageView>(R.id.iv_window).onClick { confirmWindowPermission { minimizeToFloatingWindow();decorated.finish() } }
        container.findViewById<LinearLayout>(R.id.lly_change_camear).onClick { mTRTCCallHolder.switchCamera() }
        container.findViewById<ImageView>(R.id.iv_close).onClick { endCall2() }
        // Toggles the control panel, with controlsVisible tracking the current state.
        container.findViewById<LinearLayout>(R.id.lly_write).onClick {
            if (controlsVisible) {
                container.findViewById<LinearLayout>(R.id.lly_control_holder).hide()
            } else {
                container.findViewById<LinearLayout>(R.id.lly_control_holder).show()
            }
            controlsVisible = !controlsVisible
        }
        container.findViewById<TextView>(R.id.tv_support).onClick {
            ensureWindowPermission {
                pendingAction = PENDING_SUPPORT
                patient?.let { InterrogationSupportDecorator.start(decorated, it) }
            }
        }
        container.findViewById<TextView>(R.id.tv_online_prescription).onClick {
            ensureWindowPermission {
                pendingAction = PENDING_PRESCRIPTION
                patient?.let {
                    InterrogationDataUtil.getInstance().interrogationSubCacheData.let { subCacheData ->
                        if (subCacheData != null && subCacheData.accountId == it.patientId && subCacheData.subPrescription) {
                            ToastUtils.show("已为患者开了处方")
                        } else {
                            // onActivityResult reports this request code as a submitted prescription.
                            PrescriptionOpenHelper.startDefaultPrescriptionForInterrogation(decorated, patient!!, InterrogationControlTagActivity::class.java, DoctorConstants.RequestCode.INTERROGATION_PERSCRIPTION)
                        }
                    }
                }
            }
        }
        // A missing patient closes the screen at once; bindTargetInfo below still runs, but its
        // patient block does nothing.
        if (patient == null) {
            finishConsultation()
            ToastUtils.show("目标用户不能为空")
        }
        bindTargetInfo()
    }

    private fun bindTargetInfo() {
        // Clears any state left in the shared holder before the target is bound.
        mTRTCCallHolder.clearState()
        patient?.let {
            container.findViewById<TextView>(R.id.tv_target_name).text = it.name.safeValue("患者")
            container.findViewById<XCRoundRectImageView>(R.id.iv_target_img).loadImg(it.avatar)
            // Any other launchType matches no branch and keeps the layout's default buttons and
            // text.
            when (launchType) {
                "consultation" -> {
                    container.findViewById<ImageView>(R.id.iv_close).setVisible(true)
                    container.findViewById<ImageView>(R.id.iv_window).show()
                    container.findViewById<TextView>(R.id.tv_video_desc).text = "正在等待对方接受邀请…"
                    playCallMusic()
                }
                "interrogation" -> {
                    container.findViewById<ImageView>(R.id.iv_close).setVisible(false)
                    container.findViewById<ImageView>(R.id.iv_window).hide()
                    container.findViewById<TextView>(R.id.tv_video_desc).text = "视频通话连接中…"
                }
            }
            // Dials only when the holder is not already on a call, so coming back from the
            // floating window does not redial the patient.
            if (!mTRTCCallHolder.isOnCalling() && CheckUtils.isAvailable(targetId)) {
                mTRTCCallHolder.call(targetId, netLifecycleObserver)
            }
            TRTCRestartVideoUtil.getInstance().updateTarget(it, launchType.safeValue(), mTRTCCallHolder.currentDoctorId)
            // Before connection the local preview fills the big view; showConnected later gives
            // that view to the remote stream.
            mTRTCCallHolder.renderLocalVideo(container.findViewById(R.id.tvx_big))
        }
    }

    /**
     * Returning true consumes the back press; the call ends only once the dialog is confirmed.
     */
    override fun onBack(): Boolean {
        DialogFactory.confirm(decorated.supportFragmentManager, "您确定要结束视频问诊?") {
            endCall2()
        }
        return true
    }

    /**
     * Kept as a field so onStop can remove exactly the instance that onStart added.
     */
    private val trtcStateObserver = Observer<TRTCState?> { t: TRTCState? -> onCallStateChanged(t) }

    private fun onCallStateChanged(state: TRTCState?) {
        state?.let {
            when (it.type) {
                // A cancelled call always closes without the finish screen.
                TRTCState.CANCEL -> {
                    finishConsultation()
                }
                // For USER_LEAVE and CALL_END, the finish screen opens only for an interrogation
                // that did not time out. timedOut is set by TIME_OUT and by the floating window's
                // timeout hand-up.
                TRTCState.USER_LEAVE, TRTCState.CALL_END -> {
                    finishConsultation(
                            launchType == "interrogation" && !timedOut)
                }
                TRTCState.LINE_BUSY -> {
                    toast("患者正在通话中,请稍后再试")
                    finishConsultation()
                }
                TRTCState.REJECT -> {
                    toast("患者拒绝接通视频")
                    finishConsultation()
                }
                //视频通话开始
                TRTCState.USER_AUDIO_OPEN -> {
                    showConnected()
                }
                //呼叫超时
                TRTCState.TIME_OUT -> {
                    when (launchType) {
                        "interrogation" -> {
                            RxBus.get().post("video_interrogation_error", "")
                            toast("通话连接超时")
                            timedOut = true
                            // timedOut is set before ending the call, so a later USER_LEAVE or
                            // CALL_END state closes without the finish screen.
                            endCall2("net")
                        }
                        "consultation" -> {
                            toast("呼叫超时")
                            finishConsultation()
                        }
                    }

                }
                // Restarts the ringing sound; playCallMusic resumes an existing player instead of
                // making a new one.
                TRTCState.CALL_SUCCESS -> {
                    playCallMusic()
                }
                //网络异常
                TRTCState.NET_EXCEPTION -> {
                    // endCall2 closes the screen itself only for consultations, so an
                    // interrogation screen stays open until a later state closes it.
                    toast("网络异常，请稍后再试")
                    endCall2()
                }
            }
        }
    }

    /**
     * Runs on every connectTime change once VideoConnectTimeCount starts counting in
     * showConnected.
     */
    private fun updateCallTime(time: Long) {
        container.findViewById<TextView>(R.id.tv_time).text = TimeUtils.formatTimeS(time)
    }

    /**
     * The player is built once from the bundled asset and loops; later calls only resume it if it
     * is not playing, for example after onStop paused it. Any failure while setting it up is
     * printed and swallowed, and the player field stays set.
     */
    private fun playCallMusic() {
        if (mediaPlayer == null) {
            mediaPlayer = MediaPlayer()
            try {
                decorated.resources.assets.openFd("usercallmusic.mp3").use { fd ->
                    mediaPlayer?.setDataSource(fd.fileDescriptor, fd.startOffset, fd.length)
                }
                mediaPlayer?.isLooping = true
                mediaPlayer?.prepare()
                mediaPlayer?.start()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            if (mediaPlayer?.isPlaying == false) {
                mediaPlayer?.start()
            }
        }
    }

    /**
     * Rendering stops even when patient is null, in which case no floating window starts.
     */
    fun minimizeToFloatingWindow() {
        stopRendering()
        patient?.let {
            VideoAlertWindowService.start(decorated, it, launchType.safeValue())
        }
    }

    /**
     * Switches the screen from the ringing layout to the connected layout: stops the ringing,
     * shows the connected controls for the current mode, puts the remote stream in the big view
     * and the local preview in the small one, and starts the call timer.
     */
    private fun showConnected() {
        if (rendering) {
            return
        }
        mediaPlayer?.apply {
            if (isPlaying) {
                stop()
            }
        }
        container.findViewById<LinearLayout>(R.id.lly_target_info_holder).setVisible(false)
        container.findViewById<Group>(R.id.g_connected).setVisible(true)
        container.findViewById<ImageView>(R.id.iv_close).setVisible(true)
        container.findViewById<TXCloudVideoView>(R.id.tvx_small).setVisible(true)
        container.findViewById<TextView>(R.id.tv_hand_close_state).text = "挂断"
        when (launchType) {
            "consultation" -> {
                container.findViewById<LinearLayout>(R.id.lly_write).hide()
                container.findViewById<ImageView>(R.id.iv_window).show()
            }
            "interrogation" -> {
                container.findViewById<ImageView>(R.id.iv_window).hide()
                container.findViewById<LinearLayout>(R.id.lly_write).show()
                container.findViewById<LinearLayout>(R.id.lly_control_holder).show()
            }
        }
        // Draws the remote stream into tvx_big, the view that held the local preview before
        // connection.
        if (CheckUtils.isAvailable(targetId)) {
            mTRTCCallHolder.renderRemoteVideo(targetId, container.findViewById(R.id.tvx_big))
        }
        // 100 ms later the local preview is stopped and restarted in tvx_small, moving it out of
        // the big view.
        container.postDelayed({
            restartLocalPreview()
        }, 100)
        VideoConnectTimeCount.startCount()
        // From here on, a tap on the small view swaps the two views.
        container.findViewById<TXCloudVideoView>(R.id.tvx_small).onClick { swapVideoViews() }
        rendering = true
    }

    /**
     * Called before a floating window takes over and on every close; resetting rendering lets
     * onStart rebuild the connected layout.
     */
    private fun stopRendering() {
        mTRTCCallHolder.stopRenderLocalVideo()
        if (CheckUtils.isAvailable(targetId)) {
            mTRTCCallHolder.stopRenderRemoteVideo(targetId)
        }
        rendering = false
    }

    private fun restartLocalPreview() {
        mTRTCCallHolder.stopRenderLocalVideo()
        mTRTCCallHolder.renderLocalVideo(container.findViewById(R.id.tvx_small))
    }


    /**
     * The overlay is 129 x 212 dp at the top end corner, 11 dp from the end edge and 66 dp from
     * the top. On the first tap tvx_small becomes full screen and tvx_big becomes the overlay,
     * brought to front so it draws above; the second tap swaps them back.
     */
    private fun swapVideoViews() {
        val lpSmall = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT)
        val lpBig = FrameLayout.LayoutParams(DisplayUtils.dip2px(activity, 129),
                DisplayUtils.dip2px(activity, 212))
        lpBig.gravity = Gravity.END or Gravity.TOP
        lpBig.marginEnd = DisplayUtils.dip2px(activity, 11);
        lpBig.topMargin = DisplayUtils.dip2px(activity, 66);

        if (isSmallFullScreen) {
            container.findViewById<TXCloudVideoView>(R.id.tvx_small).layoutParams = lpSmall
            container.findViewById<TXCloudVideoView>(R.id.tvx_big).layoutParams = lpBig
            container.findViewById<TXCloudVideoView>(R.id.tvx_big).bringToFront()
        } else {
            container.findViewById<TXCloudVideoView>(R.id.tvx_big).layoutParams = lpSmall
            container.findViewById<TXCloudVideoView>(R.id.tvx_small).layoutParams = lpBig
            container.findViewById<TXCloudVideoView>(R.id.tvx_small).bringToFront()
        }
        this.isSmallFullScreen = !isSmallFullScreen;
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results that are not RESULT_OK show nothing.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.INTERROGATION_PERSCRIPTION -> {
                    ToastUtils.show("提交成功")
                }
                DoctorConstants.RequestCode.INTERROGATION_SUPPORT -> {
                    ToastUtils.show("保存成功")
                }
            }
        }
    }

    /**
     * Only sets a flag; the call itself ends in onStart when this screen comes back.
     */
    @Subscribe(tags = [Tag("window_hand_up")])
    fun alertWindowHandUpHandler(actionf: String) {
        handUpPending = true
    }

    /**
     * Does what the TIME_OUT branch does for an interrogation, marking the timeout and posting the
     * error event, but leaves ending the call to onStart.
     */
    @Subscribe(tags = [Tag("window_hand_up_time_out")])
    fun alertWindowTimeOutHandUpHandler(actionf: String) {
        timedOut = true
        handUpPending = true
        RxBus.get().post("video_interrogation_error", "")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).statusBarTransparent()
    }

    override fun onPreCreate() {
        super.onPreCreate()

        // Registered here and unregistered in onDestroy, so floating-window events reach this
        // decorator for its whole lifetime.
        RxBus.get().register(this)
        val bundle = bundleArgs
        if (bundle != null) {
            patient = bundle.getParcelable(PARAM_TARGET_INFO)
            // An absent launch type counts as "consultation", which also picks the consultation
            // holder below.
            launchType = bundle.getString(PARAM_LAUNCH_TYPE, "consultation")
            mTRTCCallHolder = if (launchType == "consultation") {
                ConsultationTRTCCallHolder.getInstance()
            } else {
                InterrogationTRTCCallHolder.getInstance()
            }
            // The holder is initialized only when it is not already set up and the bundle carries
            // a doctor id; -1 means none was passed.
            if (!mTRTCCallHolder.hasInit()) {
                val doctorId = bundle.getInt("interrogation_doctor_id", -1)
                if (doctorId != -1) {
                    mTRTCCallHolder.init(DoctorApp.getInstance(), doctorId)
                }
            }
        }
        patient?.let {
            // Consultations dial the patient's id, while "interrogation" and any other type dial
            // patientId.
            targetId = when (launchType) {
                "consultation" -> it.id.safeValue()
                "interrogation" -> it.patientId.safeValue()
                else -> it.patientId.safeValue()
            }
        }

    }

    override fun onStart() {
        super.onStart()
        // The screen is visible again, so the background notification and floating window are
        // removed.
        mTRTCCallHolder.hideVideoNotification()
        VideoAlertWindowService.hide(decorated)
        pendingAction = -1
        mTRTCCallHolder.getTRTCState().observe(decorated, trtcStateObserver)
        // Checked in order: a hand-up from the floating window ends the call with reason "net"; a
        // connected call gets the connected layout; a call that is no longer in progress closes,
        // with the finish screen only for interrogations; otherwise the call is still ringing and
        // the local preview goes back into the big view.
        if (handUpPending) {
            endCall2("net")
            handUpPending = false
        } else if (mTRTCCallHolder.isConnected()) {
            showConnected()
        } else if (!mTRTCCallHolder.isOnCalling()) {
            finishConsultation(launchType == "interrogation")
        } else {
            mTRTCCallHolder.renderLocalVideo(container.findViewById(R.id.tvx_big))
        }
    }


    override fun onStop() {
        super.onStop()
        // State changes are not observed while stopped; onStart replays the current state through
        // its own checks.
        mTRTCCallHolder.getTRTCState().removeObserver(trtcStateObserver)
        if (mTRTCCallHolder.isOnCalling()) {
            // The permission check runs without a dialog; if it passes, the call continues in the
            // floating window.
            val hasPermission = ensureWindowPermission(false) {
                minimizeToFloatingWindow()
            }
            if (!hasPermission) {
                stopRendering()
                // No toast when the user was sent to the overlay settings, because leaving for
                // them is what stopped the screen.
                if (pendingAction != PENDING_PERMISSION) {
                    toast("系统权限不足,视频进入后台,请打开悬浮窗权限")
                }
                patient?.let {
                    val activity = AppManager.getAppManager().currentActivity()
                    if (activity != null) {
                        val args = buildArgs(it, launchType.safeValue(), mTRTCCallHolder.currentDoctorId)
                        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent slot,
                        // so each stop replaces the extras that reopen VideoTagActivity with this
                        // call's args.
                        val pendingIntent = PendingIntent.getActivity(activity, 0,
                                IntentUtils.getIntent(DoctorApp.getInstance(), VideoTagActivity::class.java, "video", args), PendingIntent.FLAG_UPDATE_CURRENT)
                        mTRTCCallHolder.showVideoNotification(it.name.safeValue("患者"), pendingIntent)
                    } else {
                        mTRTCCallHolder.showVideoNotification(it.name.safeValue("患者"), null)
                    }

                }

            }
        }
        mediaPlayer?.apply {
            if (isPlaying) {
                pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        // onStop pauses the player; here it is released for good.
        mediaPlayer?.release();
        VideoAlertWindowService.isStart = false
        // Only the consultation holder is destroyed; the interrogation holder singleton outlives
        // this screen.
        if (mTRTCCallHolder is ConsultationTRTCCallHolder) {
            mTRTCCallHolder.destory()
        }
    }


    /**
     * The action is handed to WindowUtils.checkWindowPermission; when that returns false the user
     * is offered the system overlay settings.
     */
    private fun confirmWindowPermission(function: () -> Unit) {
        if (!WindowUtils.checkWindowPermission(decorated, function)) {
            DialogFactory.confirm(activity.supportFragmentManager, "请先获取悬浮窗系统权限") {
                openOverlaySettings()
            }
        }
    }

    private fun openOverlaySettings() {
        // Marks the permission trip so onStop does not toast when the settings screen covers this
        // one.
        pendingAction = PENDING_PERMISSION
        activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
    }

    /**
     * Returns the permission result so the caller can branch on it; show = false, used by onStop,
     * suppresses the dialog, and cancelling the dialog does nothing.
     */
    private fun ensureWindowPermission(show: Boolean = true, onGranted: () -> Unit): Boolean {
        val result = WindowUtils.checkWindowPermission(decorated, onGranted)
        if (!result && show) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", "请先获取悬浮窗系统权限,否则无法正常进行视频问诊",
                    "我知道了", "去设置", object : OnOkCancelClick {
                override fun onOk() {
                    pendingAction = PENDING_PERMISSION
                    activity.startActivity(Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION))
                }

                override fun onCancel() {
                }

            })
        }
        return result
    }

    /**
     * The default reason is "normal"; timeouts and window hand-ups pass "net". Only consultations
     * finish here, stopping the timer first if the call had connected, while interrogations wait
     * for a later call state to close the screen.
     */
    private fun endCall2(reason: String = "normal") {
        mTRTCCallHolder.endCall(netLifecycleObserver, reason)
        when (launchType) {
            "consultation" -> {
                if (mTRTCCallHolder.isConnected()) {
                    VideoConnectTimeCount.stopCount()
                }
                finishConsultation()
            }
        }
    }

    /**
     * The finish screen opens before the holder state is cleared, because openFinishDecorator
     * reads the holder's currentDoctorId and the running connect time.
     */
    private fun finishConsultation(openDoctorFinish: Boolean = false) {
        RxBus.get().post("video_consultation_complete", "")
        TRTCRestartVideoUtil.getInstance().clear()
        if (openDoctorFinish) {
            openFinishDecorator()
        }
        mTRTCCallHolder.clearState()
        stopRendering()
        decorated.finish()
    }

    private fun openFinishDecorator() {
        val patient = patient
        if (patient != null) {
            // For example, a connectTime of 11 gives true and a value of exactly 10 gives false;
            // it is read before stopCount is called below.
            val overTenSeconds = SafeValueUtils.getLong(VideoConnectTimeCount.connectTime) > 10

            VideoConnectTimeCount.stopCount()
            InterrogationFinishDecorator.start(patient, mTRTCCallHolder.currentDoctorId,
                    overTenSeconds)

        }
    }

    companion object {
        /**
         * Values stored in pendingAction.
         */
        const val PENDING_PERMISSION = 0
        const val PENDING_SUPPORT = 1
        const val PENDING_PRESCRIPTION = 2

        const val PARAM_TARGET_INFO = "target_info"
        const val PARAM_LAUNCH_TYPE = "launchType"

        /**
         * Uses the same keys that onPreCreate reads, so a screen reopened from the notification
         * rebuilds the same call.
         */
        private fun buildArgs(bean: PatientBean, type: String, currentDoctorId: Int): Bundle {
            return Bundle().apply {
                putParcelable(PARAM_TARGET_INFO, bean)
                putString(PARAM_LAUNCH_TYPE, type)
                putInt("interrogation_doctor_id", currentDoctorId)
            }
        }

        /**
         * Does nothing when there is no current activity; the default doctor id of -1 makes
         * onPreCreate skip holder init.
         */
        fun start(targetInfo: PatientBean, type: String, currentDoctorId: Int = -1) {
            val context = AppManager.getAppManager().currentActivity();
            if (context != null) {
                val intent = IntentUtils.getIntent(context, VideoTagActivity::class.java, "video", buildArgs(targetInfo, type, currentDoctorId))
                context.startActivity(intent);
            }
        }
    }

}
