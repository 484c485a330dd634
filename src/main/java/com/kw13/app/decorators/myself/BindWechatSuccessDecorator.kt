/*
 * Shows the doctor's WeChat QR code after binding and lets the user save it to the gallery. On
 * view creation it wires the back and save buttons, reads the account token and, if there is one,
 * fetches the QR code URL. The URL is then stored in qrcodeUrl and loaded into the image view.
 * Saving asks for storage permission below Android Q, downloads qrcodeUrl as a file, and writes it
 * to the gallery on an io thread. Toasts on the main thread report the result. qrcodeUrl is only
 * set by a successful fetch, so saving before then hands the loader a null URL.
 */
package com.kw13.app.decorators.myself

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.WechatQrcodeBean
import com.kw13.lib.account.AccountManager
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.PermissionUtils
import java.io.File
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BindWechatSuccessDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Raw account token; the "Bearer " prefix is added only when it is passed to the request.
     */
    var token = ""
    /**
     * Written only in the fetch success callback and read by saveQrcodeImage as the download
     * source.
     */
    var qrcodeUrl: String? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getActivity().window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        getActivity().findViewById<ImageView>(R.id.iv_back).setOnClickListener { onBackClick(it) }
        getActivity().findViewById<TextView>(R.id.btn_save_image).setOnClickListener { onSaveClick(it) }
        //展示微信二维码
        token = AccountManager.getInstance().accountInfo.token
        // With no token no request is made and no loading indicator is shown, so the QR image
        // stays empty.
        if (token.isNotNullOrEmpty()) {
            loadWechatQrcode("Bearer $token")
        }
    }

    /**
     * The token parameter already carries the "Bearer " prefix; the showLoading here is balanced
     * by hideLoading in onFinish.
     */
    private fun loadWechatQrcode(token: String) {
        showLoading()
        DoctorHttp.api().getWechatQrcode(token)
                .compose(netTransformer())
                .subscribe(simpleNetAction<WechatQrcodeBean> {
                    onSuccess {
                        // The response may arrive after the screen is gone, so the view lookup is
                        // skipped when there is no activity.
                        if (getActivity() != null) {
                            qrcodeUrl = it.url
                            ImageHelper.loadInto(getActivity().findViewById<ImageView>(R.id.iv_qrcode), qrcodeUrl)
                        }
                    }
                    onFinish {
                        hideLoading()
                    }
                })
    }

    fun onBackClick(view: View) {
        getActivity().finish()
    }

    fun onSaveClick(view: View) {
        // Below Q, saving waits for the storage permission; a denial only shows a toast. From Q
        // on, saving starts directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            PermissionUtils.request(activity, PermissionUtils.PERMISSION_TYPE_STORAGE, object : PermissionUtils.OnPermissionResult {
                override fun onPermissionDenied() {
                    ToastUtils.show("保存失败")
                }

                override fun onPermissionGranted() {
                    saveQrcodeImage()
                }

            })
        } else {
            saveQrcodeImage()
        }
    }

    private fun saveQrcodeImage() {
        // On a failed download, loading is hidden here. On success, the gallery write shows and
        // hides its own indicator.
        showLoading()
        ImageLoader.get(activity).asFile().load(qrcodeUrl).into(object : ImageLoader.Target<File> {
            override fun onLoadFailed(errorDrawable: Drawable?) {
                showSaveError()
                hideLoading()
            }

            override fun onLoadSuccess(file: File) {
                saveImageToGallery(file)
            }

        })
    }

    private fun saveImageToGallery(file: File) {
        // The write runs on an io thread and its outcome is delivered on the main thread.
        // doOnTerminate hides loading after either the saved-toast or the error-toast path.
        Observable.unsafeCreate<Uri> { subscriber -> saveImageInBackground(file, subscriber) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { displayLoading() }
                .doOnTerminate { dismissLoading() }
                .subscribe({ showSavedToast(it) }, { printError(it); showSaveError() })
    }

    private fun showSaveError() {
        ToastUtils.show("保存二维码失败")
    }

    private fun dismissLoading() {
        hideLoading()
    }

    /**
     * Emits the Uri returned by saveToGallery, or passes any caught exception to the subscriber as
     * an error.
     */
    private fun saveImageInBackground(file: File, subscriber: Subscriber<in Uri>?) {
        try {
            val uri = BitmapUtils.saveToGallery(activity, file, createFileName(), BitmapHandle.Optimization.CURRENT)
            subscriber?.onNext(uri)
        } catch (e: Exception) {
            subscriber?.onError(e)
        }

        subscriber?.onCompleted()
    }

    private fun displayLoading() {
        showLoading()
    }

    private fun showSavedToast(uri: Uri?) {
        ToastUtils.show("二维码已保存到相册")
    }

    private fun printError(e: Throwable) {
        e.printStackTrace()
    }

    /**
     * The name is unique per millisecond, e.g. a clock value of 12345 gives "qrcode_12345.webp".
     */
    private fun createFileName(): String {
        return "qrcode_" + System.currentTimeMillis() + ".webp"
    }


    override fun getLayoutId() = R.layout.activity_bind_wechat_success
}
