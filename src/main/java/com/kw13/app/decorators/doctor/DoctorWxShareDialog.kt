/*
 * Shows a bottom-sheet dialog with share actions. Callers add ShareItem rows, set wxShare, and
 * call shareToFriend, shareToPyq or savePic from the item actions. The WeChat shares first check
 * that WeChat is installed and that wxShare is set, then build a request for the chosen scene.
 * savePic saves straight away on Android Q and later; on older versions it first requests storage
 * permission. The save itself runs on an io thread through Rx, and the toast and successAction run
 * back on the main thread.
 */
package com.kw13.app.decorators.doctor

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.view.ContextThemeWrapper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.view.get
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.util.buried.BuriedDialog
import com.kw13.lib.utils.PermissionUtils
import com.kw13.lib.wxapi.WXHelper
import com.kw13.lib.wxapi.WxShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class DoctorWxShareDialog(context: Context) : BuriedDialog(context, R.style.ActionSheetDialogStyle) {

    /**
     * Holds one row's label, its icon resource and the action run when the row is tapped.
     */
    class ShareItem(val title: String, val resId: Int, val action: () -> Unit)


    private val itemsLayout: LinearLayout
    var wxShare: WxShareBean? = null

    init {
        val view = context.inflate(R.layout.dialog_doctor_wx_share)
        itemsLayout = view.findViewById(R.id.share_item_ll)
        view.findViewById<TextView>(R.id.cancel_tv).onClick { dismiss() }
        setContentView(view)
        // Throws if the dialog has no window. Otherwise the sheet is stretched to full width,
        // pinned to the bottom and fixed at 168dp tall.
        val window = window!!
        val params = window.attributes
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = DisplayUtils.dip2px(context, 168)
        params.gravity = Gravity.BOTTOM
        window.attributes = params
        buriedName = "ShareDialog"
    }


    private fun sendToSession(req: SendMessageToWX.Req) {
        WXHelper.sendReq(req)
    }

    private fun sendToTimeline(req: SendMessageToWX.Req) {
        WXHelper.sendReq(req)
    }

    private fun checkWxInstalled(): Boolean {
        val installed = WXHelper.isWXAppInstalled()
        // Shows a toast when WeChat is missing, so callers only need the boolean.
        if (!installed) {
            ToastUtils.show("请安装微信")
        }
        return installed
    }


    fun addShareItem(item: ShareItem) {
        context.inflate(R.layout.item_share).apply {
            findViewById<ImageView>(R.id.icon_iv).setImageResource(item.resId)
            findViewById<TextView>(R.id.title_tv).text = item.title
            // The click handler sits on the whole inflated row, not only on the icon or the title.
            onClick {
                item.action()
            }

        }.also { itemsLayout.addView(it) }
    }

    /**
     * Throws IndexOutOfBoundsException for an index with no row.
     */
    fun getItemView(index: Int) = itemsLayout[index]

    /**
     * Does nothing unless the row has exactly two children and the second is a ViewGroup whose
     * first child is a TextView. Any other layout is skipped silently.
     */
    fun setItemViewTitle(itemViewIndex: Int, title: String) {
        if (itemsLayout.childCount <= itemViewIndex) {
            return
        }
        itemsLayout[itemViewIndex].let {
            if (it is ViewGroup) {
                if (it.childCount == 2) {
                    val view = it[1]
                    if (view is ViewGroup) {
                        if (view.childCount != 0) {
                            val textView = view[0]
                            if (textView is TextView) {
                                textView.text = title
                            }
                        }
                    }
                }
            }
        }
    }

    fun shareToFriend(successAction: () -> Unit) {
        // If sharing is not possible, the dialog dismisses itself. On the share path it stays open
        // unless successAction closes it.
        if (!checkWxInstalled() || wxShare == null) {
            dismiss()
            return
        }

        wxShare!!.toReq(WxShareBean.SCENE_SESSION, {
            sendToSession(it)
        })
        // Runs as soon as toReq returns, not when WeChat reports a result.
        successAction()
    }

    fun shareToPyq(successAction: () -> Unit) {
        if (!checkWxInstalled() || wxShare == null) {
            dismiss()
            return
        }

        wxShare!!.toReq(WxShareBean.SCENE_TIMELINE, {
            sendToTimeline(it)
        })
        successAction()
    }

    fun savePic(bitmap: Bitmap, successAction: () -> Unit) {

        // From Q onward no storage permission is requested before saving.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            saveBitmap(bitmap, successAction)
        } else {
            val activity: Activity
            val context = context
            // Only an Activity, or a ContextThemeWrapper directly wrapping one, can be used. Any
            // other context returns without saving or showing a toast.
            activity = when {
                context is Activity -> context
                context is ContextThemeWrapper && context.baseContext is Activity -> context.baseContext as Activity
                else -> return
            }
            PermissionUtils.request(activity,
                PermissionUtils.PERMISSION_TYPE_STORAGE,
                object : PermissionUtils.OnPermissionResult {
                    override fun onPermissionDenied() {
                        ToastUtils.show("保存失败")
                    }

                    override fun onPermissionGranted() {
                        saveBitmap(bitmap, successAction)
                    }
                }
            )
        }
    }

    private fun saveBitmap(bitmap: Bitmap, successAction: () -> Unit) {


        // The save callback runs on the io scheduler, and its result is delivered on the main
        // thread.
        Observable.unsafeCreate(Observable.OnSubscribe<Uri> {
            saveBitmapToGallery(bitmap, it)
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe(
                { onSaveSuccess(successAction, it) },
                this::logError
            )
    }

    private fun saveBitmapToGallery(bitmap: Bitmap, subscriber: Subscriber<in Uri>?) {
        try {
            // The current time in milliseconds serves as the image name, so two saves in the same
            // millisecond get the same name.
            val uri = BitmapUtils.saveToGallery(
                context,
                bitmap,
                System.currentTimeMillis().toString(),
                BitmapHandle.Optimization.CURRENT
            )
            subscriber?.onNext(uri)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }
        subscriber?.onCompleted()
    }

    private fun onSaveSuccess(successAction: () -> Unit, uri: Uri) {
        ToastUtils.show("图片已保存至相册")
        successAction()
    }

    private fun logError(e: Throwable) {
        // Failures from saveBitmapToGallery end up here and show the failure toast instead of
        // calling successAction.
        e.printStackTrace()
        ToastUtils.show("保存失败")
    }
}
