/*
 * Keeps a WebSocket to the consultation server open for one doctor and rebroadcasts every received
 * text as a local broadcast under MESSAGE_ACTION and MESSAGE_KEY. start() both starts and binds
 * the service, and onStartCommand stores the doctor extras and connects. Blocking connects and
 * reconnects run on a dedicated HandlerThread, while the heartbeat and closed-socket checks run on
 * main-looper handlers that onOpen arms. socketConnected and hasBindService are companion-level
 * flags written from several threads. onUnbind cancels all pending work and closes the socket, and
 * onDestroy stops the connect thread.
 */
package com.kw13.app.decorators.qnrtc.socket

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.Log
import com.zenlenix.app.BaseApp
import com.zenlenix.utils.lang.CheckUtils
import com.blankj.utilcode.util.LogUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import com.kw13.app.util.FacetimeCheckUtil
import java.lang.ref.WeakReference
import java.net.URI
import org.java_websocket.handshake.ServerHandshake

/**
 * 视频问诊websocket服务，收到的消息以广播发出
 */
class AudioSocketService : Service() {
    /**
     * A heartbeat goes out every 20 s, the socket is checked for closure every 10 s, and failed
     * connects are retried every 5 s.
     */
    private val heartbeatIntervalMs = 20 * 1000L
    private val connectCheckIntervalMs = 10 * 1000L
    private val reconnectIntervalMs = 5 * 1000L
    /**
     * The binder holds the service weakly, so a client must allow service to be null.
     */
    private val binder = AudioSocketServiceBinder(this)
    private var webSocketClient: MyWebSocketClient? = null
    private val connectPath = "/hosp/ws/connect"
    private val checkHandler = Handler(Looper.getMainLooper())
    private val heartHandler = Handler(Looper.getMainLooper())
    /**
     * Assigned in onCreate; connect() runs only from onStartCommand, which comes after it.
     */
    private lateinit var mConnectHandler: Handler
    private val connectThread = HandlerThread("audioSocketConnectThread")

