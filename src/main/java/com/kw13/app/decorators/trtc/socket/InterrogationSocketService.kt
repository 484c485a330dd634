/*
 * Keeps a WebSocket open to a per-doctor server path from a foreground Android service, and
 * forwards every received text message as a broadcast limited to the app's package. Callers use
 * the companion `start`, which starts and binds the service with a doctor id. `onStartCommand`
 * builds the URL and posts a blocking connect onto a dedicated `HandlerThread`, retrying every 5 s
 * until it succeeds. When the client opens, it sends a heartbeat and a check message and arms
 * three main-thread loops: a 10 s closed-socket check that hands back to reconnect, a 30 s
 * heartbeat and a 60 s check message. The static `socketConnected` flag is shared by the connect
 * runnables, the client callbacks and `sendMsg`, and `onUnbind` cancels every loop and closes the
 * client.
 */
package com.kw13.app.decorators.trtc.socket

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Binder
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.os.IBinder
import android.os.Looper
import android.util.Log
import androidx.core.app.NotificationCompat
import com.zenlenix.app.BaseApp
import com.kw13.app.DoctorApp
import com.kw13.app.InterrogationTagActivity
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import com.kw13.lib.decorator.utils.IntentUtils
import java.lang.ref.WeakReference
import java.net.URI
import org.java_websocket.handshake.ServerHandshake

class InterrogationSocketService : Service() {
    /**
     * Replaced on each `connectSocket` and set to null by `closeSocket`, so every user goes
     * through a null check.
     */
    private var client: MyWebSocketClient? = null
    /**
     * Bound to `connectThread`'s looper in `onCreate`, so the blocking connect and reconnect calls
     * run off the main thread; it must not be used before `onCreate`.
     */
    private lateinit var mConnectHandler: Handler

    //socket检测时间间隔，毫秒
    private val socketCheckInterval = 10000L

    //socket重连间隔时间，毫秒
    private val reconnectDelay = 5000L

    //心跳连接时间,毫秒
    private val heartInterval = 30000L

    //快问检测时间間隔,毫秒
    private val interrogationCheckInterval = 60000L

    //binder
    private val binder = InterrogationSocketServiceBinder(this)

    //快问连接路径
    private val socketPath = "/operation-ws/websocket/famous"

    //检测线程
    private val checkHandler = Handler(Looper.getMainLooper())

    //心跳连接线程
    private val heartHandler = Handler(Looper.getMainLooper())

    //连接线程
    private val connectThread = HandlerThread("interrogationSocketConnectThread")

    //快问检测线程
    private val interrogationHandler = Handler(Looper.getMainLooper())

    //检测连接线程
    private val connectCheckRunnable = SocketConnectCheckRunnable()

    //心跳线程
    private val heartRunnable = HeartRunnable()

    //首次连接线程
    private val connectRunnable = SocketConnectRunnable()

    //重连线程
    private val reconnectRunnable = SocketReconnectRunnable()

    //快问检测线程
    private val interrogationCheckRunnable = InterrogationCheckRunnable()
    /**
     * Stays empty when the start intent is null, and the URL then ends in "/".
     */
    private var doctorId = ""
    /**
     * Always returns the same binder, which holds the service only weakly; clients read
     * `binder.service` and must handle null.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return binder
    }

    /**
     * On API 26+ it creates a channel keyed by `TAG` and promotes the service under the fixed
     * `NOTIFICATION_ID`; below API 26 it does nothing. It runs from both `onCreate` and
     * `onStartCommand`, and re-creating an existing channel with the same values has no effect.
     */
    private fun startForegroundNotice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 创建NotificationChannel

