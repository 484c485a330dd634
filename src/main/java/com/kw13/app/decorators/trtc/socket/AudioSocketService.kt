/*
 * Keeps one websocket open to a server URL built from doctor extras, and relays incoming text to
 * the app as broadcasts limited to its own package. onStartCommand builds the client and posts the
 * connect runnable to a background HandlerThread. A failed connect hands over to the reconnect
 * runnable, which retries every 5 seconds until it succeeds. When the socket opens, the client
 * sends one heartbeat and starts the heartbeat and close-check loops on the main looper; a closed
 * socket stops both loops and schedules a reconnect. Connection status lives in the companion's
 * socketConnected, which the client callbacks update.
 */
package com.kw13.app.decorators.trtc.socket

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
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import org.java_websocket.handshake.ServerHandshake
import java.lang.ref.WeakReference
import java.net.URI
import java.net.URLEncoder

class AudioSocketService : Service() {

    /**
     * Runs on connectThread, where connectBlocking waits until the handshake succeeds or fails; a
     * false result or a null client hands over to the reconnect loop after reconnectDelayMs.
     */
    inner class SocketConnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartConnect")
                socketConnected = socketClient?.connectBlocking() ?: false
                if (!socketConnected) {
                    mConnectHandler.postDelayed(reconnectRunnable, reconnectDelayMs)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }

    }

    /**
     * Retries with reconnectBlocking and reposts itself every reconnectDelayMs until it succeeds;
     * onUnbind ends the loop by emptying mConnectHandler.
     */
    inner class SocketReconnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartReConnect")
                socketConnected = socketClient?.reconnectBlocking() ?: false
                if (!socketConnected) {
                    mConnectHandler.postDelayed(this, reconnectDelayMs)
                }
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Polls every checkIntervalMs. Once the client reports closed, it clears the flag and calls
     * scheduleReconnect, which also cancels the heartbeat; with no client the loop just ends.
     */
    inner class SocketConnectCheckRunnable : Runnable {
        override fun run() {
            socketClient?.let {
                if (it.isClosed) {
                    socketConnected = false
                    scheduleReconnect()
                } else {
                    checkHandler.postDelayed(this, checkIntervalMs)
                }
            }
        }

    }

    /**
     * sendMsg drops the heartbeat while socketConnected is false, so this loop keeps reposting
     * until its handler is cleared.
     */
    inner class HeartRunnable : Runnable {
        override fun run() {
            sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
            heartHandler.postDelayed(this, heartIntervalMs)
        }
    }

    private var socketClient: MyWebSocketClient? = null
    private lateinit var mConnectHandler: Handler

    /**
     * 心跳间隔
     */
    private val heartIntervalMs: Long = 10000

    /**
     * 链接检查间隔
     */
    private val checkIntervalMs: Long = 10000

    /**
     * 失败重连间隔
     */
    private val reconnectDelayMs: Long = 5000

    /**
     * 提供一个binder，让关联componet可以动态的回调
     */
    private val binder = AudioSocketServiceBinder(this)

    private val socketPath = "/video-ws/websocket/doc"

    /**
     * socket链接检查Handler
     */
    private val checkHandler = Handler(Looper.getMainLooper())

    /**
     * 心跳Handler
     */
    private val heartHandler = Handler(Looper.getMainLooper())
    /**
     * A HandlerThread is started once in onCreate and quit in onDestroy.
     */
    private var connectThread = HandlerThread("audioSocketConnectThread")
    /**
     * Each runnable is a single reused instance, so removeCallbacksAndMessages(null) on its
     * handler cancels every pending post of it.
     */
    private val checkRunnable = SocketConnectCheckRunnable()
    private val heartRunnable = HeartRunnable()
    private val connectRunnable = SocketConnectRunnable()
    private val reconnectRunnable = SocketReconnectRunnable()
    /**
     * Filled from the start intent and reset to empty on unbind; empty values still produce their
     * query parameters in the URL.
     */
    private var doctorId = ""
    private var doctorName = ""
    private var doctorIcon = ""

    /**
     * The finally block nulls the client even if close throws, so later sends and checks see no
     * client.
     */
    private fun closeClient() {
        try {
            socketClient?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            socketClient = null
        }
    }

    /**
     * Both main-looper loops are cleared first so a new connection does not leave duplicate check
     * or heartbeat posts running; onOpen restarts them.
     */
    private fun startConnect() {
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(connectRunnable)
    }

    /**
     * Returns early while socketConnected is true, so a repeated onStartCommand does not open a
     * second client. Only doctorName is URL-encoded; for example "a b" becomes "a+b".
     */
    private fun connect() {
        if (socketConnected) return
        val url = StringBuilder()
            .append(BaseApp.getInstance<BaseApp>().getString(R.string.socket_url))
            .append(socketPath)
            .append("?doctorId=").append(doctorId)
            .append("&doctorName=").append(URLEncoder.encode(doctorName, "UTF-8"))
            .append("&doctorIcon=").append(doctorIcon)
            .toString()
        Log.i(TAG, "SocketConnect:$url")
        val uri: URI = URI.create(url)
        socketClient = AudioSocketClient(this,uri)
        startConnect()
    }

    /**
     * Called from the check loop on the main thread, while the reconnect itself runs on
     * connectThread.
     */
    private fun scheduleReconnect() {
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(reconnectRunnable)
    }

    override fun onBind(intent: Intent?): IBinder? {
        return this.binder
    }

    /**
     * The looper exists only after start(), so the handler is created here rather than at field
     * initialization; connect relies on it.
     */
    override fun onCreate() {
        super.onCreate()
        connectThread.start()
        mConnectHandler = Handler(connectThread.looper)
    }

    /**
     * START_STICKY lets the system restart the service after it is killed, in which case the
     * intent can be null and all three values fall back to empty.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        doctorId = intent?.getStringExtra(PARAMS_DOCTOR_ID) ?: ""
        doctorName = intent?.getStringExtra(PARAMS_DOCTOR_Name) ?: ""
        doctorIcon = intent?.getStringExtra(PARAMS_DOCTOR_Icon) ?: ""
        connect()
        return START_STICKY
    }

    /**
     * Clearing the ids means the next start uses only its own extras.
     */
    override fun onUnbind(intent: Intent?): Boolean {
        // Loops are stopped before closing the client, so nothing reposts against a closed socket.
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.removeCallbacksAndMessages(null)
        closeClient()
        doctorId = ""
        doctorName = ""
        doctorIcon = ""
        return super.onUnbind(intent)
    }

    /**
     * Quitting the looper discards any posts still queued on mConnectHandler.
     */
    override fun onDestroy() {
        connectThread.quit()
        super.onDestroy()
    }

    /**
     * Called from the heartbeat loop and from the client's onOpen; exceptions from send are only
     * printed, never rethrown.
     */
    fun sendMsg(msg: String) {
        Log.i(TAG, "send:$msg")
        try {
            if (socketClient != null && socketConnected) socketClient?.send(msg)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    companion object {

        val TAG = "AudioService"
        val MESSAGE_ACTION = "com.kw13.audioCallback.content_" +
                "release"

        /**
         * Shared across the process; the client callbacks and connect runnables write it, and
         * connect and sendMsg read it.
         */
        var socketConnected: Boolean = false

        /**
         * Records whether bindService succeeded, so stop only unbinds a binding that exists.
         */
        var hasBindService: Boolean = false

        val PARAMS_DOCTOR_ID = "doctor_id"
        val PARAMS_DOCTOR_Name = "doctor_name"
        val PARAMS_DOCTOR_Icon = "doctor_icon"
        val MESSAGE_KEY = "message"

        /**
         * Starts and then binds with the same intent; the started state keeps the service alive
         * after unbinding until stop is called.
         */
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
            hasBindService = context.bindService(intent, conn, Context.BIND_AUTO_CREATE)
        }

        /**
         * Unbinds before stopService; the unbind reaches onUnbind, which cancels all loops and
         * closes the socket.
         */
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

        /**
         * Holds the service weakly, so a component that keeps the binder does not keep the service
         * object alive.
         */
        class AudioSocketServiceBinder(service:AudioSocketService):Binder(){
            private val serviceRef = WeakReference<AudioSocketService>(service)
            fun getService():AudioSocketService?{
                return serviceRef.get()
            }
        }

        /**
         * onClose only clears the flag; the check loop notices the closed client and starts
         * reconnecting.
         */
        class AudioSocketClient(service:AudioSocketService,serverUri: URI) : MyWebSocketClient(serverUri) {

            private val serviceRef = WeakReference<AudioSocketService>(service)

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                super.onClose(code, reason, remote)
                socketConnected = false
            }

            override fun onMessage(message: String?) {
                super.onMessage(message)
                val intent = Intent()
                intent.action = MESSAGE_ACTION
                // setPackage limits the broadcast to this app's receivers that listen for
                // MESSAGE_ACTION.
                intent.putExtra(MESSAGE_KEY, message.safeValue())
                intent.setPackage(serviceRef.get()?.packageName)
                serviceRef.get()?.sendBroadcast(intent)
            }

            /**
             * The flag is set before the heartbeat, because sendMsg drops messages while it is
             * false; the loops are then posted to the main-looper handlers.
             */
            override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)
                socketConnected = true
                serviceRef.get()?.let {
                    val intent = Intent()
                    intent.action = MESSAGE_ACTION
                    // This fixed marker shares the action and key with server messages, letting
                    // receivers tell readiness apart from relayed text.
                    intent.putExtra(MESSAGE_KEY, "SOCKET_READY")
                    intent.setPackage(it.packageName)
                    serviceRef.get()?.sendBroadcast(intent)
                    it.sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
                    it.checkHandler.postDelayed(it.checkRunnable, it.checkIntervalMs)
                    it.heartHandler.postDelayed(it.heartRunnable, it.heartIntervalMs)
                }
            }
        }
    }
}
