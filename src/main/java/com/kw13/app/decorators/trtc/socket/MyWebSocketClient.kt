/*
 * Base WebSocket client fixed to the RFC 6455 draft that logs open, close, error and message
 * events and adds TLS hostname checking. Subclasses override the callbacks and call `super` to
 * keep the logging.
 */
package com.kw13.app.decorators.trtc.socket

import android.os.Build
import android.util.Log
import com.kw13.app.extensions.safeValue
import java.net.URI
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLParameters
import javax.net.ssl.SSLPeerUnverifiedException
import javax.net.ssl.SSLSocket
import org.java_websocket.client.WebSocketClient
import org.java_websocket.drafts.Draft_6455
import org.java_websocket.handshake.ServerHandshake

/**
 * 公共基类
 */
open class MyWebSocketClient : WebSocketClient {
    private val logTag = "MyWebSocketClient"

    constructor(serverUri: URI) : super(serverUri, Draft_6455())

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.i(logTag, "socket close")
    }

    override fun onError(ex: Exception?) {
        Log.i(logTag, "socket error")
        ex?.printStackTrace()
    }

    override fun onMessage(message: String?) {
        Log.i(logTag, "socket onMessage-------")
        Log.i(logTag, message.safeValue())
    }

    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.i(logTag, "socket open")
    }

    /**
     * On API 24+ with non-null parameters it defers to the library default, which turns on HTTPS
     * endpoint identification. Below API 24 it checks the peer's hostname against the TLS session
     * with the platform default verifier and throws to abort the handshake. On API 24+ with null
     * parameters it does nothing.
     */
    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        // 主机名校验需要 API 24 以上，低版本在发送握手前手动校验主机名
        if (sslParameters != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters)
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            val sslSocket = socket as? SSLSocket ?: return
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.host, sslSocket.session)) {
                throw SSLPeerUnverifiedException("Hostname verification failed: ${uri.host}")
            }
        }
    }
}
