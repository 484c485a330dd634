/*
 * Shows a small draggable overlay window with the video of a call that is already in progress, and
 * ends or closes it as the call state changes. The companion functions send intents, and
 * onStartCommand stores the patient, the launch type and the control action from each one.
 * handleControl then either schedules a permission check and the window one second later, or
 * removes the window. Once the window is shown, the LiveData exposed by the chosen call holder
 * drives the rest: toasts, closing, swapping the video views, or finishing the call. The touch
 * listener moves the window and turns a quick tap into a return to the full video screen.
 */
package com.kw13.app.decorators.trtc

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
import com.zenlenix.app.AppManager
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.InterrogationControlTagActivity
import com.kw13.app.R
import com.kw13.app.VideoTagActivity
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.bean.PatientBean
import com.kw13.app.model.bean.TRTCState
import com.tencent.rtmp.ui.TXCloudVideoView

class VideoAlertWindowService : LifecycleService() {


    private lateinit var windowManager: WindowManager
    private lateinit var windowLayoutParams: WindowManager.LayoutParams
    private lateinit var displayView: View
    /**
     * Assigned only in handleControl for a show intent, and every later method assumes it is set.
     * A consultation launch type picks the consultation holder, and anything else picks the
     * interrogation holder.
     */
    private lateinit var trtcCallHolder: BaseTRTCCallHolder
    private lateinit var handler: Handler

    private var patientBean: PatientBean? = null
    private var launchType: String? = null
    private var control: String? = null
    /**
     * Makes startConnectedVideo render and start the timer once per shown window. removeWindow
     * resets it.
     */
    private var callStarted = false
    /**
     * Time of the last accepted tap, used by onWindowClicked to drop repeat taps within one
     * second.
     */
    private var lastClickTime = 0L

    /**
     * Remote user whose video is rendered. An empty value disables remote rendering and the
     * delayed show. removeWindow clears it.
     */
    private var targetUserId = ""

    /**
     * The first when only picks a toast and the second picks the action, so LINE_BUSY and REJECT
     * both toast and then close the window without ending the call.
     */
    private val trtcStateObserver = Observer<TRTCState?> {
        it ?: return@Observer
        when (it.type) {
            TRTCState.LINE_BUSY -> ToastUtils.show("患者正在通话中,请稍后再试")
            TRTCState.REJECT -> ToastUtils.show("患者拒绝接通视频")
        }
        when (it.type) {
            // CALL_END and USER_LEAVE go through finishCall, which also stops rendering, stops the
            // timer and clears the holder state.
            TRTCState.CALL_END, TRTCState.USER_LEAVE -> finishCall()
            TRTCState.LINE_BUSY, TRTCState.REJECT -> removeWindow()
            TRTCState.USER_AUDIO_OPEN -> startConnectedVideo()
            TRTCState.TIME_OUT -> {
                if (launchType == "consultation") {
                    ToastUtils.show("呼叫超时")
                    removeWindow()
                } else {
                    ToastUtils.show("通话连接超时")
                    RxBus.get().post("window_hand_up_time_out", "")
                    removeWindow()
                }
            }
            // In a consultation, NET_EXCEPTION ends the call through the holder and removes no
            // window here. Otherwise it posts the hang-up event and closes the window.
            TRTCState.NET_EXCEPTION -> {
                ToastUtils.show("网络异常，请稍后再试")
                if (launchType == "consultation") {
                    trtcCallHolder.endCall()
                } else {
                    RxBus.get().post("window_hand_up", "")
                    removeWindow()
                }
            }
        }
    }