    companion object {
        val TAG = "AudioService"
        val PARAMS_DOCTOR_ID = "doctor_id"
        val PARAMS_DOCTOR_Name = "doctor_name"
        val PARAMS_DOCTOR_Icon = "doctor_icon"

        val MESSAGE_ACTION = "com.kw13.audioCallback.content_release"
        val MESSAGE_KEY = "message"

        // hasBindService stores the result of bindService so stop() unbinds only a registered
        // connection, since unbindService throws for an unknown one.
        var hasBindService = false
        var socketConnected = false

        fun start(
            context: Context,
            doctorId: String,
            doctorName: String,
            doctorImg: String,
            conn: ServiceConnection
        ) {
            val intent = Intent(context, AudioSocketService::class.java)
            intent.putExtra(PARAMS_DOCTOR_ID, doctorId)
            intent.putExtra(PARAMS_DOCTOR_Name, doctorName)
            intent.putExtra(PARAMS_DOCTOR_Icon, doctorImg)
            context.startService(intent)
            // Starting before binding keeps the service alive after unbinding until stop() calls
            // stopService. Each start delivers onStartCommand again, which reconnects only when no
            // socket is connected.
            hasBindService = context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        // Without name and icon extras, onStartCommand stores both as empty strings.
        fun start(context: Context, doctorId: String, conn: ServiceConnection) {
            val intent = Intent(context, AudioSocketService::class.java)
            intent.putExtra(PARAMS_DOCTOR_ID, doctorId)
            context.startService(intent)
            hasBindService = context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        fun stop(context: Context, conn: ServiceConnection) {
            try {
                val intent = Intent(context, AudioSocketService::class.java)
                if (hasBindService) {
                    context.unbindService(conn)
                    hasBindService = false
                }
                context.stopService(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }

        class AudioSocketServiceBinder(service: AudioSocketService) : Binder() {
            private val serviceRef = WeakReference<AudioSocketService>(service)
            val service
                get() = serviceRef.get()
        }

        class AudioSocketClient(service: AudioSocketService, serverUri: URI) : MyWebSocketClient(serverUri) {
            private val serviceRef =
                WeakReference<AudioSocketService>(service)

            /**
             * Once the handshake succeeds, this broadcasts SOCKET_READY, sends one heartbeat at
             * once and arms the closure check and the next heartbeat. If the service is already
             * gone, only the flag changes.
             */
            override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)
                socketConnected = true
                serviceRef.get()?.let { service ->
                    Intent().also {
                        it.action = MESSAGE_ACTION
                        it.putExtra(MESSAGE_KEY, "SOCKET_READY")
                        serviceRef.get()?.sendBroadcast(it)
                        service.sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
                        service.checkHandler.postDelayed(service.connectCheckRunnable, service.connectCheckIntervalMs)
                        service.heartHandler.postDelayed(service.heartRunnable, service.heartbeatIntervalMs)
                    }
                }
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                super.onClose(code, reason, remote)
                // Only the flag is cleared here; recovery depends on the 10 s closure check seeing
                // isClosed.
                socketConnected = false
            }

            override fun onMessage(message: String?) {
                super.onMessage(message)
                Intent().also {
                    it.action = MESSAGE_ACTION
                    it.putExtra(MESSAGE_KEY, message.safeValue())
                    LogUtils.e("视频问诊websocket接收消息：${message.safeValue()}")
                    serviceRef.get()?.sendBroadcast(it)
                }
            }
        }


    }

    /**
     * connectBlocking holds the connect thread until the handshake succeeds or fails. A failure,
     * or a missing client, hands over to reconnectRunnable because a WebSocketClient instance can
     * be connected only once.
     */
    inner class SocketConnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartConnect")
                socketConnected = webSocketClient?.connectBlocking() ?: false
                if (!socketConnected) {
                    mConnectHandler.postDelayed(reconnectRunnable, reconnectIntervalMs)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Retries on the connect thread every 5 s by re-posting itself until reconnectBlocking reports
     * success.
     */
    inner class SocketReconnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartReConnect")
                socketConnected = webSocketClient?.reconnectBlocking() ?: false
                if (!socketConnected) {
                    mConnectHandler.postDelayed(this, reconnectIntervalMs)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }

        }
    }

    /**
     * Repeats every 10 s while the socket is open. When it finds the socket closed, it clears the
     * flag and schedules a reconnect, which also cancels this loop until onOpen restarts it. With
     * no client, the chain stops.
     */
    inner class SocketConnectCheckRunnable : Runnable {
        override fun run() {
            webSocketClient?.apply {
                if (this.isClosed) {
                    socketConnected = false
                    scheduleReconnect()
                } else {
                    checkHandler.postDelayed(this@SocketConnectCheckRunnable, connectCheckIntervalMs)
                }
            }
        }
    }

    /**
     * Re-posts itself every 20 s; sendMsg drops beats while disconnected, but the loop keeps
     * running until cleared.
     */
    inner class HeartRunnable : Runnable {
        override fun run() {
            sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
            heartHandler.postDelayed(this, heartbeatIntervalMs)
        }
    }

    /**
     * Each runnable is created once and reused, so it can be re-posted and removed as the same
     * object.
     */
    private val connectCheckRunnable = SocketConnectCheckRunnable()
    private val heartRunnable = HeartRunnable()
    private val connectRunnable = SocketConnectRunnable()
    private val reconnectRunnable = SocketReconnectRunnable()
    private var doctorId = ""
    private var doctorName = ""
    private var doctorIcon = ""

    private fun closeSocket() {
        try {
            webSocketClient?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // Cleared in finally, so later sends see no client even if close throws.
            webSocketClient = null
        }
    }

    private fun scheduleConnect() {
        // Pending checks and heartbeats are cleared so they cannot run against the new client
        // before onOpen arms them again.
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(connectRunnable)
    }

    private fun connect() {
        // Repeated onStartCommand calls do not replace a live client.
        if (socketConnected) return
        val refUrl = BaseApp.getInstance<BaseApp>().getString(R.string.video_socket_url)
        if (!CheckUtils.isAvailable(refUrl)) return
        // For doctorId 42 the query becomes user_type=Doctor&user_id=42&token=<token>. Values are
        // not encoded, so they must be URI-legal or URI.create throws.
        val url = "${refUrl}${connectPath}?user_type=Doctor&user_id=${doctorId}&token=${FacetimeCheckUtil.token}"
        // 日志中不输出 token
        Log.i(TAG, "SocketConnect:${refUrl}${connectPath}")
        val uri = URI.create(url)
        webSocketClient = AudioSocketClient(this, uri)
        scheduleConnect()
    }

    private fun scheduleReconnect() {
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(reconnectRunnable)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        // Started once per service instance; the handler posts onto that thread's looper.
        connectThread.let {
            it.start()
            mConnectHandler = Handler(it.looper)
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A sticky restart can deliver a null intent, which leaves all three fields empty before
        // connect.
        doctorId = intent?.getStringExtra(PARAMS_DOCTOR_ID) ?: ""
        doctorName = intent?.getStringExtra(PARAMS_DOCTOR_Name) ?: ""
        doctorIcon = intent?.getStringExtra(PARAMS_DOCTOR_Icon) ?: ""
        connect()
        return Service.START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // All pending work is dropped and the socket is closed. A started service then keeps
        // running with no socket until another onStartCommand.
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.removeCallbacksAndMessages(null)
        closeSocket()
        doctorId = ""
        doctorName = ""
        doctorIcon = ""
        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // Quitting discards any queued connect or reconnect.
        connectThread.quit()
        super.onDestroy()
    }

    /**
     * Callable from any thread; it does nothing unless a client exists and the flag says
     * connected.
     */
    fun sendMsg(msg: String) {
        Log.i(TAG, "send:$msg")
        try {
            if (null != webSocketClient && socketConnected) {
                webSocketClient?.send(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
