/*
 * Runs a doctor's outgoing video consultation screen on top of a shared QNRTC call holder.
 * onPreCreate reads the patient and call options from the bundle and initialises the holder.
 * onViewCreated wires the buttons and bindTargetInfo dials while a looping ringtone plays. onStart
 * observes the holder's state LiveData, and onStop drops that observer and moves a live call to a
 * floating window or a notification. State changes either switch the screen to connected controls
 * and arrange the two surface views, or end in exitConsultation, which tears down the holder and
 * finishes the activity; RxBus events from the floating window only set a flag that the next
 * onStart acts on.
 */
package com.kw13.app.decorators.qnrtc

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
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.lifecycle.Observer
import com.zenlenix.app.AppManager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorConstants
import com.kw13.app.R
import com.kw13.app.VideoPatientDetailTagActivity
import com.kw13.app.VideoTagActivity
import com.kw13.app.bean.VideoInquiryConfig
import com.kw13.app.decorators.patient.PatientDetailFullDecorator2
import com.kw13.app.dialog.VideoReportDialog
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.loadCircleImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.show
import com.kw13.app.extensions.toast
import com.kw13.app.extensions.visible
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.TRTCState
import com.kw13.app.util.OpenPrescriptionUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.view.dialog.DialogFactory
import com.kw13.lib.view.dialog.OnOkCancelClick
import com.qiniu.droid.rtc.QNRTC
import com.qiniu.droid.rtc.QNSurfaceView

/**
 * Implements the layout-id and back hooks, so the host inflates activity_video_consultation_tag
 * and sends back presses to onBack.
 */
class VideoDecoratorTag : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.BackInstigator {

    override fun getLayoutId(): Int = R.layout.activity_video_consultation_tag

    /**
     * Assigned in onViewCreated; every view lookup goes through it, so onStart and the state
     * handlers depend on onViewCreated having run first.
     */
    lateinit var container: View
    private var patient: PatientBean? = null
    private var inquiryConfig: VideoInquiryConfig? = null
    /**
     * Created lazily by playCallMusic, paused in onStop, stopped in onCallConnected and released
     * in onDestroy.
     */
    private var ringtonePlayer: MediaPlayer? = null
    /**
     * Set after the first onCallConnected, so later calls (onStart on every return to a connected
     * call) keep the surface arrangement the user last chose instead of re-running
     * layoutRenderViews.
     */
    private var layoutInitialized: Boolean = false

    /**
     * Assigned only inside the bundle branch of onPreCreate; with no bundle, the first access in
     * onStart throws.
     */
    lateinit var mQNRTCCallHolder: QNRTCallHolder
    /**
     * Set by the RxBus handlers while the floating window is shown, and consumed once by the next
     * onStart.
     */
    private var handUpPending: Boolean = false
    private var handUpTimedOut: Boolean = false

    /**
     * Stays -1 when the bundle has no pre-prescription id, and is passed unchanged to the floating
     * window, the notification bundle and the restart util.
     */
    private var prePrescriptionId: Int = -1
    /**
     * Filled only when the holder was not yet initialised; if it already was, this stays empty and
     * the empty value is what gets forwarded.
     */
    private var doctorId: String = ""
    private var targetId: String = ""
    private var reportId: String = ""

    private var windowPermissionState: Int = -1   // 0:去授权悬浮窗权限 2:去开方

    /**
     * Defaults are replaced from inquiryConfig in onPreCreate and snapshotted by
     * showFloatingWindow, so the floating window can restore camera, speaker and layout.
     */
    private var isLocalFullScreen = true
    private var isVoiceOn = true
    private var isCameraOn = true

