/*
 * Shared WebView helpers that snapshot a page into a bitmap, add auth headers for the app's own
 * hosts and apply common settings.
 */
package com.kw13.app.decorators.web

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.webkit.WebSettings
import android.webkit.WebView
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.lib.account.AccountManager


object KwWebHelper {

    /**
     * Resolved once from string resources when the object is first used; a URL gets auth headers
     * only if it starts with one of these.
     */
    private val baseUrls: List<String> = listOf(
            R.string.api_url,
            R.string.res_url,
            R.string.pay_url_start
    ).map {
        DoctorApp.getInstance().getString(it)
    }


    fun getWebViewBitmap(webView: WebView, scaleP: Float? = null): Bitmap {
        // Height is content height times scale; for example, 3000 × 2.625 = 7875, which the cap
        // cuts to 6000. Width is the view's own width.
        val scale = scaleP ?: webView.scale
        // Cap the captured height at 6000px
        val picHeight = (webView.contentHeight * scale).toInt().let {
            if (it > 6000) 6000 else it
        }
        val bitmap = Bitmap.createBitmap(webView.width, picHeight, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Painted white first so transparent page areas come out white in the bitmap.
        canvas.drawColor(Color.WHITE)
        webView.draw(canvas)
        return bitmap

    }

    fun kwHeaderByUrl(url: String): Map<String, String> {
        // Empty URLs and URLs on other hosts get no headers.
        if (url.isEmpty()) return emptyMap()
        return if (baseUrls.any { url.startsWith(it) }) {
            mapOf(
                    "Authorization" to "Bearer ${AccountManager.getInstance().accountInfo.token}",
                    "App-Key" to "DoctorWeb"
            )
        } else {
            emptyMap()
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupCommonWebSetting(settings: WebSettings) = settings.apply {
        domStorageEnabled = true
        cacheMode = WebSettings.LOAD_DEFAULT
        allowFileAccess = true
        javaScriptEnabled = true
        setSupportZoom(false)
        builtInZoomControls = false
        mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        javaScriptCanOpenWindowsAutomatically = true
    }
}
