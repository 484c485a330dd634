/*
 * Shows a full-screen, bottom-anchored action sheet for sharing to WeChat, copying, and saving a
 * web page rendered in an embedded WebView to the gallery as an image. The companion factories
 * build the dialog and add share items whose clicks forward to the public callback properties, so
 * callers assign those lambdas. loadUrl clears webLoadFinish, and the WebViewClient sets it again
 * and fires onWebLoadFinish when the page finishes; the client also records the zoom scale used
 * for capture. Saving runs saveWebViewCapture (permission below Android Q), then saveImage,
 * savePic off the main thread and onBitmapSaved, which reloads the page and restores the fifth
 * item's label.
 */
package com.kw13.app.decorators.doctor

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.view.get
import androidx.core.view.updateLayoutParams

import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.decorators.web.KwWebHelper
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.hide
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.show
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX

import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class ArticleShareDialog(context: Context) : BuriedDialog(context, R.style.ActionSheetDialogStyle) {
    /**
     * Share payload; while it is null both WeChat share methods only dismiss the dialog.
     */
    var wxShare: WxShareBean? = null
    /**
     * False from loadUrl until onPageFinished, so callers can tell whether the page is ready to
     * capture.
     */
    var webLoadFinish = false
    private lateinit var picWebView: WebView
    private lateinit var shareItemLayout: LinearLayout

    /**
     * Invoked by the share items the companion factories add; each defaults to a no-op until a
     * caller assigns it.
     */
    var onShareToFriend: () -> Unit = {}
    var onShareToPyq: () -> Unit = {}
    var onCopyClick: () -> Unit = {}
    var onCopyLinkClick: () -> Unit = {}
    var onSaveClick: () -> Unit = {}
    var onDismissListener: () -> Unit = {}
    /**
     * Latest WebView zoom, seeded in setupWebView and updated by onScaleChanged; saveImage passes
     * it to KwWebHelper.getWebViewBitmap.
     */
    private var scale = 1f
    var onShowListener: () -> Unit = {}
    var onWebLoadFinish: () -> Unit = {}

    init {
        val view = context.inflate(R.layout.dialog_article_share)
        // picWebView must be assigned before setupWebView, which reads it.
        picWebView = view.findViewById<WebView>(R.id.pic_wv)
        setupWebView()
        picWebView.webChromeClient = object : WebChromeClient() {}
        picWebView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                // Set before onWebLoadFinish runs so the callback already sees the page as loaded.
                webLoadFinish = true
                onWebLoadFinish()
            }

            override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
                super.onScaleChanged(view, oldScale, newScale)
                scale = newScale
            }
        }

        shareItemLayout = view.findViewById<LinearLayout>(R.id.share_item_ll)
        setContentView(view)
        view.findViewById<TextView>(R.id.cancel_tv).onClick {
            dismiss()
        }
        // Window is filled and gravity is bottom so the sheet layout sits at the screen bottom;
        // this relies on the window existing after setContentView.
        window!!.attributes = window!!.attributes.apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
        }
        window!!.setGravity(Gravity.BOTTOM)
        setOnDismissListener {
            // Resets the item at index 4 on every dismiss so a temporarily changed label does not
            // carry into the next show.
            setImageTitle("生成图片", R.drawable.ic_doctor_save_poster)
            onDismissListener()
        }
        buriedName = "ShareDialog"
    }

    private fun setupWebView() {
        picWebView.settings.domStorageEnabled = true
        // No cache, so each load fetches the page again.
        picWebView.settings.cacheMode = WebSettings.LOAD_NO_CACHE
        picWebView.settings.javaScriptEnabled = true
        picWebView.settings.setSupportZoom(true)
        picWebView.settings.builtInZoomControls = false
        picWebView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        picWebView.settings.javaScriptCanOpenWindowsAutomatically = true
        picWebView.isHorizontalScrollBarEnabled = false
        picWebView.isVerticalScrollBarEnabled = false
        // Starting value for scale until the WebView reports a zoom change.
        scale = picWebView.scale
    }

    fun loadUrl(url: String) {
        webLoadFinish = false
        picWebView.loadUrl(url)
    }

    fun showImage() {
        picWebView.show()
    }

    fun hideImage() {
        picWebView.hide()
    }

    /**
     * Targets index 4, the "生成图片" item added by createDialogForArticle; dialogs with fewer than
     * four items are left unchanged.
     */
    fun setImageTitle(text: String, @DrawableRes resId: Int) {
        updateShareItem(4, text, resId)
    }

    @SuppressLint("CheckResult")
    fun savePic(bitmap: Bitmap, successAction: () -> Unit) {
        // saveBitmapToGallery emits the saved Uri; the write runs on the io scheduler and the
        // result is handled on the main thread.
        Observable.unsafeCreate<Uri> {
            saveBitmapToGallery(bitmap, it)
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    onBitmapSaved(successAction, it)
                }, {
                    printError(it)
                    ToastUtils.show("保存失败")
                })
    }

    override fun show() {
        super.show()
        onShowListener()
    }

    fun shareToFriend() {
        // The install check runs first, so its toast shows even when wxShare is null; either
        // failure just dismisses.
        if (!ensureWxInstalled() || wxShare == null) {
            dismiss()
            return
        }
        // toReq builds the request for the session scene and hands it to the callback, which sends
        // it.
        wxShare!!.toReq(WxShareBean.SCENE_SESSION) {
            sendSessionRequest(it)
        }
    }

    fun shareToPyq() {
        if (!ensureWxInstalled() || wxShare == null) {
            dismiss()
            return
        }

        // Same flow as shareToFriend but with the timeline scene.
        wxShare!!.toReq(WxShareBean.SCENE_TIMELINE) {
            sendTimelineRequest(it)
        }
    }

    private fun sendSessionRequest(req: SendMessageToWX.Req) {
        WXHelper.sendReq(req)
    }

    private fun sendTimelineRequest(req: SendMessageToWX.Req) {
        WXHelper.sendReq(req)
    }

    /**
     * width is in pixels and applies to the item's first child; -1 keeps its layout width. hide
     * sets that child to gone.
     */
    private fun addShareItem(item: DoctorWxShareDialog.ShareItem, hide: Boolean = false, width: Int = -1) {
        val itemView = context.inflate(R.layout.item_share)
        val icon: ImageView = itemView.findViewById(R.id.icon_iv)
        val title: TextView = itemView.findViewById(R.id.title_tv)
        icon.setImageResource(item.resId)
        title.text = item.title
        itemView.onClick {
            item.action()
        }
        // Items are appended in call order, so positions used by updateShareItem follow the
        // factory's add order.
        shareItemLayout.addView(itemView)
        if (hide) {
            (itemView as ViewGroup)[0].gone()
        }
        if (width != -1) {
            (itemView as ViewGroup)[0].updateLayoutParams<ViewGroup.LayoutParams> {
                this.width = width
            }
        }
    }

    private fun updateShareItem(position: Int, text: String, @DrawableRes iconRes: Int) {
        // Skips the update when the layout has fewer children than position, e.g. two or three
        // items against position 4.
        if (shareItemLayout.childCount < position) return
        val itemView = shareItemLayout[position]
        val title: TextView = itemView.findViewById(R.id.title_tv)
        val icon: ImageView = itemView.findViewById(R.id.icon_iv)
        title.text = text
        icon.setImageResource(iconRes)
    }

    private fun saveBitmapToGallery(bitmap: Bitmap, subscriber: Subscriber<in Uri>?) {
        try {
            // File name is the current time in milliseconds; any exception from saving goes to
            // onError.
            val uri = BitmapUtils.saveToGallery(context, bitmap, System.currentTimeMillis().toString(), BitmapHandle.Optimization.CURRENT)
            subscriber?.onNext(uri)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }

    /* 保存成功后重新加载页面，并恢复“生成图片”按钮 */
    private fun onBitmapSaved(action: () -> Unit, uri: Uri) {
        ToastUtils.show("图片已保存至相册")
        // Reloading the current URL re-renders the page after capture; a null URL skips the
        // reload.
        val url = picWebView.url
        url?.let {
            picWebView.loadUrl(url)
        }
        // Puts the fifth item back to its default label and icon before running the caller's
        // action.
        setImageTitle("生成图片", R.drawable.ic_doctor_save_poster)
        action()
    }

    private fun printError(it: Throwable) {
        it.printStackTrace()
    }

    private fun ensureWxInstalled(): Boolean {
        // Shows a toast when WeChat is missing and returns the result to the share methods.
        val isInstall = WXHelper.isWXAppInstalled()
        if (!isInstall) {
            ToastUtils.show("请安装微信")
        }
        return isInstall
    }

    private fun saveImage(action: () -> Unit) {
        // Captures the WebView at the tracked zoom scale; the dialog is dismissed only after a
        // successful save and the caller's action.
        val bitmap = KwWebHelper.getWebViewBitmap(picWebView, scale)
        savePic(bitmap) {
            action()
            dismiss()
        }
    }

    companion object {
        /**
         * Five items: friend, timeline, copy text, copy link, generate image; the last two get a
         * 13dp width, and the generate-image item must stay at index 4 for setImageTitle.
         */
        fun createDialogForArticle(context: Context): ArticleShareDialog {
            val dialog = ArticleShareDialog(context)
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
                dialog.onShareToFriend()
            })
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
                dialog.onShareToPyq()
            })
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("复制全文", R.drawable.ic_copy) {
                dialog.onCopyClick()
            })
            val width = DisplayUtils.dip2px(context, 13)
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("复制链接", R.drawable.ic_copy_link) {
                dialog.onCopyLinkClick()
            }, width = width)
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("生成图片", R.drawable.ic_doctor_save_poster) {
                dialog.onSaveClick()
            }, width = width)
            return dialog
        }

        /**
         * Only the two WeChat share items.
         */
        fun createForActivity(context: Context): ArticleShareDialog {
            val dialog = ArticleShareDialog(context)
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
                dialog.onShareToFriend()
            })
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
                dialog.onShareToPyq()
            })
            return dialog
        }

        /**
         * Three items, with saving at index 2, so setImageTitle and the dismiss reset never touch
         * it.
         */
        fun createForPoster(context: Context): ArticleShareDialog {
            val dialog = ArticleShareDialog(context)
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信好友", R.drawable.ic_share_wx_friend) {
                dialog.onShareToFriend()
            })
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("微信朋友圈", R.drawable.ic_share_wx_zone) {
                dialog.onShareToPyq()
            })
            dialog.addShareItem(DoctorWxShareDialog.ShareItem("保存图片", R.drawable.ic_doctor_save_poster) {
                dialog.onSaveClick()
            }, width = DisplayUtils.dip2px(context, 13))
            return dialog
        }
    }

    /**
     * @param action 文件存储成功后的操作
     */
    fun saveWebViewCapture(action: (() -> Unit)) {
        // From Android Q the save goes ahead without a storage permission request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveImage(action)
            return
        }
        (context as? Activity ?: (context as? ContextThemeWrapper)?.baseContext as? Activity)?.let {
            PermissionUtils.request(it, PermissionUtils.PERMISSION_TYPE_STORAGE, object : PermissionUtils.OnPermissionResult {
                override fun onPermissionGranted() {
                    saveImage(action)
                }

                override fun onPermissionDenied() {
                    // Denial shows the same failure toast as a failed write.
                    ToastUtils.show("保存失败")
                }
            })
        }
    }

}
