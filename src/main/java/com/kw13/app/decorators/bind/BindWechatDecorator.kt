/*
 * Shows a screen whose binding gets the string argument as its `qrcode` value, and saves that
 * image to the device gallery when the save listener fires. On Android Q and later the save starts
 * at once; on older versions storage permission is requested first. The image is first downloaded
 * to a file through ImageLoader. It is then written to the gallery on an IO thread, and the result
 * is reported on the main thread with a toast.
 */
package com.kw13.app.decorators.bind

import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import com.zenlenix.imageloader.ImageLoader
import com.zenlenix.utils.BitmapHandle
import com.zenlenix.utils.BitmapUtils
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.databinding.ActivityBindWechatBinding
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.utils.PermissionUtils
import java.io.File
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

class BindWechatDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    /**
     * Assigned in onViewCreated; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ActivityBindWechatBinding

    override fun getLayoutId(): Int {
        return R.layout.activity_bind_wechat
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding = ActivityBindWechatBinding.bind(view)
        decorators.setTitle(activity.getString(R.string.bind_wechat))
        // The string argument becomes the binding's `qrcode`, which loadQrcodeAndSave later uses
        // as the download source.
        binding.qrcode = stringArgs
        binding.setSaveListener { onSaveClick(it) }
    }

    private fun onSaveClick(view: View) {
        // From Q onward the gallery write needs no storage permission here. Below Q, a denied
        // request shows a toast and never starts the download.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            loadQrcodeAndSave()
        } else {
            PermissionUtils.request(activity, PermissionUtils.PERMISSION_TYPE_STORAGE, object : PermissionUtils.OnPermissionResult {
                override fun onPermissionGranted() {
                    loadQrcodeAndSave()
                }

                override fun onPermissionDenied() {
                    ToastUtils.show("保存失败")
                }
            })
        }
    }

    private fun loadQrcodeAndSave() {
        // The loading indicator shown here is hidden in onLoadFailed on download failure, or by
        // doOnTerminate in saveInBackground after the gallery write.
        showLoading()
        ImageLoader.get(activity)
                .asFile()
                .load(binding.qrcode)
                .into(object : ImageLoader.Target<File> {
                    override fun onLoadSuccess(result: File) {
                        saveInBackground(result)
                    }

                    override fun onLoadFailed(errorDrawable: Drawable?) {
                        onSaveFailure()
                        hideLoading()
                    }
                })
    }

    private fun saveInBackground(source: File) {
        // The gallery write runs inside the emitter, so it executes on the io scheduler set below.
        // Its Uri is emitted, or any Exception is passed to onError. The subscriber parameter is
        // nullable, so every call on it is guarded.
        Observable.unsafeCreate { subscriber: Subscriber<in Uri>? ->
            try {
                val uri = BitmapUtils.saveToGallery(activity, source, createFileName(), BitmapHandle.Optimization.CURRENT)
                subscriber?.onNext(uri)
            } catch (e: Exception) {
                subscriber?.onError(e)
            }
            subscriber?.onCompleted()
        }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe {
                    showLoading()
                }.doOnTerminate {
                    hideLoading()
                }
                .subscribe({ onSaveSuccess() }, ::onSaveError)
    }

    private fun onSaveSuccess() {
        ToastUtils.show("二维码已保存"+"到相册")
    }


    /**
     * A failed gallery write prints the stack trace and shows the same failure toast as a failed download.
     */
    private fun onSaveError(throwable: Throwable) {
        throwable.printStackTrace()
        onSaveFailure()
    }

    private fun onSaveFailure() {
        ToastUtils.show("保存二维码失败")
    }

    private fun createFileName(): String {
        // A save at millisecond 1700000000000 is named "qrcode_1700000000000.webp", so saves made
        // at different milliseconds get distinct names.
        return "qrcode_" + System.currentTimeMillis() + ".webp"
    }
}
