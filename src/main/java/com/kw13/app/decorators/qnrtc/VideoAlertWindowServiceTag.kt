/*
 * Runs a lifecycle-aware service that shows a small, draggable floating window over other apps
 * during an ongoing video call, rendering either the local camera or the remote stream into it.
 * Intents built by start and hide drive it: onStartCommand stores the extras, then
 * handleControlCommand either schedules a permission check and showWindow one second later or
 * hides the window. While shown, the window observes the call holder's state LiveData and hides
 * itself or releases the whole call on end, timeout, rejection or busy line. A tap reopens the
 * full video screen and a drag moves the window within screen bounds; the companion flags isStart
 * and hasShowWindow expose service and window state.
 */
package com.kw13.app.decorators.qnrtc

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.lifecycle.LifecycleService
import androidx.lifecycle.Observer
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.hwangjr.rxbus.annotation.Subscribe
import com.hwangjr.rxbus.annotation.Tag
import com.kw13.app.R
import com.kw13.app.bean.VideoInquiryConfig
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.TRTCState
import com.qiniu.droid.rtc.QNSurfaceView
import kotlin.math.abs

class VideoAlertWindowServiceTag : LifecycleService() {
    private var targetPatient: PatientBean? = null
    private var videoInquiryConfig: VideoInquiryConfig? = null
    private var controlAction: String? = null
    /**
     * Makes showRemoteVideo run once per shown window, so remote rendering and the connect-time
     * counter start once; hideWindow resets it.
     */
    private var remoteVideoRendered = false // 有远端视频
    /**
     * Time of the last accepted tap; openVideoDecorator ignores taps within 1000 ms of it.
     */
    private var lastOpenTime: Long = 0
    /**
     * Stays -1 when the intent lacks the extra, because that is the getIntExtra fallback.
     */
    private var patientPrePrescriptionId = -1
    /**
     * Set from the target patient's id in onStartCommand and cleared by hideWindow; showing needs
     * it to pass CheckUtils.isAvailable.
     */
    private var patientId: String = ""
    private var doctorId: String = ""
    lateinit var window: WindowManager
    lateinit var windowLayoutParams: WindowManager.LayoutParams
    lateinit var displayView: View
    /**
     * Reassigned from KwConsultationQNRTCallHolder.getInstance() on every show command.
     */
    lateinit var mTRTCCallHolder: QNRTCallHolder
    /**
     * Main-looper handler whose pending delayed show is cancelled by hide commands and by
     * onDestroy.
     */
    lateinit var mHandler: Handler

    override fun onCreate() {
        super.onCreate()
        // Registration lets finishVideoInquiry receive FINISH_INQUIRY events; onDestroy undoes it.
        RxBus.get().register(this)
        isStart = true
        mHandler = Handler(Looper.getMainLooper())
        window = getSystemService(WINDOW_SERVICE) as WindowManager
        windowLayoutParams = WindowManager.LayoutParams()
        // From API 26 an overlay must use TYPE_APPLICATION_OVERLAY, so TYPE_PHONE is kept for
        // older versions only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type =
                WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        windowLayoutParams.format = PixelFormat.RGBA_8888
        // NOT_FOCUSABLE leaves key input with the app below, and NOT_TOUCH_MODAL lets touches
        // outside the small window pass through to it.
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
        // 120 x 210 dp, the same size the touch listener subtracts when computing maxX and maxY.
        windowLayoutParams.width = DisplayUtils.dpToPxInt(this, 120)
        windowLayoutParams.height = DisplayUtils.dpToPxInt(this, 210)
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        // Starts top-right: with START|TOP gravity x counts from the left edge, so screen width
        // minus window width puts the right edge on the screen edge, e.g. 1080 px at density 3
        // gives 1080 - 360 = 720.
        windowLayoutParams.x =
            DisplayUtils.getScreenWidth(this) - DisplayUtils.dpToPxInt(this, 120)
        windowLayoutParams.y = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        RxBus.get().unregister(this)
        isStart = false
        // Drops a delayed show still pending so it cannot fire after teardown.
        mHandler.removeCallbacksAndMessages(null)
        if (hasShowWindow) {
            hideWindow()
        }
    }

