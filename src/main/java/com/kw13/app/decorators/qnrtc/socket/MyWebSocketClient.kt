/*
 * Base Java-WebSocket client on the RFC 6455 draft whose callbacks only log. AudioSocketClient
 * calls each super method and adds its own behaviour. The SSL hook enforces hostname checking: on
 * Android N and above through the library default, and below N by checking the host against the
 * TLS session with the platform default verifier, throwing to abort the handshake on a mismatch.
 */
package com.kw13.app.decorators.qnrtc.socket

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
 * 视频通话用的websocket
 */
open class MyWebSocketClient(serverUri: URI) : WebSocketClient(serverUri, Draft_6455()) {

    private val tag = "MyWebSocketClient"
    override fun onOpen(handshakedata: ServerHandshake?) {
        Log.i(tag, "socket open")
    }

    override fun onMessage(message: String?) {
        Log.i(tag, "socket onMessage-------")
        Log.i(tag, message.safeValue())
    }

    override fun onClose(code: Int, reason: String?, remote: Boolean) {
        Log.i(tag, "socket close")
    }

    override fun onError(ex: Exception?) {
        Log.i(tag, "socket error")
        ex?.printStackTrace()
    }


    override fun onSetSSLParameters(sslParameters: SSLParameters?) {
        // 主机名校验参数仅在支持的系统版本上设置，低版本在发送握手前手动校验主机名
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.onSetSSLParameters(sslParameters)
        } else {
            // A plain, non-TLS socket skips the check.
            val sslSocket = socket as? SSLSocket ?: return
            if (!HttpsURLConnection.getDefaultHostnameVerifier().verify(uri.host, sslSocket.session)) {
                throw SSLPeerUnverifiedException("Hostname verification failed: ${uri.host}")
            }
        }
    }

}