    companion object {
        const val PARAM_TARGET_INFO = "target_info"
        const val PARAM_PATIENT_PRE_ID = "patientPrePrescriptionId"

        /**
         * Values for windowPermissionState: onStop skips its toast when the state equals
         * NO_ACTION, meaning the user was just sent to overlay settings; -1 means nothing is
         * pending.
         */
        const val NO_ACTION = 0
        const val MAX_ACTION = 2

        /**
         * Does nothing when AppManager reports no current activity; otherwise launches
         * VideoTagActivity with the bundle built below.
         */
        fun start(targetInfo: PatientBean, patientPrePrescription: Int = -1, currentDoctorId: String = "",
                  videoInquiryConfig: VideoInquiryConfig? = VideoInquiryConfig()) {
            AppManager.getAppManager().currentActivity()?.let { activity ->
                activity.startActivity(IntentUtils.getIntent(activity, VideoTagActivity::class.java, "video/tag",
                        buildArguments(targetInfo, patientPrePrescription, currentDoctorId, videoInquiryConfig)))
            }
        }

        /**
         * The keys here must match the ones onPreCreate reads; callers that omit config get a
         * fresh VideoInquiryConfig rather than null.
         */
        private fun buildArguments(bean: PatientBean, prePrescriptionId: Int, doctorId: String, config: VideoInquiryConfig? = VideoInquiryConfig()): Bundle {
            val params = Bundle()
            params.putParcelable(PARAM_TARGET_INFO, bean)
            params.putParcelable("VIDEO_INQUIRY_CONFIG", config)
            params.putInt(PARAM_PATIENT_PRE_ID, prePrescriptionId)
            params.putString("interrogation_doctor_id", doctorId)
            return params
        }
    }

    /**
     * Held as a field so onStop can remove exactly the instance that onStart added.
     */
    private val stateObserver = Observer<TRTCState> { state -> handleCallState(state) }

    override fun onPreCreate() {
        super.onPreCreate()
        // Paired with unregister in onDestroy; until then the @Subscribe handlers below receive
        // events.
        RxBus.get().register(this)
        val params = bundleArgs
        params?.let {
            val bean = params.getParcelable<PatientBean>(PARAM_TARGET_INFO)
            patient = bean
            inquiryConfig = params.getParcelable("VIDEO_INQUIRY_CONFIG")
            prePrescriptionId = it.getInt(PARAM_PATIENT_PRE_ID, -1)
            mQNRTCCallHolder = KwConsultationQNRTCallHolder.getInstance()
            // The holder is a singleton, so it is initialised only once, and only with a non-empty
            // doctor id from the bundle.
            if (!mQNRTCCallHolder.hasInit()) {
                doctorId = it.getString("interrogation_doctor_id") ?: ""
                if (CheckUtils.isAvailable(doctorId)) {
                    mQNRTCCallHolder.init(DoctorApp.getInstance(), doctorId)
                }
            }
        }
        // Empty when there is no patient, which makes bindTargetInfo skip dialling.
        targetId = patient?.id.safeValue()

        // Each flag falls back to true when the config, or the bundle, is missing.
        isCameraOn = inquiryConfig?.isOpenCamera ?: true
        isVoiceOn = inquiryConfig?.isOpenVoice ?: true
        isLocalFullScreen = inquiryConfig?.isScreenDefault ?: true
    }

    override fun onStart() {
        super.onStart()
        // The full screen is visible again, so the background notification and floating window are
        // removed and any pending permission action is reset.
        mQNRTCCallHolder.hideVideoNotification()
        //隐藏浮动窗
        VideoAlertWindowServiceTag.hide(decorated)
        //清除权限标记
        windowPermissionState = -1
        // Observing with the activity as owner delivers state changes only while started; onStop
        // removes the observer again.
        mQNRTCCallHolder.getQNRTCState().observe(decorated, stateObserver)
        // A hang-up requested from the floating window runs now and returns early, skipping the
        // setMute below.
        if (handUpPending) {
            hangUpCall()
            handUpPending = false
            return
        } else if (!mQNRTCCallHolder.isConnected()) {
            if (!mQNRTCCallHolder.isOnCalling()) {
                exitConsultation()
            } else {
                //正在呼叫中,显示预览画面
                mQNRTCCallHolder.openCamera()
                mQNRTCCallHolder.renderLocalVideo(container.findViewById(R.id.tvx_big))
            }
        } else {
            // Re-renders the local camera after a background stop and rebuilds the connected
            // controls.
            mQNRTCCallHolder.openCamera()
            mQNRTCCallHolder.renderLocalVideo(container.findViewById(R.id.tvx_big))
            onCallConnected()
        }

        // Reapplies the current camera flag to the holder on each start.
        mQNRTCCallHolder.setMute(!isCameraOn)
    }

