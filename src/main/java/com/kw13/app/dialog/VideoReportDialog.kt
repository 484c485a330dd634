/*
 * Lets the user report a video from a bottom sheet with two panels: a list of report types, and a
 * detail panel with the chosen type, a text field and one optional image. Tapping a type stores
 * its label and switches to the detail panel. The reset view clears the type and switches back.
 * The image picker's result arrives in onSafeActivityResult and is kept in selectedImage.
 * Confirming runs submitReport, which first uploads the image through uploadImageThen when there
 * is one, then posts the report with videoId, typeLabel and the entered text.
 */
package com.kw13.app.dialog

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.loadImg
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.request.VideoReportRequest
import com.kw13.lib.KwLibConstants
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.utils.KwMultiImageSelector

/**
 * 描述: 视频举报弹窗
 */

class VideoReportDialog(private val videoId: String = "") : BaseDialogFragment() {
    override fun getContentViewLayoutResId(): Int {
        return R.layout.dialog_video_report_type_selector
    }

    override fun setDialogStyle() {
        setStyle(STYLE_NO_TITLE, R.style.ActionSheetDialogStyle)
    }

    /**
     * A null window leaves the defaults untouched. Otherwise the dialog becomes a full-width sheet
     * pinned to the bottom, as tall as its content.
     */
    override fun setWindowLayout(window: Window?) {
        window ?: return
        //设置window背景为透明
        window.setBackgroundDrawableResource(android.R.color.transparent)
        window.attributes.width = ViewGroup.LayoutParams.MATCH_PARENT
        window.attributes.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes.gravity = Gravity.BOTTOM

    }

    /**
     *  展示具体的 reason
     */
    private fun showSelectedType(reason: String, typeLabel: String) {
        // Stores the choice before swapping panels, so submitReport later reads the label the user
        // tapped.
        this.reason = reason
        this.typeLabel = typeLabel
        requireView().findViewById<TextView>(R.id.tvCurrentType).text = this.typeLabel
        requireView().findViewById<View>(R.id.llyReportType).gone()
        requireView().findViewById<View>(R.id.llyReportDetail).show()
    }

    /**
     *  重置类型,显示类型选择列表
     */
    private fun showTypeSelector() {
        // Clears both fields so the next tap fully replaces the earlier choice.
        reason = ""
        typeLabel = ""
        requireView().findViewById<View>(R.id.llyReportDetail).gone()
        requireView().findViewById<View>(R.id.llyReportType).show()
    }

    /**
     * Holds at most one picked image; null means submitReport sends the report with no image and
     * skips the upload.
     */
    private var selectedImage: Uri? = null
    private var reason: String = ""
    /**
     * This label is what gets sent as the report type.
     */
    private var typeLabel: String = ""

    override fun onSafeActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onSafeActivityResult(requestCode, resultCode, data)
        // REQUEST_IMAGE must match the request code passed to KwMultiImageSelector.start in the
        // ivImg click handler.
        if (requestCode == KwLibConstants.RequestCode.REQUEST_IMAGE && resultCode == Activity.RESULT_OK) {
            //如果选择了图片
            val results = data?.getParcelableArrayListExtra<Uri>("select_result")
            // Only the first result is kept. A null or empty list leaves any earlier image and its
            // preview in place.
            if (results.isNotNullOrEmpty()) {
                selectedImage = results!![0]
                // The preview and the fixed "1/1" counter show that a single image is held. A new
                // pick replaces it instead of adding to it.
                requireView().findViewById<ImageView>(R.id.ivImg).loadImg(selectedImage!!.toString())
                requireView().findViewById<TextView>(R.id.tvCount).text = "图片证据 1/1"
                requireView().findViewById<View>(R.id.tvResetImgTip).show()
            }
        }
    }

    override fun onSafeViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        // Made anew by the system (rotation, restore) with none of what its opener handed it: it closes.
        if (savedInstanceState != null) return dismiss()
        // Each option passes its own visible text as the label, read at the moment of the click.
        requireView().findViewById<TextView>(R.id.tvTypePornographic).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypePornographic).text.toString()) }
        requireView().findViewById<TextView>(R.id.tvTypeIllegal).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypeIllegal).text.toString()) }
        requireView().findViewById<TextView>(R.id.tvTypeContumelious).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypeContumelious).text.toString()) }
        requireView().findViewById<TextView>(R.id.tvTypeMinor).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypeMinor).text.toString()) }
        requireView().findViewById<TextView>(R.id.tvTypeDeceitful).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypeDeceitful).text.toString()) }
        requireView().findViewById<TextView>(R.id.tvTypeOthers).onClick { showSelectedType("", requireView().findViewById<TextView>(R.id.tvTypeOthers).text.toString()) }

        requireView().findViewById<TextView>(R.id.tvResetType).onClick { showTypeSelector() }
        requireView().findViewById<ImageView>(R.id.ivImg).onClick {
            KwMultiImageSelector.start(this, false, 1, null, KwLibConstants.RequestCode.REQUEST_IMAGE)
        }
        requireView().findViewById<TextView>(R.id.tvConfirm).onClick {
            submitReport()
        }
    }

    /**
     * Builds the request inside the upload callback, so the report waits for the image upload to
     * finish and is never sent if the upload fails.
     */
    private fun submitReport() {
        uploadImageThen { imageUrl ->
            val videoReportRequest = VideoReportRequest(videoId, typeLabel.safeValue(), requireView().findViewById<EditText>(R.id.etContent).text.toString().safeValue())
            // The image field is set only when CheckUtils accepts the URL; a null URL (no image
            // picked) leaves it unset.
            if (CheckUtils.isAvailable(imageUrl)) {
                videoReportRequest.image = imageUrl
            }
            DoctorHttp.api()
                .sendVideoReport(videoReportRequest)
                .compose(netTransformer())
                .doOnSubscribe {
                    // Both outcomes hide the loading, but only success dismisses the dialog, so
                    // after a failed send the user can press confirm again.
                    showLoading()
                }
                .subscribe(simpleNetAction {
                    onSuccess {
                        hideLoading()
                        ToastUtils.show("举报成功,请等待平台核实结果")
                        dismiss()
                    }
                    onError {
                        hideLoading()
                    }
                })
        }
    }

    /**
     * Calls back with the uploaded path, or with null when no image was picked. On upload failure
     * it shows a toast and never calls back.
     */
    private fun uploadImageThen(callback: (imgUrl: String?) -> Unit) {
        val image = selectedImage
        if (image != null) {
            showLoading("正在上传...")
            KwUploadUtils.uploadImage(
                netTransformer(),
                "",
                image,
                null,
                0, null,
                simpleNetAction {
                    onSuccess {
                        // Loading is hidden before the callback, and submitReport then shows its
                        // own loading for the report request.
                        hideLoading()
                        callback(it.path)
                    }
                    onError {
                        hideLoading()
                        ToastUtils.show("上传图片失败,请稍后在试")
                    }
                }
            )
        } else {
            // With no image the callback runs straight away, on the caller's thread.
            callback(null)
        }
    }


}
