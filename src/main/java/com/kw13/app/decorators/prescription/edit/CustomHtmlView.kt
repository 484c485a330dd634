/*
 * WebView configured once at construction with JavaScript, DOM storage and an app cache under the
 * application cache directory. loadHtmlData renders an HTML fragment inside a small page template
 * whose CSS wraps text and fits images.
 */
package com.kw13.app.decorators.prescription.edit

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

class CustomHtmlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    init {
        settings.domStorageEnabled = true
        settings.setAppCacheMaxSize(8 * 1024 * 1024)
        // LOAD_NO_CACHE loads from the network instead of the HTTP cache. This is separate from
        // the app cache enabled below.
        settings.cacheMode = WebSettings.LOAD_NO_CACHE
        val appCachePath = context.applicationContext.cacheDir.absolutePath
        settings.setAppCachePath(appCachePath)
        settings.setAppCacheEnabled(true)
        settings.allowFileAccess = true
        settings.javaScriptEnabled = true
        settings.setSupportZoom(true)
        settings.builtInZoomControls = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        settings.javaScriptCanOpenWindowsAutomatically = true
        webChromeClient = object : WebChromeClient() {
        }
        // Setting a WebViewClient, even an empty one, keeps link navigation inside this view
        // instead of handing URLs to another app.
        webViewClient = object : WebViewClient() {
        }
    }

    fun loadHtmlData(
        html: String
    ) {
        // The fragment is inserted unescaped into a div that breaks long words at any character.
        // Images are scaled down to the view width with their aspect ratio kept.
        val css =
            """
            <html>
                <head>
                    <style>
                        ._div{
                            word-break: break-all;
                        }
                        img{
                            max-width:100%;
                            height:auto;
                            margin:auto;
                        }
                    </style>
                </head>
                <body>
                    <div class="_div">
                        $html
                    </div>
                </body>
            </html>
        """.trimIndent()
        // The charset in the MIME type makes the view read the string as UTF-8.
        loadData(css, "text/html;charset=utf-8", "")
    }
}
