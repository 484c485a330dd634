/*
 * Lets the user edit the offline auto-reply, which is a text with a counter of how many of 1000
 * characters remain, plus at most one image. The screen is opened through start with the current
 * text and image URL, and onViewCreated reads them back from its arguments. Three fields hold the
 * state that every handler shares: content mirrors the input box, imageUrl holds an image that is
 * already uploaded, and imageUri holds a freshly picked local one. refreshViews redraws the screen
 * from these fields after each change. Saving uploads a local image first, then posts the text and
 * URL, and on success returns them to the caller and finishes.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.core.content.ContextCompat

import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.extensions.gotoActivityForResult
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.textWatch
import com.kw13.app.model.bean.AutoReplyBean
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.utils.KwMultiImageSelector

import kotlinx.android.synthetic.main.activity_outline_auto_response.*

class ReplayOfflineEditDecorator : TitleDecorator() {
    companion object {
        /**
         * Opens the editor with request code 0, using the keys content and image that
         * onViewCreated reads back.
         */
        fun start(activity: Activity, content: String, image: String) {
            val bundle = Bundle().apply {
                putString("content", content)
                putString("image", image)
            }
            activity.gotoActivityForResult("studio/auto_reply_edit_offline", 0, bundle)
        }
    }

    // content is the text that doSubmit sends. imageUrl is an uploaded image and imageUri a
    // locally picked one, and imageUri wins wherever both are set.
    var content: String? = null
    var imageUrl: String? = null
    var imageUri: Uri? = null

    override fun getTitle(): String {
        return "设置回复语"
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_outline_auto_response
    }

    @SuppressLint("SetTextI18n")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        content = bundleArgs.getString("content")
        imageUrl = bundleArgs.getString("image")
        activity.tvSave.onClick {
            save()
        }
        activity.etInput.textWatch {
            onAfterTextChanged {
                // Keeps the field in step with the box so that refreshViews, which rewrites the
                // box from content, does not lose typed text. For example, 12 typed characters
                // show 988 remaining.
                content = it?.toString().orEmpty()
                activity.tvInputCount.text = (1000 - activity.etInput.length()).toString()
            }
        }
        activity.ivAddImgArea.onClick {
            // Limits the picker to one image, and the pick arrives in onActivityResult.
            KwMultiImageSelector.startMulti(decorated, 1)
        }
        activity.ivImage.onClick {
            // a freshly picked image is not uploaded yet, so preview it from its local uri
            ImageHelper.previewImages(imageUri ?: Uri.parse(imageUrl.safeValue()))
        }
        activity.llyDeleteArea.onClick {
            // Clearing both image fields is what makes refreshViews show the add area again.
            imageUri = null
            imageUrl = null
            refreshViews()
        }
        refreshViews()
    }

    private fun doSubmit() {
        // Sends the field content rather than the box text read in save, plus the uploaded URL, or
        // an empty string when there is no image.
        DoctorHttp.api().setAutoRpContent(AutoReplyBean.Replay.TYPE_OFFLINE, content.safeValue(), imageUrl.safeValue())
                .compose(netTransformer())
                .doOnSubscribe {
                    showLoading()
                }
                .subscribe(simpleNetAction<Any> {
                    onSuccess {
                        hideLoading()
                        val intent = Intent()
                        intent.putExtra("text", content)
                        intent.putExtra("img", imageUrl.safeValue())
                        intent.putExtra("type", AutoReplyBean.Replay.TYPE_OFFLINE)
                        // Hands the text, image URL and type back to the screen that called start.
                        this@ReplayOfflineEditDecorator.setResult(Activity.RESULT_OK, intent)
                        activity.finish()
                    }
                    onError {
                        hideLoading()
                    }
                })
    }

    private fun save() {
        // This local copy only decides whether there is anything to save, while the request itself
        // uses the field.
        val content = activity.etInput.text.toString()
        val hasImage = CheckUtils.isAvailable(imageUrl) || imageUri != null
        // An image alone is enough to save, and only a save with neither text nor image is
        // refused.
        if (content.isEmpty() && !hasImage) {
            ToastUtils.show("请输入内容")
            return
        }
        // A local image is uploaded before submitting because the request carries a URL. If the
        // upload fails, nothing is submitted.
        if (imageUri != null) {
            showLoading("正在上传图片")
            KwUploadUtils.uploadImagesOneByOne(decorated, netTransformer(), "Common", listOf(imageUri), null, object : KwUploadUtils.OnUploadListener {
                override fun onFail() {
                    hideLoading()
                    ToastUtils.show("图片上传失败！")
                }

                override fun onSuccess(paths: Array<Uri>) {
                    hideLoading()
                    // Only one image is uploaded, so the first returned path becomes the URL that
                    // doSubmit sends.
                    imageUrl = paths[0].toString()
                    doSubmit()
                }

            })
        } else {
            doSubmit()
        }
    }

    private fun refreshViews() {
        // Rewrites the box from content, which also fires the text watcher.
        activity.etInput.setText(content.safeValue())
        activity.tvInputCount.text = (1000 - activity.etInput.length()).toString()
        val hasPic = CheckUtils.isAvailable(imageUrl) || imageUri != null
        activity.ivAddImgArea.setVisible(!hasPic)
        activity.rlySelectedImgArea.setVisible(hasPic)
        // Prefers the local uri over imageUrl so that a newly picked image shows at once. With
        // neither set, nothing is loaded and the selected image area stays hidden.
        val display = imageUri?.toString()
                ?: if (CheckUtils.isAvailable(imageUrl)) {
                    imageUrl
                } else {
                    null
                }
        if (CheckUtils.isAvailable(display)) {
            ImageViewAttrAdapter.loadRoundImage(activity.ivImage, display.safeValue(), ContextCompat.getDrawable(activity, R.drawable.ic_banner_default), DisplayUtils.dip2px(activity, 5).toFloat())
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // REQUEST_IMAGE: result of the image picker started by KwMultiImageSelector
        if (resultCode == Activity.RESULT_OK && requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE) {
            // Only the first selected uri is kept, and it replaces any earlier pick.
            val list = data!!.getParcelableArrayListExtra<Uri>("select_result")
            if (list.isNotNullOrEmpty()) {
                imageUri = list!![0]
                refreshViews()
            }
        }
    }
}