    override fun onStop() {
        super.onStop()
        mQNRTCCallHolder.getQNRTCState().removeObserver(stateObserver)
        // With showToast false no dialog appears; only when the permission is missing does the
        // call drop to a notification with the camera closed.
        if (mQNRTCCallHolder.isOnCalling() && !checkAndShowWindowPermission(showToast = false) { showFloatingWindow() }) {
            mQNRTCCallHolder.closeCamera()
            if (windowPermissionState != NO_ACTION) {
                toast("系统权限不足,视频进入后台,请打开悬浮窗权限")
            }
            patient?.let {
                val activity = AppManager.getAppManager().currentActivity()
                if (activity != null) {
                    val params = buildArguments(it, prePrescriptionId, doctorId)
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
                    // refreshes its extras on every stop; this bundle omits the config, so the
                    // default VideoInquiryConfig is used.
                    val pendingIntent = PendingIntent.getActivity(activity, 0, IntentUtils.getIntent(DoctorApp.getInstance(), VideoTagActivity::class.java, "video/tag", params), PendingIntent.FLAG_UPDATE_CURRENT)
                    mQNRTCCallHolder.showVideoNotification(it.name.safeValue("患者"), pendingIntent)
                } else {
                    mQNRTCCallHolder.showVideoNotification(it.name.safeValue("患者"), null)
                }
            }
        }
        // Only paused, so playCallMusic resumes it when the screen comes back while still
        // dialling.
        ringtonePlayer?.let { player ->
            if (player.isPlaying) {
                player.pause()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        ringtonePlayer?.release()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).statusBarTransparent()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK for these three request codes shows a toast; anything else is ignored.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                DoctorConstants.RequestCode.INTERROGATION_PERSCRIPTION ->
                    ToastUtils.show("提交成功")
                DoctorConstants.RequestCode.CONSULT_VIDEO_PRESCRIPTION ->
                    ToastUtils.show("开方成功")
                DoctorConstants.RequestCode.INTERROGATION_SUPPORT ->
                    ToastUtils.show("保存成功")
            }

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored before any lookup, since every helper below finds its views through container.
        container = view
        // Receives the elapsed count from VideoConnectTimeCount, which onCallConnected starts.
        VideoConnectTimeCount.getConnectTime().observe(decorated, Observer { l -> updateConnectTime(l) })
        container.findViewById<ImageView>(R.id.iv_window)
                .onClick {
                    // Runs only once the overlay permission is granted; finishing then leaves the
                    // call running in the floating window.
                    confirmWindowPermission {
                        showFloatingWindow()
                        decorated.finish()
                    }
                }

        container.findViewById<ImageView>(R.id.iv_close).onClick {
            hangUpCall()
        }
        container.findViewById<TextView>(R.id.tvReport).onClick {
            // Inert until CALL_SUCCESS has supplied a report id.
            if (CheckUtils.isAvailable(reportId)) {
                VideoReportDialog(reportId).show<VideoReportDialog>(decorated.supportFragmentManager)
            }
        }
        container.findViewById<ImageView>(R.id.ivPatientInfo).onClick {
            patient?.let { p ->
                PatientDetailFullDecorator2.start(activity, p.id, VideoPatientDetailTagActivity::class.java, false, false)
                // Finishing while the call is live sends onStop down its floating-window or
                // notification path.
                decorated.finish()
            }
        }
        container.findViewById<ImageView>(R.id.ivVideoPrescription).onClick {
            checkAndShowWindowPermission {
                // Set inside the permission callback, so it changes only when the permission check
                // passes.
                windowPermissionState = MAX_ACTION
                patient?.let { p ->
                    OpenPrescriptionUtil.open(decorated, p) {
                        decorated.finish()
                    }
                }
            }
        }
        container.findViewById<ImageView>(R.id.iv_doctor)
                .loadCircleImg(DoctorApp.getDoctor().avatar, R.drawable.ic_doctor_default)

        container.findViewById<ImageView>(R.id.iv_doctor_small)
                .loadCircleImg(DoctorApp.getDoctor().avatar, R.drawable.ic_doctor_default)

        container.findViewById<ImageView>(R.id.iv_voice).onClick {
            // Flips the flag, updates the label and mutes the speakerphone through QNRTC's static
            // call.
            isVoiceOn = !isVoiceOn
            updateVoiceState()
            //关闭扬声器
            QNRTC.setSpeakerphoneMuted(!isVoiceOn)
        }

        container.findViewById<ImageView>(R.id.ivCamera).onClick {
            // Order matters: the flag is flipped first so updateVideoLayout hides or shows tvx_big
            // for the new state before the holder is told.
            isCameraOn = !isCameraOn
            updateCameraState()
            updateVideoLayout()
            mQNRTCCallHolder.setMute(!isCameraOn)
        }

        container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).onClick {
            // Tapping the small avatar panel swaps which surface fills the screen.
            isLocalFullScreen = !isLocalFullScreen
            layoutRenderViews()
        }