    @Suppress("DEPRECATION")
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // With a null intent the previously stored extras and control action are reused.
        if (intent != null) {
            targetPatient = intent.getParcelableExtra(EXTRA_TARGET_USER_INFO)
            videoInquiryConfig = intent.getParcelableExtra("VIDEO_INQUIRY_CONFIG")
            patientPrePrescriptionId = intent.getIntExtra(EXTRA_PRE_PRESCRIPTION_ID, -1)
            controlAction = intent.getStringExtra(EXTRA_CONTROL)
            doctorId = intent.getStringExtra(EXTRA_DOCTOR_ID) ?: ""
        }
        // Copied to a local so the smart cast works on the mutable property; patientId keeps its
        // earlier value when no patient is present.
        val patientBean = targetPatient
        if (patientBean != null) {
            patientId = patientBean.id.safeValue()
        }
        handleControlCommand()
        return super.onStartCommand(intent, flags, startId)
    }

    /***
     * 检查悬浮窗权限
     */
    private fun checkPermissionAndShowWindow() {
        // The lambda given to WindowUtils.checkWindowPermission shows the window only if the call
        // is still active; a false result tears the call down, stopping the timer if connected,
        // and stops the service.
        if (!WindowUtils.checkWindowPermission(this) {
                if (mTRTCCallHolder.isOnCalling()) showWindow()
            }) {
            if (mTRTCCallHolder.isConnected()) {
                VideoConnectTimeCount.stopCount()
            }
            mTRTCCallHolder.endCall()
            stopSelf()
        }
    }

    private fun handleControlCommand() {
        // Any other action, including null, is handled as a hide.
        if (controlAction == CONTROL_SHOW) {
            mTRTCCallHolder = KwConsultationQNRTCallHolder.getInstance()
            if (CheckUtils.isAvailable(patientId)) {
                if (mTRTCCallHolder.isOnCalling()) {
                    // After the one-second delay the call state is checked again inside the
                    // permission callback before anything is added.
                    mHandler.postDelayed({
                        checkPermissionAndShowWindow()
                    }, 1000L);
                }
            }
        } else {
            // Cancels a show still waiting on its one-second delay.
            mHandler.removeCallbacksAndMessages(null)
            if (hasShowWindow) {
                hideWindow()
            }
        }
    }

    /**
     * 隐藏悬浮窗
     */
    private fun hideWindow() {
        try {
            // The observer goes first so state changes during teardown no longer reach
            // onCallStateChanged.
            mTRTCCallHolder.getQNRTCState().removeObserver(callStateObserver)
            RxBus.get().post("video_consultation_complete", "");
            // The isInitialized checks cover hides that run before any view was inflated, and
            // isAttachedToWindow avoids removing a view that is not attached.
            if (this::window.isInitialized && this::displayView.isInitialized && displayView.isAttachedToWindow) {
                window.removeView(displayView)
            }
            hasShowWindow = false
            remoteVideoRendered = false
            // Set again from targetPatient on the next onStartCommand.
            patientId = ""
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 结束通话
     */
    private fun releaseCall() {
        // The window and its observer go before the holder is ended and destroyed, so the states
        // those calls produce do not reach onCallStateChanged again.
        hideWindow()
        QNRTCRestartVideoUtil.getInstance().clear()
        SafeValueUtils.getLong(VideoConnectTimeCount.getConnectTime())
        VideoConnectTimeCount.stopCount()
        mTRTCCallHolder.endCall()
        mTRTCCallHolder.clearState()
        mTRTCCallHolder.closeCamera()
        mTRTCCallHolder.destroy()
    }

    /**
     * 显示自己的摄像头
     */
    private fun showLocalPreview() {
        // The local and remote views share the window; exactly one is visible at a time.
        displayView.findViewById<QNSurfaceView>(R.id.txv_remote)
            .setVisible(false)
        displayView.findViewById<QNSurfaceView>(R.id.txv_local)
            .setVisible(true)
        val localView = displayView.findViewById<QNSurfaceView>(R.id.txv_local)
        mTRTCCallHolder.renderLocalVideo(localView)
    }

    /**
     * 显示对方摄像头
     */
    private fun showRemoteVideo() {
        // Keeps repeated USER_AUDIO_OPEN states, or a call already connected at showWindow, from
        // rendering and starting the counter twice.
        if (remoteVideoRendered) return
        // Without a patient id nothing is rendered and the flag stays false, so a later state can
        // retry.
        if (CheckUtils.isAvailable(patientId)) {
            displayView.findViewById<QNSurfaceView>(R.id.txv_remote)
                .setVisible(true)
            displayView.findViewById<QNSurfaceView>(R.id.txv_local)
                .setVisible(false)
            val remoteView =
                displayView.findViewById<QNSurfaceView>(R.id.txv_remote)
            mTRTCCallHolder.renderRemoteVideo(remoteView)
            // Connect time starts counting when remote video is first rendered here.
            VideoConnectTimeCount.startCount()
            remoteVideoRendered = true
        }
    }

    private fun showWindow() {
        // The shared hasShowWindow flag makes repeated show commands inflate and add only one
        // view.
        if (!hasShowWindow) {
            hasShowWindow = true
            displayView = LayoutInflater.from(this)
                .inflate(R.layout.layout_video_alert_window_tag, null)
            displayView.setOnTouchListener(WindowOnTouchListener())
            // A connected call shows the remote stream at once; otherwise the local camera is
            // shown until USER_AUDIO_OPEN switches to remote.
            if (mTRTCCallHolder.isConnected()) {
                showRemoteVideo()
            } else {
                showLocalPreview()
            }
            // With the service as lifecycle owner, LiveData may deliver the current state at once,
            // which can hide or release immediately.
            observeCallState()
            // windowLayoutParams is reused, so a new window appears where the last one was
            // dragged.
            window.addView(displayView, windowLayoutParams)
        }
    }

    private fun onCallStateChanged(state: TRTCState?) {
        // The first when only shows toasts. The second acts: LINE_BUSY and REJECT hide the window
        // and leave the call to the holder, while CALL_END and USER_LEAVE release it silently.
        if (state == null) return
        when (state.type) {
            TRTCState.LINE_BUSY -> {
                ToastUtils.show("患者正在通话中,请稍后再试")
            }
            TRTCState.REJECT -> {
                ToastUtils.show("患者拒绝接通视频")
            }
        }
        when (state.type) {
            TRTCState.CALL_END, TRTCState.USER_LEAVE -> {
                releaseCall()
            }
            TRTCState.LINE_BUSY, TRTCState.REJECT -> {
                hideWindow()
            }
            TRTCState.USER_AUDIO_OPEN -> {
                showRemoteVideo()
            }
            TRTCState.TIME_OUT -> {
                ToastUtils.show("呼叫超时")
                hideWindow()
            }
            TRTCState.VIDEO_TIME_OUT -> {
                ToastUtils.show("视频通话已超时即将退出")
                releaseCall()
            }
            TRTCState.PATIENT_CALL_END -> {
                ToastUtils.show("患者已挂断")
                releaseCall()
            }
        }
    }

    private fun observeCallState() {
        mTRTCCallHolder.getQNRTCState().observe(this, callStateObserver)
    }

    /**
     * One instance, so hideWindow removes exactly the observer observeCallState added.
     */
    private val callStateObserver: Observer<TRTCState> = Observer { state ->
        onCallStateChanged(state)
    }

    private fun openVideoDecorator() {
        val curTime = System.currentTimeMillis()
        // Example: taps at 5000 ms and 5600 ms open once; a third at 6100 ms opens again since
        // 6100 - 5000 > 1000.
        if (curTime - lastOpenTime > 1000) {
            lastOpenTime = curTime
            // Only the overlay is hidden before the full video page starts; the call itself
            // continues.
            hideWindow()
            targetPatient?.let {
                VideoDecoratorTag.start(it, patientPrePrescriptionId, doctorId, videoInquiryConfig)
            }
        }
    }

    /**
     * Handles one gesture at a time: moves shift the window by raw-coordinate deltas, and a short,
     * quick press counts as a tap.
     */
    inner class WindowOnTouchListener : View.OnTouchListener {
        var lastRawX: Int = 0 // 上次触摸坐标
        var lastRawY: Int = 0 // 上次触摸坐标
        var downRawX: Int = 0 // 按下触摸坐标
        var downTime: Long = 0 // 按下触摸时间
        /**
         * Minimums of 0 keep the left and top edges on screen; the maximums are screen size minus
         * window size.
         */
        var minX: Int = 0
        val maxX: Int
        var minY: Int = 0
        val maxY: Int

        init {
            // Example: a 1080 px wide screen at density 3 gives maxX = 1080 - 360 = 720.
            maxX = (DisplayUtils.getScreenWidth(this@VideoAlertWindowServiceTag)
                    - DisplayUtils.dip2px(
                this@VideoAlertWindowServiceTag,
                120
            ))
            maxY = (this@VideoAlertWindowServiceTag.resources.displayMetrics.heightPixels
                    - DisplayUtils.dip2px(
                this@VideoAlertWindowServiceTag,
                210
            ))
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(v: View?, event: MotionEvent?): Boolean {
            if (event != null) {
                when (event.action) {
                    MotionEvent.ACTION_DOWN -> {
                        lastRawX = event.rawX.toInt()
                        lastRawY = event.rawY.toInt()
                        downRawX = event.rawX.toInt()
                        downTime = System.currentTimeMillis()
                    }
                    MotionEvent.ACTION_MOVE -> {
                        val nowRawX = event.rawX.toInt()
                        val nowRawY = event.rawY.toInt()
                        // Deltas are measured from the previous move event, not the down point, so
                        // each move adds only the new distance.
                        val movedX = nowRawX - lastRawX
                        val movedY = nowRawY - lastRawY
                        Log.i("VideoAlertWindow", "movedX:$movedX-----movedY:$movedY")
                        lastRawX = nowRawX
                        lastRawY = nowRawY

                        var layoutX = windowLayoutParams.x + movedX
                        var layoutY = windowLayoutParams.y + movedY
                        // Clamp example: x 700 plus a 50 px move is 750, above maxX 720, so x
                        // becomes 720.
                        if (layoutX < minX) {
                            layoutX = minX
                        } else if (layoutX > maxX) {
                            layoutX = maxX
                        }
                        if (layoutY < minY) {
                            layoutY = minY
                        } else if (layoutY > maxY) {
                            layoutY = maxY
                        }
                        windowLayoutParams.x = layoutX
                        windowLayoutParams.y = layoutY
                        Log.i(
                            "VideoAlertWindow",
                            "layoutX:${windowLayoutParams.x}-----layoutY:${windowLayoutParams.y}"
                        )
                        // v is the inflated displayView this listener is attached to, so updating
                        // it moves the overlay.
                        window.updateViewLayout(v, windowLayoutParams)
                    }
                    MotionEvent.ACTION_UP -> {
                        val curTime = System.currentTimeMillis()
                        val nowRawX = event.rawX.toInt()
                        // A tap is an up within 5 px horizontally of the down and within 300 ms;
                        // vertical movement is not checked.
                        if (abs(nowRawX - downRawX) <= 5 && curTime - downTime <= 300) {
                            openVideoDecorator()
                        }
                    }
                }
            }
            // Consuming every event keeps the rest of the gesture coming to this listener.
            return true
        }

    }

    /**
     * Delivered by RxBus while registered; only the "Facetime" type releases the call, other types
     * are ignored.
     */
    @Subscribe(tags = [Tag("FINISH_INQUIRY")])
    fun finishVideoInquiry(type: String) {
        if (type == "Facetime") {
            releaseCall()
        }
    }

    companion object {
        const val TAG = "VideoAlertWindow"
        const val EXTRA_TARGET_USER_INFO = "targetUserInfo"
        const val EXTRA_DOCTOR_ID = "doctorId"
        const val EXTRA_PRE_PRESCRIPTION_ID = "patientPrePrescriptionId"
        const val EXTRA_CONTROL = "control"
        const val CONTROL_SHOW = "control_show"
        const val CONTROL_HIDE = "control_hide"
        /**
         * isStart is true between onCreate and onDestroy; hasShowWindow is true while an overlay
         * view has been added and not yet hidden.
         */
        var isStart = false
        var hasShowWindow = false

        /**
         * @param targetUserInfo 患者信息
         */
        fun start(
            context: Context,
            targetUserInfo: PatientBean,
            patientPrePrescriptionId: Int,
            doctorId: String,
            videoInquiryConfig: VideoInquiryConfig
        ) {
            // Read back in onStartCommand; the config key is a literal that matches the one used
            // there.
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowServiceTag::class.java)
            intent.putExtra(EXTRA_CONTROL, CONTROL_SHOW)
            intent.putExtra(EXTRA_TARGET_USER_INFO, targetUserInfo)
            intent.putExtra("VIDEO_INQUIRY_CONFIG", videoInquiryConfig)
            intent.putExtra(EXTRA_DOCTOR_ID, doctorId)
            intent.putExtra(EXTRA_PRE_PRESCRIPTION_ID, patientPrePrescriptionId)
            context.startService(intent)
        }

        /**
         * Keeps the service running and only removes the window and any pending show.
         */
        fun hide(context: Context) {
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowServiceTag::class.java)
            intent.putExtra(EXTRA_CONTROL, CONTROL_HIDE)
            context.startService(intent)
        }

        /**
         * stopService leads to onDestroy, which unregisters from RxBus and hides any window
         * without ending the call.
         */
        fun stop(context: Context) {
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowServiceTag::class.java)
            context.stopService(intent)
        }
    }
}