            val notificationManager =
                (getSystemService(NOTIFICATION_SERVICE) as NotificationManager)
            val channel = NotificationChannel(
                TAG, "快问中医",
                NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(channel)
            val mIntent = IntentUtils.getIntent(
                DoctorApp.getInstance(),
                InterrogationTagActivity::class.java,
                "video/video_interrogation"
            )
            mIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            val notification = NotificationCompat.Builder(this, TAG)
                .setContentText("您正在接单")
                .setContentTitle("私家中医")
                .setSmallIcon(R.mipmap.icon_logo)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setOngoing(true)
                .build()
            // On API 26+ a service launched with `startForegroundService` (see `start`) has to
            // call this shortly after starting.
            startForeground(NOTIFICATION_ID, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        // The thread must be started before its looper is read on the next line.
        connectThread.start()
        mConnectHandler = Handler(connectThread.looper)
        startForegroundNotice()
    }

    override fun onDestroy() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            stopForeground(true)
        }
        // Quitting discards any connect or reconnect runnable still queued on that looper.
        connectThread.quit()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Each start command overwrites the id, but `connectSocket` uses it only when not already
        // connected.
        doctorId = intent?.getStringExtra(PARAMS_DOCTOR_ID) ?: ""
        connectSocket()
        startForegroundNotice()
        return START_STICKY
    }

    override fun onUnbind(intent: Intent?): Boolean {
        // The loops are cancelled before the client is closed, so no heartbeat or check is posted
        // against a closing socket; `closeSocket` then nulls the client, which makes a stray check
        // runnable return early.
        interrogationHandler.removeCallbacksAndMessages(null)
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.removeCallbacksAndMessages(null)
        closeSocket()
        doctorId = ""
        return super.onUnbind(intent)
    }

    private fun connectSocket() {
        // The guard reads the static flag, so a second start while connected keeps the current
        // client even if the doctor id changed.
        if (socketConnected) return
        // Example: with doctor id "42" the URL is the `socket_url` resource followed by
        // "/operation-ws/websocket/famous/42".
        val url = BaseApp.getInstance<BaseApp>().getString(R.string.socket_url) + socketPath + "/" + doctorId
        Log.i(TAG, "SocketConnect:$url")
        val uri = URI.create(url)
        client = InterrogationSocketClient(this, uri)
        // Opening happens on the connect thread, so this returns at once.
        scheduleConnect()
    }

    /**
     * Drops the message when there is no client or the flag is false, and prints and swallows any
     * exception from `send`. Both the main-thread loops and the client's `onOpen` callback call
     * it.
     */
    fun sendMsg(msg: String) {
        Log.i(TAG, "send:$msg")
        try {
            if (null != client && socketConnected) {
                client?.send(msg)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The `finally` nulls the client even when `close` throws.
     */
    private fun closeSocket() {
        try {
            client?.close()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            client = null
        }
    }

    /**
     * Stops the three loops so nothing is sent on a dead socket, then queues the reconnect path. A
     * `WebSocketClient` that has already connected once cannot connect again, so reconnection uses
     * `reconnectBlocking` rather than `connectRunnable`.
     */
    private fun scheduleReconnect() {
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        interrogationHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(reconnectRunnable)
    }

    private fun scheduleConnect() {
        interrogationHandler.removeCallbacksAndMessages(null)
        checkHandler.removeCallbacksAndMessages(null)
        heartHandler.removeCallbacksAndMessages(null)
        mConnectHandler.post(connectRunnable)
    }

    /**
     * Blocks the connect thread until the handshake succeeds or fails. On failure, or when the
     * client is null, it hands over to the 5 s reconnect loop.
     */
    inner class SocketConnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartConnect")
                socketConnected = client?.connectBlocking() ?: false
                if (socketConnected) return
                mConnectHandler.postDelayed(reconnectRunnable, reconnectDelay)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Re-posts itself every 5 s until `reconnectBlocking` returns true; only `onUnbind` or
     * quitting the thread stops it.
     */
    inner class SocketReconnectRunnable : Runnable {
        override fun run() {
            try {
                Log.i(TAG, "SocketStartReConnect")
                socketConnected = client?.reconnectBlocking() ?: false
                if (socketConnected) return
                mConnectHandler.postDelayed(this, reconnectDelay)
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Runs on the main thread every 10 s after open and ends when the client is null. When the
     * socket is closed, it clears the flag and calls `scheduleReconnect`, which also removes this
     * loop's callbacks.
     */
    inner class SocketConnectCheckRunnable : Runnable {
        override fun run() {
            Log.i(TAG, "CheckSocketConnect")
            if (client == null) return
            if (client!!.isClosed) {
                socketConnected = false
                scheduleReconnect()
                return
            }
            checkHandler.postDelayed(this, socketCheckInterval)
        }
    }

    /**
     * The first heartbeat goes out in `onOpen`, so this loop sends the next ones at 30 s, 60 s and
     * so on.
     */
    inner class HeartRunnable : Runnable {
        override fun run() {
            sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
            heartHandler.postDelayed(this, heartInterval)
        }
    }

    inner class InterrogationCheckRunnable : Runnable {
        override fun run() {
            // Repeats the check message that `onOpen` first sends, every 60 s.
            sendMsg("{\"type\":\"check\"}")
            interrogationHandler.postDelayed(this, interrogationCheckInterval)
        }
    }

    companion object {
        /**
         * Static, so it is shared across service instances and written from the connect thread,
         * the client's callbacks and the check loop.
         */
        var socketConnected = false
        val TAG: String = "InterrogationService"
        val NOTIFICATION_ID = 100101110
        val PARAMS_DOCTOR_ID = "doctor_id"
        val MESSAGE_ACTION =
            "com.kw13.interrogationCallback.content_" + "release"
        val MESSAGE_KEY = "message"
        /**
         * Records whether `bindService` succeeded, so `stop` unbinds only when bound;
         * `unbindService` on a connection that is not bound throws `IllegalArgumentException`.
         */
        var hasBindService = false
        /**
         * Starts the service and then binds with the same intent; `BIND_AUTO_CREATE` creates the
         * service if it is not running yet.
         */
        fun start(context: Context, doctorId: String, conn: ServiceConnection) {
            val startIntent = Intent(context, InterrogationSocketService::class.java)
            startIntent.putExtra(PARAMS_DOCTOR_ID, doctorId)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(startIntent)
            } else {
                context.startService(startIntent)
            }
            hasBindService = context.bindService(startIntent, conn, Context.BIND_AUTO_CREATE)
        }

        /**
         * Unbinding first lets `onUnbind` cancel the loops and close the socket before
         * `stopService`; any exception is printed and ignored.
         */
        fun stop(context: Context, conn: ServiceConnection) {
            try {
                val startIntent = Intent(context, InterrogationSocketService::class.java)
                if (hasBindService) {
                    context.unbindService(conn)
                    hasBindService = false
                }
                context.stopService(startIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        class InterrogationSocketClient(
            service: InterrogationSocketService,
            serverUri: URI
        ) : MyWebSocketClient(serverUri) {
            private val serviceRef: WeakReference<InterrogationSocketService?> =
                WeakReference<InterrogationSocketService?>(
                    service
                )

            /**
             * The intent is built before the service is checked; if the service has been
             * collected, the message is dropped. `setPackage` limits delivery to receivers in this
             * app.
             */
            override fun onMessage(message: String?) {
                super.onMessage(message)
                val intent = Intent()
                intent.action = MESSAGE_ACTION
                intent.putExtra(MESSAGE_KEY, message.safeValue())
                val service = serviceRef.get() ?: return
                intent.setPackage(service.packageName)
                service.sendBroadcast(intent)
            }

            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                super.onClose(code, reason, remote)
                socketConnected = false
            }

            /**
             * Sends the first heartbeat and check immediately, then arms the three loops with
             * their full delays. Posting to the main-looper handlers from the socket's callback
             * thread is allowed because `Handler` posting is thread-safe.
             */
            override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)
                socketConnected = true
                val subSocket = serviceRef.get()
                if (subSocket != null) {
                    subSocket.sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
                    subSocket.sendMsg("{\"type\":\"check\"}")
                    subSocket.checkHandler.postDelayed(
                        subSocket.connectCheckRunnable,
                        subSocket.socketCheckInterval
                    )
                    subSocket.heartHandler.postDelayed(
                        subSocket.heartRunnable,
                        subSocket.heartInterval
                    )
                    subSocket.interrogationHandler.postDelayed(
                        subSocket.interrogationCheckRunnable,
                        subSocket.interrogationCheckInterval
                    )
                }
            }
        }

        /**
         * Holds the service weakly, so the binder passed to clients does not keep a destroyed
         * service reachable.
         */
        class InterrogationSocketServiceBinder(service: InterrogationSocketService) :
            Binder() {
            private val serviceRef: WeakReference<InterrogationSocketService> = WeakReference(service)
            val service: InterrogationSocketService?
                get() = serviceRef.get()
        }
    }
}