        // Exits immediately with a toast; bindTargetInfo still runs below, but its patient block
        // is skipped.
        if (patient == null) {
            exitConsultation()
            ToastUtils.show("目标用户不能为空")
        }

        bindTargetInfo()
    }

    override fun onBack(): Boolean {
        // Returning true consumes the back press; confirming only ends the call through the holder
        // and does not finish the screen here.
        DialogFactory.confirm(decorated.supportFragmentManager, "您确定要结束视频问诊?") {
            onHangUpClick(it)
        }
        return true
    }

    /**
     * 浮窗 手动挂断
     */
    @Subscribe(tags = [Tag("window_hand_up")])
    fun alertWindowHandUpHandler(action: String) {
        // Only flags the hang-up; onStart performs it when this screen is visible again.
        handUpPending = true
    }

    /**
     * 浮窗超时 挂断
     */
    @Subscribe(tags = [Tag("window_hand_up_time_out")])
    fun alertWindowTimeOutHandUpHandler(action: String) {
        // Besides flagging the hang-up, broadcasts video_interrogation_error to other subscribers.
        handUpTimedOut = true
        handUpPending = true
        RxBus.get().post("video_interrogation_error", "")
    }

    @Subscribe(tags = [Tag("NO_NET")])
    fun noNet(data: String) {
        // Loss of network tears the call down at once, without the alert used for
        // NETWORK_TIME_OUT.
        exitConsultation()
    }

    private fun updateConnectTime(l: Long) {
        container.findViewById<TextView>(R.id.tvTimeNew).text = TimeUtils.formatTimeS(l)
    }

    private fun hangUpCall() {
        // Only asks the holder to end the call; teardown happens when a resulting state reaches
        // exitConsultation.
        mQNRTCCallHolder.endCall()
    }

    /**
     * 呼叫目标信息
     */
    private fun bindTargetInfo() {
        // Resets the holder's state before dialling, ahead of onStart registering the observer.
        mQNRTCCallHolder.clearState()

        patient?.let { p ->
            container.findViewById<TextView>(R.id.tv_target_name).text = p.name.safeValue("患者")
            container.findViewById<ImageView>(R.id.iv_target_img).loadCircleImg(p.avatar, R.drawable.ic_patient_default)

            container.findViewById<ImageView>(R.id.iv_close).setVisible(true)
            container.findViewById<ImageView>(R.id.iv_window).show()
            container.findViewById<TextView>(R.id.tv_video_desc).text = "正在等待对方接受邀请…"

            playCallMusic()

            // Dials only when no call is already in progress and the target id is non-empty, so
            // recreating the screen during a call does not redial.
            if (!mQNRTCCallHolder.isOnCalling() && CheckUtils.isAvailable(targetId)) {
                mQNRTCCallHolder.call(targetId)
            }
            // Lets the restart util reopen this call with the same target; exitConsultation clears
            // it.
            QNRTCRestartVideoUtil.getInstance().updateTarget(p, prePrescriptionId, doctorId)
        }
    }

    private fun playCallMusic() {
        // First call builds a looping player from the asset; later calls, such as the one on
        // CALL_SUCCESS, start it only if it is not already playing.
        ringtonePlayer.also { player ->
            if (player == null) {
                ringtonePlayer = MediaPlayer()
                try {
                    val playerFD = decorated.resources.assets.openFd("usercallmusic.mp3")
                    try {
                        ringtonePlayer?.setDataSource(playerFD.fileDescriptor, playerFD.startOffset, playerFD.length)
                    } finally {
                        // MediaPlayer keeps its own reference after setDataSource, so the asset
                        // descriptor can be closed straight away.
                        playerFD.close()
                    }
                    ringtonePlayer?.isLooping = true
                    ringtonePlayer?.prepare()
                    ringtonePlayer?.start()
                } catch (e: Exception) {
                    // Any failure while loading is only printed; the call carries on without a
                    // ringtone.
                    e.printStackTrace()
                }
            } else if (!player.isPlaying) {
                ringtonePlayer?.start()
            }
        }
    }

    private fun updateCameraState() {
        if (isCameraOn) {
            container.findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.ic_open_camera)
            container.findViewById<TextView>(R.id.tv_camera).text = "摄像头已开"
        } else {
            container.findViewById<ImageView>(R.id.ivCamera).setImageResource(R.drawable.ic_close_camera)
            container.findViewById<TextView>(R.id.tv_camera).text = "摄像头已关"
        }
    }

    /**
     * Picks one of four arrangements from isLocalFullScreen and isCameraOn; tvx_big shows the
     * local camera and tvx_small the remote video, while layoutRenderViews decides which of them
     * is full size.
     */
    private fun updateVideoLayout() {
        if (isLocalFullScreen) {
            // Here tvx_small is full size and tvx_big the overlay box, so the overlay gets
            // setZOrderOnTop(true): SurfaceViews composite by Z order, not by view hierarchy
            // order.
            if (isCameraOn) {
                container.findViewById<QNSurfaceView>(R.id.tvx_big).visible()
                container.findViewById<QNSurfaceView>(R.id.tvx_small).visible()

                //视频 显示大图层
                container.findViewById<QNSurfaceView>(R.id.tvx_small).setZOrderOnTop(false)
                container.findViewById<QNSurfaceView>(R.id.tvx_big).setZOrderOnTop(true)

                container.findViewById<QNSurfaceView>(R.id.tvx_big).bringToFront()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor).gone()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).gone()
            } else {
                //关闭视频 不显示大图层

                container.findViewById<QNSurfaceView>(R.id.tvx_big).gone()
                // With the camera off, tvx_big is hidden and the small avatar panel takes its
                // place above the full-size remote surface.
                container.findViewById<QNSurfaceView>(R.id.tvx_small).visible()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor).gone()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).visible()

                container.findViewById<QNSurfaceView>(R.id.tvx_small).setZOrderOnTop(false)
                container.findViewById<QNSurfaceView>(R.id.tvx_big).setZOrderOnTop(false)

                container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).bringToFront()
            }
        } else {
            // Mirror case: tvx_big is full size, so the overlay tvx_small is the surface put on
            // top.
            if (isCameraOn) {
                container.findViewById<QNSurfaceView>(R.id.tvx_big).visible()
                container.findViewById<QNSurfaceView>(R.id.tvx_small).visible()

                //视频 显示大图层
                container.findViewById<QNSurfaceView>(R.id.tvx_big).setZOrderOnTop(false)
                container.findViewById<QNSurfaceView>(R.id.tvx_small).setZOrderOnTop(true)

                container.findViewById<QNSurfaceView>(R.id.tvx_small).bringToFront()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor).gone()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).gone()
            } else {
                //关闭视频 不显示大图层

                container.findViewById<QNSurfaceView>(R.id.tvx_big).gone()
                // Camera off while tvx_big is full size: the full avatar panel replaces it and the
                // remote overlay stays on top of that panel.
                container.findViewById<QNSurfaceView>(R.id.tvx_small).visible()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor).visible()
                container.findViewById<ConstraintLayout>(R.id.cl_doctor_small).gone()

                container.findViewById<QNSurfaceView>(R.id.tvx_big).setZOrderOnTop(false)
                container.findViewById<QNSurfaceView>(R.id.tvx_small).setZOrderOnTop(true)

                container.findViewById<ConstraintLayout>(R.id.cl_doctor).bringToFront()
                container.findViewById<QNSurfaceView>(R.id.tvx_small).bringToFront()
            }
        }


    }

    private fun updateVoiceState() {
        if (isVoiceOn) {
            container.findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_open_voice)
            container.findViewById<TextView>(R.id.tv_voice).text = "静音"
        } else {
            container.findViewById<ImageView>(R.id.iv_voice).setImageResource(R.drawable.ic_close_voice)
            container.findViewById<TextView>(R.id.tv_voice).text = "静音已开"
        }
    }

    /**
     * Snapshots the current flags into a config for the floating window service; nothing starts
     * without a patient.
     */
    internal fun showFloatingWindow() {
        val config = VideoInquiryConfig(isCameraOn, isVoiceOn, isLocalFullScreen)
        patient?.let {
            VideoAlertWindowServiceTag.start(decorated, it, prePrescriptionId, doctorId, config)
        }
    }

    /**
     * Runs both from USER_AUDIO_OPEN and on every onStart of a connected call, so each step only
     * sets visibility, labels and bindings and can safely repeat.
     */
    private fun onCallConnected() {
        container.findViewById<TextView>(R.id.tvPatientUnPush).hide()

        ringtonePlayer.let {
            if (it != null && it.isPlaying) {
                it.stop()
            }
        }
        container.findViewById<LinearLayout>(R.id.lly_target_info_holder).setVisible(false)

        container.findViewById<ImageView>(R.id.iv_close).setVisible(true)
        container.findViewById<QNSurfaceView>(R.id.tvx_small).setVisible(true)
        container.findViewById<TextView>(R.id.tv_hand_close_state).text = "挂断"
        container.findViewById<ImageView>(R.id.iv_window).show()

        //显示通话中的控制按钮
        container.findViewById<Group>(R.id.g_connected_new).setVisible(true)
        container.findViewById<ConstraintLayout>(R.id.cl_voice).setVisible(true)
        container.findViewById<ConstraintLayout>(R.id.cl_camera).setVisible(true)

        updateVoiceState()
        updateCameraState()

        // Binds the remote stream into tvx_small, the surface whose size layoutRenderViews
        // chooses.
        mQNRTCCallHolder.renderRemoteVideo(container.findViewById(R.id.tvx_small))

        if (!layoutInitialized) {
            layoutRenderViews()
        }
        VideoConnectTimeCount.startCount()
        layoutInitialized = true
    }

    /**
     * The full-size surface gets MATCH_PARENT, and the other a 129x212 dp box at top end with an
     * 11 dp end margin and 66 dp top margin; at density 3.0 that is 387x636 px with margins of 33
     * and 198 px.
     */
    private fun layoutRenderViews() {
        val params1 = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)

        val params2 = FrameLayout.LayoutParams(DisplayUtils.dip2px(activity, 129), DisplayUtils.dip2px(activity, 212)).apply {
            gravity = Gravity.END or Gravity.TOP
            setMarginEnd(DisplayUtils.dip2px(activity, 11))
            topMargin = DisplayUtils.dip2px(activity, 66)
        }
        if (isLocalFullScreen) {
            container.findViewById<QNSurfaceView>(R.id.tvx_small).layoutParams = params1
            container.findViewById<QNSurfaceView>(R.id.tvx_big).layoutParams = params2
            updateVideoLayout()
            // Only the small surface swaps on tap; the full-size surface's click is replaced with
            // an empty handler so it does nothing.
            container.findViewById<QNSurfaceView>(R.id.tvx_big).onClick {
                isLocalFullScreen = !isLocalFullScreen
                layoutRenderViews()
            }

            container.findViewById<QNSurfaceView>(R.id.tvx_small).onClick { }
        } else {
            container.findViewById<QNSurfaceView>(R.id.tvx_big).layoutParams = params1
            container.findViewById<QNSurfaceView>(R.id.tvx_small).layoutParams = params2
            updateVideoLayout()

            container.findViewById<QNSurfaceView>(R.id.tvx_small).onClick {
                isLocalFullScreen = !isLocalFullScreen
                layoutRenderViews()
            }

            container.findViewById<QNSurfaceView>(R.id.tvx_big).onClick { }
        }
    }

    private fun handleCallState(state: TRTCState?) {
        // Null states and types not listed here are ignored.
        if (state != null) {
            when (state.type) {
                TRTCState.CANCEL ->
                    exitConsultation()
                TRTCState.USER_AUDIO_OPEN ->
                    onCallConnected()
                TRTCState.CALL_END, TRTCState.USER_LEAVE ->
                    exitConsultation()
                TRTCState.REJECT -> {
                    //通话被拒接
                    toast("患者拒绝接通视频")
                    exitConsultation()
                }
                TRTCState.LINE_BUSY -> {
                    toast("患者正在通话中,请稍后再试")
                    exitConsultation()
                }
                TRTCState.TIME_OUT -> {
                    //呼叫超时
                    toast("呼叫超时")
                    exitConsultation()
                }
                // CALL_SUCCESS carries the report id as a string in data. A null value becomes
                // empty, which leaves the report button inert.
                TRTCState.CALL_SUCCESS -> {
                    // Playing again here is a no-op while the ringtone still loops from
                    // bindTargetInfo.
                    reportId = (state.data as String?).safeValue()
                    //拿到id 播放音乐
                    playCallMusic()
                }
                TRTCState.VIDEO_TIME_OUT -> {
                    // Stops the timer and shows an alert whose button calls exitConsultation.
                    VideoConnectTimeCount.stopCount(true)
                    showAlert("视频通话已超时即将退出")
                }
                TRTCState.NETWORK_TIME_OUT ->
                    showAlert("网络已断开，请稍后再试")

                TRTCState.PATIENT_ENTER_PIC -> {
                    // Shows the tvPatientUnPush label; onCallConnected and PATIENT_EXIT_PIC hide
                    // it again.
                    val iconOnline = container.findViewById<TextView>(R.id.tvPatientUnPush)
                    iconOnline.show()
                }
                TRTCState.PATIENT_EXIT_PIC -> {
                    val iconOnline = container.findViewById<TextView>(R.id.tvPatientUnPush)
                    iconOnline.hide()
                }
                TRTCState.PATIENT_CALL_END -> {
                    toast("患者已挂断")
                    exitConsultation()
                }
            }
        }
    }

    private fun onHangUpClick(view: View) {
        hangUpCall()
    }

    private fun onCancelClick(view: View) {
        exitConsultation()
    }

    private fun showAlert(msg: String) {
        // Closing the alert goes through onCancelClick, which ends the consultation.
        DialogFactory.alert(decorated.supportFragmentManager, msg) { onCancelClick(it) }
    }

    private fun confirmWindowPermission(function: (() -> Unit)) {
        // With the permission, the callback is handed to WindowUtils; without it, a confirm dialog
        // sends the user to overlay settings.
        if (!WindowUtils.checkWindowPermission(decorated) {
                    function.invoke()
                }) {
            //没有权限
            DialogFactory.confirm(activity.supportFragmentManager, "请先获取悬浮窗系统权限") {
                openOverlaySettings(it)
            }
        }
    }

    private fun openOverlaySettings(view: View) {
        // Marked before leaving the app, so the onStop that follows skips its permission toast.
        windowPermissionState = NO_ACTION
        val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        activity.startActivity(intent)
    }

    /**
     * Returns whether the permission is held; showToast false suppresses the dialog entirely,
     * which is how onStop calls it.
     */
    private fun checkAndShowWindowPermission(showToast: Boolean = true, function: (() -> Unit)): Boolean {
        val hasWindowPermission = WindowUtils.checkWindowPermission(decorated) {
            function.invoke()
        }

        if (!hasWindowPermission && showToast) {
            DialogFactory.confirm(activity.supportFragmentManager, "提示", "请先获取悬浮窗系统权限,否则无法正常进行视频问诊", "我知道了", "去设置",
                    object : OnOkCancelClick {
                        override fun onOk() {
                            // Same marking as openOverlaySettings, so the following onStop stays
                            // silent.
                            windowPermissionState = NO_ACTION
                            val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                            activity.startActivity(intent)
                        }

                        override fun onCancel() {
                        }
                    })
        }
        return hasWindowPermission
    }

    /**
     * Broadcasts completion, clears the restart target, stops the timer, then resets, closes and
     * destroys the singleton holder before finishing; because the holder is shared, this ends the
     * call for every user of it.
     */
    private fun exitConsultation() {
        RxBus.get().post("video_consultation_complete", "")
        QNRTCRestartVideoUtil.getInstance().clear()
        VideoConnectTimeCount.stopCount()
        mQNRTCCallHolder.clearState()
        mQNRTCCallHolder.closeCamera()
        mQNRTCCallHolder.destroy()

        decorated.finish()
    }
}