    companion object {
        const val TAG = "VideoAlertWindow"

        const val EXTRA_TARGET_USER_INFO = "targetUserInfo"
        const val EXTRA_LAUNCH_TYPE = "launchType"
        const val EXTRA_CONTROL = "control"
        const val CONTROL_SHOW = "control_show"
        const val CONTROL_HIDE = "control_hide"

        /**
         * True from onCreate until onDestroy.
         */
        var isStart = false

        /**
         * Kept in the companion so the shown state outlives an instance. showWindow sets it and
         * removeWindow clears it, and showWindow uses it to avoid adding the view twice.
         */
        var hasShowWindow = false

        /**
         * Sends a show intent. startService delivers it to onStartCommand whether the service is
         * new or already running.
         */
        fun start(
            context: Context,
            targetUserInfo: PatientBean,
            launchType: String
        ) {
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowService::class.java)
            intent.putExtra(EXTRA_LAUNCH_TYPE, launchType)
            intent.putExtra(EXTRA_CONTROL, CONTROL_SHOW)
            intent.putExtra(EXTRA_TARGET_USER_INFO, targetUserInfo)
            context.startService(intent)
        }

        fun stop(context: Context) {
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowService::class.java)
            context.stopService(intent)
        }

        /**
         * Sends a hide intent with no patient or launch type, so onStartCommand overwrites both
         * with null.
         */
        fun hide(context: Context) {
            val intent = Intent()
            intent.setClass(context, VideoAlertWindowService::class.java)
            intent.putExtra(EXTRA_CONTROL, CONTROL_HIDE)
            context.startService(intent)
        }
    }

    override fun onCreate() {
        super.onCreate()
        isStart = true
        handler = Handler(Looper.getMainLooper())
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        windowLayoutParams = WindowManager.LayoutParams()
        // Android O and later require TYPE_APPLICATION_OVERLAY for app overlays, and older
        // versions use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            windowLayoutParams.type = WindowManager.LayoutParams.TYPE_PHONE
        }
        windowLayoutParams.format = PixelFormat.RGBA_8888
        // Touches outside the window pass to the windows beneath it, and the overlay never takes
        // input focus.
        windowLayoutParams.flags =
            WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
        windowLayoutParams.width = DisplayUtils.dpToPxInt(this, 120)
        windowLayoutParams.height = DisplayUtils.dpToPxInt(this, 210)
        windowLayoutParams.gravity = Gravity.START or Gravity.TOP
        // Starts the window at the top right. For example, with a 1080 px wide screen at density
        // 3, 120 dp is 360 px, so x is 720.
        windowLayoutParams.x = DisplayUtils.getScreenWidth(this@VideoAlertWindowService) - DisplayUtils.dpToPxInt(this, 120)
        windowLayoutParams.y = 0
    }

    override fun onDestroy() {
        super.onDestroy()
        isStart = false
        // Drops a pending delayed show so it cannot run after the service is gone.
        handler.removeCallbacksAndMessages(null)
        if (hasShowWindow) {
            removeWindow()
        }
    }


    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Every intent overwrites all three fields, including with null when an extra is missing.
        intent?.let {
            patientBean = it.getParcelableExtra<PatientBean>(EXTRA_TARGET_USER_INFO)
            launchType = it.getStringExtra(EXTRA_LAUNCH_TYPE)
            control = it.getStringExtra(EXTRA_CONTROL)
        }
        patientBean?.let {
            // A consultation targets the bean's id, and any other launch type targets its
            // patientId. With no patient, the previous targetUserId is kept.
            targetUserId = if (launchType == "consultation") {
                it.id.safeValue()
            } else {
                it.patientId.safeValue()
            }
        }
        handleControl()
        return super.onStartCommand(intent, flags, startId)
    }


    private fun handleControl() {
        if (control == CONTROL_SHOW) {
            trtcCallHolder = if (launchType == "consultation") {
                ConsultationTRTCCallHolder.getInstance()
            } else {
                InterrogationTRTCCallHolder.getInstance()
            }

            //是否有通话
            if (CheckUtils.isAvailable(targetUserId) && trtcCallHolder.isOnCalling()) {
                // Each show intent can post another delayed check. The hasShowWindow guard in
                // showWindow keeps the window from being added twice.
                handler.postDelayed({
                    checkPermissionAndShowWindow()
                }, 1000)

            }


        } else {
            // Runs for a hide intent and also for any other or missing control value.
            handler.removeCallbacksAndMessages(null)
            if (hasShowWindow) {
                removeWindow()
            }
        }
    }


    private fun checkPermissionAndShowWindow() {
        // The lambda shows the window only if the call is still active at that moment. When the
        // check returns false, the call is ended, the timer is stopped if connected, and the
        // service stops itself.
        if (!WindowUtils.checkWindowPermission(this) {
                if (trtcCallHolder.isOnCalling()) {
                    showWindow()
                }
            }) {
            if (trtcCallHolder.isConnected()) {
                VideoConnectTimeCount.stopCount()
            }
            trtcCallHolder.endCall()
            stopSelf()
        }
    }


    private fun showWindow() {
        if (hasShowWindow) {
            return
        }
        hasShowWindow = true
        val inflater = LayoutInflater.from(this)
        displayView = inflater.inflate(R.layout.layout_video_alert_window, null)
        displayView.setOnTouchListener(WindowOnTouchListener())
        // An already connected call gets the remote user in the big view. Otherwise bindVideoViews
        // puts the local camera in the big view until USER_AUDIO_OPEN triggers
        // startConnectedVideo.
        if (trtcCallHolder.isConnected()) {
            startConnectedVideo()
        } else {
            bindVideoViews()
        }
        // The observer is registered before the view is added and is tied to this service's
        // lifecycle.
        observeTrtcState()
        windowManager.addView(displayView, windowLayoutParams)
    }

    private fun startConnectedVideo() {
        if (callStarted) {
            return
        }
        if (CheckUtils.isAvailable(targetUserId)) {
            trtcCallHolder.renderRemoteVideo(targetUserId, displayView.findViewById<TXCloudVideoView>(R.id.txv_big))
            trtcCallHolder.renderLocalVideo(displayView.findViewById<TXCloudVideoView>(R.id.txv_small))
            VideoConnectTimeCount.startCount()
            callStarted = true
        }
    }

    private fun bindVideoViews() {
        patientBean?.let {
            // The remote user is rendered small only when a patient was supplied.
            trtcCallHolder.renderRemoteVideo(targetUserId, displayView.findViewById<TXCloudVideoView>(R.id.txv_small))
        }
        trtcCallHolder.renderLocalVideo(displayView.findViewById<TXCloudVideoView>(R.id.txv_big))
    }

    private fun removeWindow(stopCall: Boolean = false) {
        // Unregistered first so no further state change reaches this window while it is being torn
        // down.
        trtcCallHolder.getTRTCState().removeObserver(trtcStateObserver)
        // Only finishCall passes true, so rendering stops only when the call itself ends.
        if (stopCall) {
            trtcCallHolder.stopRenderLocalVideo()
            if (CheckUtils.isAvailable(targetUserId)) {
                trtcCallHolder.stopRenderRemoteVideo(targetUserId)
            }
        }
        // finishCall posts this event itself before calling with true, so each path posts it once.
        if (!stopCall) {
            RxBus.get().post("video_consultation_complete", "")
        }
        // The view may never have been inflated, so removeView runs only when both fields exist.
        if (::windowManager.isInitialized && ::displayView.isInitialized) {
            windowManager.removeView(displayView)
        }
        hasShowWindow = false
        callStarted = false
        targetUserId = ""
    }



    private fun onWindowClicked() {
        // A tap within 1000 ms of the last accepted one is ignored. For example, taps at 5000 and
        // 5800 open the screen once.
        if (System.currentTimeMillis() - lastClickTime <= 1000) {
            return
        }
        lastClickTime = System.currentTimeMillis()
        // The overlay is closed before the full video screen opens, which also posts the
        // completion event.
        removeWindow()
        patientBean?.let {
            VideoDecorator.start(it, launchType.safeValue(), trtcCallHolder.currentDoctorId)
        }
    }

    private fun observeTrtcState() {
        trtcCallHolder.getTRTCState().observe(this, trtcStateObserver)
    }

    /**
     * The order matters here. connectTime is read before stopCount is called, and
     * startFinishDecorator reads currentDoctorId before clearState runs.
     */
    private fun finishCall() {
        RxBus.get().post("video_consultation_complete", "")
        removeWindow(true)
        TRTCRestartVideoUtil.getInstance().clear()
        val connectTime = SafeValueUtils.getLong(VideoConnectTimeCount.connectTime)
        VideoConnectTimeCount.stopCount()
        startFinishDecorator(connectTime)
        trtcCallHolder.clearState()
    }

    /**
     * Skipped for consultations, when there is no current activity, when a tag activity is already
     * in front, or when there is no patient.
     */
    private fun startFinishDecorator(connectTime: Long) {
        if (launchType == "consultation") {
            return
        }
        val currentActivity = AppManager.getAppManager().currentActivity()
        if (currentActivity == null || currentActivity is InterrogationControlTagActivity || currentActivity is VideoTagActivity) {
            return
        }
        if (patientBean == null) {
            return
        }
        InterrogationFinishDecorator.start(
            patientBean!!,
            trtcCallHolder.currentDoctorId,
            connectTime > 10
        )
    }


    /**
     * Holds the drag state for one gesture. minX and minY are 0, while maxX and maxY subtract the
     * window size in dp so the window stays on screen.
     */
    inner class WindowOnTouchListener : View.OnTouchListener {

        var lastRawX = 0
        var lastRawY = 0
        var downRawX = 0
        var downTime = 0L

        var minX = 0
        var minY = 0
        val maxX = DisplayUtils.getScreenWidth(this@VideoAlertWindowService) - DisplayUtils.dip2px(this@VideoAlertWindowService, 120)
        val maxY = this@VideoAlertWindowService.resources.displayMetrics.heightPixels - DisplayUtils.dip2px(this@VideoAlertWindowService, 210)

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            event ?: return true
            val x: Int
            val y: Int
            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    lastRawX = event.rawX.toInt()
                    lastRawY = event.rawY.toInt()
                    downRawX = event.rawX.toInt()
                    downTime = System.currentTimeMillis()
                }

                MotionEvent.ACTION_MOVE -> {
                    val rawX = event.rawX.toInt()
                    val rawY = event.rawY.toInt()
                    // The offsets are measured from the previous event, not from the press, so
                    // each move adds only its own step to the layout position.
                    val movedX = rawX - lastRawX
                    val movedY = rawY - lastRawY
                    Log.i(TAG, "movedX:$movedX-----movedY:$movedY")
                    lastRawX = rawX
                    lastRawY = rawY
                    x = windowLayoutParams.x + movedX
                    y = windowLayoutParams.y + movedY
                    // The position is clamped to the screen. For example, x 720 moved by -30
                    // becomes 690, and a result of -10 becomes 0.
                    val finalX = when {
                        x < minX -> minX
                        x > maxX -> maxX
                        else -> x
                    }
                    val finalY = when {
                        y < minY -> minY
                        y > maxY -> maxY
                        else -> y
                    }
                    windowLayoutParams.x = finalX
                    windowLayoutParams.y = finalY
                    Log.i(
                        TAG,
                        "layoutX:${windowLayoutParams.x}-----layoutY:${windowLayoutParams.y}"
                    )
                    windowManager.updateViewLayout(view, windowLayoutParams)
                }

                MotionEvent.ACTION_UP -> {
                    // A short press with little horizontal movement counts as a click
                    if (System.currentTimeMillis() - downTime <= 300) {
                        // The limits are 300 ms and 5 px on the x axis only, so vertical movement
                        // never cancels a tap. A press and release 3 px apart within 200 ms
                        // counts, and 10 px apart does not.
                        if (Math.abs(event.rawX.toInt() - downRawX) <= 5) {
                            onWindowClicked()
                        }
                    }
                }
            }
            // Returns true for every event, including a null one, so the view consumes the whole
            // gesture.
            return true
        }
    }

}
