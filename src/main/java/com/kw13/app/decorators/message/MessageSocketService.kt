/*
 * Keeps one websocket to the chat server open for a doctor id while any component stays bound, and
 * forwards each incoming text message onto RxBus. Callers use start, which starts and binds the
 * service so onStartCommand builds a MessageSocketClient and queues a blocking connect on a
 * background HandlerThread, and stop, which unbinds and stops it. Once the socket opens, two
 * main-thread handlers repeat a 10-second closed check and a 20-second heartbeat. A failed connect
 * or a detected close hands over to a counted reconnect loop on the same background thread. The
 * companion flags hasBindService and socketConnected are shared by the service, its client
 * callbacks and these runnables.
 */
package com.kw13.app.decorators.message

import android.app.Service
import android.content.ComponentName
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
import com.zenlenix.utils.MD5Utils
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.decorators.qnrtc.socket.MyWebSocketClient
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.toJson
import com.kw13.app.model.request.RequestBuilder
import java.lang.ref.WeakReference
import java.net.URI
import org.java_websocket.handshake.ServerHandshake

class MessageSocketService:Service() {

    companion object{

        val TAG = "MessageService"

        // 聊天socket链接中医师id的参数名称
        val PARAMS_DOCTOR_ID = "doctor_id"

        //是否已经连上服务
        var hasBindService  = false
        //是否已经连上socket
        var socketConnected = false

        //与服务建立连接的监听类
        private var serviceConnection:ServiceConnection?  = null

        /**
         * 启动聊天服务
         */
        fun start(context: Context,doctorId:String){

            // Each call delivers the intent again, so onStartCommand runs with the new doctor id
            // even when the service already exists.
            val intent = Intent(context,MessageSocketService::class.java)
            intent.putExtra(PARAMS_DOCTOR_ID,doctorId)
            context.startService(intent)

            //之前的连接在新连接建立后再解绑，服务不会因无连接而断开socket
            val oldConnection = if(hasBindService) serviceConnection else null

            serviceConnection = object  : ServiceConnection {

                override fun onServiceDisconnected(p0: ComponentName?) {

                }

                override fun onServiceConnected(p0: ComponentName?, p1: IBinder?) {

                }
            }
            // bindService returns false when binding fails; hasBindService then stays false and
            // stop skips unbinding. The connection's callbacks do nothing, so the binding only
            // affects the service's lifetime and when onUnbind runs.
            hasBindService = context.bindService(intent,serviceConnection!!, BIND_AUTO_CREATE)

            if(null != oldConnection){
                try {
                    // Unbinding a connection that is no longer registered throws
                    // IllegalArgumentException on Android; here that failure is only printed.
                    context.unbindService(oldConnection)
                }catch (e:Exception){
                    e.printStackTrace()
                }
            }
        }

        /**
         * 聊天结束结束服务
         */
        fun stop(context: Context){
            try {

                val intent = Intent(context,MessageSocketService::class.java)
                // hasBindService is cleared only here, not in onUnbind.
                if(hasBindService && null != serviceConnection){
                    context.unbindService(serviceConnection!!)
                    hasBindService = false
                }

                // On Android, stopService alone does not destroy a service that still has bound
                // clients, so unbinding first lets onDestroy run.
                context.stopService(intent)
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

        /**
         * 此服务返回的binder
         */
        class MessageSocketServiceBinder(service: MessageSocketService) : Binder(){

            /**
             * Held weakly, so getService returns null once the service object is no longer
             * reachable elsewhere.
             */
            private val serviceRef = WeakReference(service)
            fun getService(): MessageSocketService? {
                return this.serviceRef.get()
            }
        }

        /**
         * 自建的package下的MyWebSocketClient，重写了我们需要用的方法
         */
        class MessageSocketClient(service:MessageSocketService, serverUri: URI):MyWebSocketClient(serverUri){

            //弱引用服务，避免互相引用
            private val serviceRef = WeakReference(service)

            override fun onOpen(handshakedata: ServerHandshake?) {
                super.onOpen(handshakedata)

                // If the service is already gone, an opened socket starts no heartbeat or check
                // timers.
                serviceRef.get()?.apply {
                    // Resetting connectTime gives each later disconnection a fresh budget of
                    // reconnect attempts.
                    connectTime = 0
                    socketConnected = true

                    //连接成功绑定身份
                    this.sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
                    //10秒钟后执行状态检查
                    this.checkHandler.postDelayed(checkRunnable,checkIntervalMs)
                    //发送心跳
                    this.heartHandler.postDelayed(heartRunnable,heartIntervalMs)
                }
            }

            /**
             * Each text frame is published under the tag "consult_on_message", so only subscribers
             * registered for that tag receive it.
             */
            override fun onMessage(message: String?) {
                super.onMessage(message)

                //放到消息总线等着被处理
                RxBus.get().post("consult_on_message",message.safeValue())
            }

            /**
             * Only the flag is cleared; the check runnable sees isClosed within about 10 s and
             * starts the reconnect loop.
             */
            override fun onClose(code: Int, reason: String?, remote: Boolean) {
                super.onClose(code, reason, remote)

                //无论怎么关都是断开了
                socketConnected = false

            }
        }
    }

    //绑定服务器可以返回的binder
    private val binder = MessageSocketServiceBinder(this)

    //websocket链接地址
    private val socketPath = "/ws/connect"

    //检查socket是否还连着
    private val checkHandler = Handler(Looper.getMainLooper())
    //发送心跳数据包
    private val heartHandler = Handler(Looper.getMainLooper())

    //延时连接，重连线程
    private val connectThread =  HandlerThread("messageSocketConnectThread")
    private lateinit var connectHandler:Handler

    //检查socket状态时长
    private val checkIntervalMs = 10*1000L
    //发送心跳时长
    private val heartIntervalMs = 20*1000L
    //重连时长
    private val reconnectIntervalMs=20*1000L

    //检查socketstate状态对象
    private val checkRunnable = SocketConnectCheckRunnable()
    //发送心跳对象
    private val heartRunnable = HeartRunnable()
    //连接请求对象
    private val connectRunnable= SocketConnectRunnable()
    //重连请求对象
    private val reconnectRunnable = SocketReconnectRunnable()

    //重链次数最大值
    private val maxReconnectTimes = 180
    //当前重连次数
    var connectTime =  0

    //医师id
    private var doctorId  = ""

    //链接socket的客户端
    private var socketClient:MyWebSocketClient? = null


    /**
     * Every bound client receives the same binder instance.
     */
    override fun onBind(p0: Intent?): IBinder {

        return binder
    }

    override fun onCreate() {
        super.onCreate()

        // The thread must be started before its looper is read, and connectHandler is lateinit, so
        // nothing may post a connect before onCreate.
        connectThread.start()
        connectHandler = Handler(connectThread.looper)

    }

    //当调用startService会触发此方法，用来保存医师id，建立socket
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // With START_STICKY, Android may restart the service with a null intent, leaving doctorId
        // empty while connect still runs.
        this.doctorId = intent?.getStringExtra(PARAMS_DOCTOR_ID)?:""

        this.connect()

        return START_STICKY
    }

    //当没有了与服务连接的Activity的时候会触发此方法，会断开socket
    override fun onUnbind(intent: Intent?): Boolean {

        // Timers are cancelled before the client is closed and cleared, so none of them fires
        // against a client that is about to become null.
        this.checkHandler.removeCallbacksAndMessages(null)
        this.heartHandler.removeCallbacksAndMessages(null)
        this.connectHandler.removeCallbacksAndMessages(null)

        this.closeSocket()

        this.doctorId = ""

        return super.onUnbind(intent)
    }

    override fun onDestroy() {
        // quit discards queued connect and reconnect runnables; the socket itself is closed in
        // onUnbind, not here.
        this.connectThread.quit()
        super.onDestroy()
    }

    /**
     * 发送消息
     */
    fun sendMsg(msg:String){

        // The message is logged even when it is then dropped.
        Log.i(TAG,"send:${msg}")

        try{
            // With no client or no connection, the message is dropped without error or queuing.
            if(null != socketClient && socketConnected){
                socketClient?.send(msg)
            }

        }catch (e:Exception){
            e.printStackTrace()
        }
    }

    /**
     * 关闭socket连接并释放客户端
     */
    private fun closeSocket(){

        try {
            socketClient?.close()
        }catch (e:Exception){
            e.printStackTrace()
        }finally {
            // Cleared in finally, so a close that throws still leaves no client for later sends or
            // checks.
            socketClient = null
        }
    }

    /**
     * 重置状态，并立即开始连接
     */
    private fun scheduleConnect(){

        // Clearing the main-thread timers keeps an old client's check and heartbeat loops from
        // running alongside the ones onOpen will start for the new client.
        this.checkHandler.removeCallbacksAndMessages(null)
        this.heartHandler.removeCallbacksAndMessages(null)
        // Posting hands the blocking connect to the background thread instead of running it on the
        // caller's thread.
        this.connectHandler.post(connectRunnable)
    }

    /**
     * 建立socket连接（只负责将手机连上，是否登陆聊天还需要用户通过接口判断）
     */
    private fun connect(){

        //已经联通的不发重复连接
        if(socketConnected)
            // A start with a different doctor id while connected keeps the existing socket and its
            // old user_id.
            return

        //websocket的url由服务器地址+socketPath+?+user_type+&+user_id(医师id)+&token=token值（md5(盐值+医师id)）
        val wsBaseUrl = "${BaseApp.getInstance<BaseApp>().getString(R.string.message_socket_url)}${this.socketPath}"
        // The token is the MD5 of a fixed salt followed by the doctor id, which also appears as
        // user_id in the query.
        val token = MD5Utils.stringMD5("YOUR_TOKEN_SALT${doctorId}")

        val wsUri = "${wsBaseUrl}?user_type=Doctor&user_id=${doctorId}&token=${token}"
        // The logged string omits the query, so the doctor id and token are not written to the
        // log.
        Log.i(TAG,"SocketConnect:${wsBaseUrl}")

        val uri = URI.create(wsUri)
        // The previous client is closed and discarded before the new one takes its place.
        this.closeSocket()
        socketClient = MessageSocketClient(this,uri)

        this.scheduleConnect()
    }

    /**
     * 重置状态，并立即开始重连
     */
    private fun scheduleReconnect(){

        this.checkHandler.removeCallbacksAndMessages(null)
        this.heartHandler.removeCallbacksAndMessages(null)
        // Works like scheduleConnect, but posts the counting reconnect runnable, which reuses the
        // current client instead of building a new one.
        this.connectHandler.post(reconnectRunnable)

    }

    /**
     * 检查socket连接状态
     */
    inner class SocketConnectCheckRunnable:Runnable{

        override fun run() {

            Log.i(TAG,"CheckSocketConnect")

            // With no client this loop ends because it is not posted again; a later onOpen
            // restarts it.
            if(null != socketClient){
                //如果socket已经挂了，触发重链
                if(socketClient!!.isClosed){

                    //标记为未链接状态，并开始重链
                    socketConnected = false
                    // scheduleReconnect also clears checkHandler and heartHandler, so the check
                    // loop and the heartbeat stop until the next onOpen.
                    scheduleReconnect()

                }else{
                    //没有挂过10秒钟后，再次走一遍
                    checkHandler.postDelayed(this,checkIntervalMs)
                }
            }
        }
    }

    /**
     * 心跳&绑定身份
     */
    inner class HeartRunnable :Runnable{

        /**
         * Repeats every 20 s until scheduleConnect, scheduleReconnect or onUnbind clears
         * heartHandler; beats sent while disconnected are dropped by sendMsg.
         */
        override fun run() {

            //发送心跳
            sendMsg(RequestBuilder.buildHeartBeatRequest().toJson())
            //20秒重新走一遍
            heartHandler.postDelayed(this,heartIntervalMs)
        }
    }

    /**
     * 连接类（后台线程阻塞连接）
     */
    inner class SocketConnectRunnable:Runnable{

        override fun run() {

            try {
                // connectBlocking blocks the connect thread and returns false when the handshake
                // fails; a null client also counts as not connected. On failure the reconnect
                // runnable takes over, so later tries count against maxReconnectTimes.
                Log.i(TAG,"SocketStartConnect")
                //会阻塞当前线程直到连接结束
                socketConnected = socketClient?.connectBlocking()?:false

                if(!socketConnected){
                    //20秒重新走一遍
                    connectHandler.postDelayed(reconnectRunnable,reconnectIntervalMs)
                }
            }catch (e:InterruptedException){
                // An interrupted connect is not retried.
                e.printStackTrace()
            }
        }
    }

    /**
     * 重连类（后台线程阻塞重链）
     */
    inner class SocketReconnectRunnable:Runnable{

        override fun run() {

            try {
                Log.i(TAG,"SocketStartReConnect")
                // connectTime rises before each attempt and is reset only by onOpen.
                connectTime++

                //会阻塞当前线程直到连接结束
                socketConnected = socketClient?.reconnectBlocking()?:false

                // From connectTime 0, attempts 1 to 180 fail and post again; attempt 181 fails,
                // 181 > 180 ends the loop. That gives 181 tries about 20 s apart, roughly an hour.
                if(!socketConnected && connectTime <=maxReconnectTimes){
                    //20秒重新走一遍
                    connectHandler.postDelayed(this,reconnectIntervalMs)
                }
            }catch (e:InterruptedException){
                e.printStackTrace()
            }
        }
    }
}
