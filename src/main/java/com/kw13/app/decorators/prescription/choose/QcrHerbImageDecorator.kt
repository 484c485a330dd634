/*
 * Shows one image in a crop view, lets the user swap it for another or crop it, then uploads the
 * crop for herb recognition and returns the result to the caller. The image Uri comes from the
 * launch bundle written by start, or from the single-image selector through onActivityResult, and
 * both paths end in loadImage. cropImage crops the image, writes the PNG into a new MediaStore
 * entry, uploads that entry with methodId and pharmacyId, and finishes with the recognized herbs,
 * action log id and ocr log id. The temporary MediaStore entry is deleted after the upload or when
 * saving fails.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.ContentResolver
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.os.bundleOf
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.isseiaoki.simplecropview.CropImageView
import com.isseiaoki.simplecropview.callback.CropCallback
import com.isseiaoki.simplecropview.callback.SaveCallback
import com.kw13.app.DoctorApp
import com.kw13.app.KwUploadUtils
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.simpleNetAction
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.model.GetQRHerbs
import com.kw13.lib.utils.KwMultiImageSelector
import java.io.File

/**
 * 处方裁剪识图界面
 */
class QcrHerbImageDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {

    /**
     * Image currently shown in the crop view; while it is null, loadImage and cropImage return
     * without doing anything.
     */
    private var imageUri: Uri? = null
    /**
     * Passed to the image selector and matched in onActivityResult to tell its result apart from
     * others.
     */
    private val selectRequestCode = 2001
    /**
     * Stays -1 when the launch bundle lacks the key; the value is passed unchanged to
     * sendImageForQcr, like pharmacyId.
     */
    private var methodId: Int = -1
    private var pharmacyId: Int = -1

    companion object {
        /**
         * Extra names for the result Intent. The tip screen reads them through the getters below,
         * so both sides use the same names even if a setter changes one.
         */
        private var resultData: String = "resultData"
        private var resultActionId: String = "actionId"
        private var resultOcrId: String = "ocrId"

        private val KEY_URI = "uri"
        private val KEY_METHOD_ID = "methodId"
        private val KEY_PHARMACY_ID = "pharmacyId"

        /**
         * The bundle keys used here are the ones onViewCreated reads back from bundleArgs.
         */
        fun start(context: Context, uri: Uri, methodId: Int, pharmacyId: Int, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/herb/qcr", requestCode,
                    bundleOf(KEY_URI to uri, KEY_METHOD_ID to methodId, KEY_PHARMACY_ID to pharmacyId))
        }

        fun getRESULT_DATA(): String {
            return resultData
        }

        fun setRESULT_DATA(RESULT_DATA: String) {
            this.resultData = RESULT_DATA
        }

        fun getRESULT_ACTION_ID(): String {
            return resultActionId
        }

        fun setRESULT_ACTION_ID(RESULT_ACTION_ID: String) {
            this.resultActionId = RESULT_ACTION_ID
        }

        fun getRESULT_OCR_ID(): String {
            return resultOcrId
        }

        fun setRESULT_OCR_ID(RESULT_OCR_ID: String) {
            this.resultOcrId = RESULT_OCR_ID
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == selectRequestCode) {
                // Only the first selected Uri is used; a null or empty list leaves the current
                // image in place.
                val result = data?.getParcelableArrayListExtra<Uri>("select_result")
                if (result.isNotNullOrEmpty()) {
                    imageUri = result!![0]
                    loadImage()
                }
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // bundleArgs may be null, in which case there is no image and both ids fall back to -1.
        imageUri = bundleArgs?.getParcelable(KEY_URI)
        methodId = bundleArgs?.getInt(KEY_METHOD_ID, -1) ?: -1
        pharmacyId = bundleArgs?.getInt(KEY_PHARMACY_ID, -1) ?: -1
        decorators.setTitle("上传图片")
        loadImage()
        view.findViewById<TextView>(R.id.tvReUpload).onClick {
            // The picked image comes back through onActivityResult with selectRequestCode and
            // replaces imageUri.
            KwMultiImageSelector.startSingle(decorated, null, selectRequestCode)
        }
        view.findViewById<TextView>(R.id.tvCrop).onClick { cropImage() }
    }

    // 裁剪并上传
    private fun cropImage() {
        // With no image loaded, the crop button does nothing.
        val uri = imageUri ?: return
        activity.findViewById<CropImageView>(R.id.civImg).crop(uri).execute(object : CropCallback {
            override fun onSuccess(cropped: Bitmap) {
                // The loading indicator appears only after a successful crop. It is hidden in the
                // upload's onFinish block or in the save onError, so the crop onError below has
                // nothing to hide.
                showLoading()
                // The file name is the current time in milliseconds plus ".png", so each crop gets
                // a new display name.
                val fileName = System.currentTimeMillis().toString() + ".png"
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DESCRIPTION, "herb ocr crop image")
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
                values.put(MediaStore.Images.Media.TITLE, "CropImage")
                values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName)
                var bitmap = cropped
                // The cropped PNG is written into this new MediaStore entry. deleteImageFile
                // removes it once the upload finishes or the save fails.
                val url = decorated.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                // The threshold is 5 × 1024 × 1024 = 5,242,880 bytes. For example, a 2000×1000
                // bitmap at 4 bytes per pixel is 8,000,000 bytes, and scaling by 0.8 gives
                // 1600×800, which is 5,120,000 bytes. The scale is applied only once, so a very
                // large crop can still exceed the limit.
                if (getBitmapByteSize(bitmap) > 1024 * 1024 * 5) { // 如果大于5M，将size缩小一点
                    val matrix = Matrix()
                    matrix.setScale(0.8f, 0.8f)// 长宽 缩小为原来的百分之80
                    bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
                }
                // Writes the (possibly scaled) bitmap to the MediaStore Uri inserted above;
                // SaveCallback.onSuccess receives the Uri that was written.
                activity.findViewById<CropImageView>(R.id.civImg).save(bitmap)
                        .execute(url, object : SaveCallback {
                            override fun onSuccess(uri: Uri) {
                                // The upload sends the saved Uri together with pharmacyId and
                                // methodId; the response is a GetQRHerbs.
                                KwUploadUtils.sendImageForQcr(uri, pharmacyId, methodId, netTransformer(), simpleNetAction<GetQRHerbs> {
                                    onSuccess {
                                        // The temporary image is removed before finishing; the
                                        // onFinish block below repeats the deletion and also hides
                                        // the loading indicator.
                                        deleteImageFile(uri)
                                        val data = Intent()
                                        // The herbs text goes through safeValue before being
                                        // stored, and all three extras use the companion's key
                                        // names.
                                        data.putExtra(resultData, it.herbs.safeValue())
                                        data.putExtra(resultActionId, it.action_log_id)
                                        data.putExtra(resultOcrId, it.ocr_log_id)
                                        decorated.setResult(Activity.RESULT_OK, data)
                                        decorated.finish()
                                    }
                                    onFinish {
                                        deleteImageFile(uri)
                                        hideLoading()
                                    }
                                })
                            }

                            // A failed save removes the MediaStore entry created for it, if the
                            // insert returned one, and clears the loading indicator.
                            override fun onError(e: Throwable?) {
                                e?.printStackTrace()
                                url?.let { deleteImageFile(it) }
                                hideLoading()
                                ToastUtils.show("保存失败")
                            }
                        })
            }

            // A failed crop only shows a toast; no MediaStore entry or loading state exists yet.
            override fun onError(e: Throwable?) {
                e?.printStackTrace()
                ToastUtils.show("保存失败")
            }

        })
    }

    private fun loadImage() {
        val uri = imageUri ?: return
        // Loads with a null callback, so load errors are not reported here.
        activity.findViewById<CropImageView>(R.id.civImg).load(uri).execute(null)
    }

    /**
     * 获取 Bitmap 的内存大小.
     */
    private fun getBitmapByteSize(bitmap: Bitmap): Int {
        // Bytes per pixel row times the number of rows. For example, a 1000-pixel-wide ARGB_8888
        // row is 4000 bytes, so 1000 rows give 4,000,000 bytes.
        return bitmap.rowBytes * bitmap.height
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ocr
    }

    /**
     * 刪除图片文件
     */
    fun deleteImageFile(uri: Uri) {
        try {
            if (uri.toString().startsWith("content://")) {
                DoctorApp.getInstance().contentResolver.delete(uri, null, null)
            } else {
                val imagePath = getFilePathFromUri(uri)
                if (CheckUtils.isAvailable(imagePath)) {
                    // The path is checked with CheckUtils first, and only an existing regular file
                    // is deleted.
                    val file = File(imagePath!!)
                    if (file.exists() && file.isFile) {
                        file.delete()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and ignored, so a failed delete does not stop the result
            // from being returned.
            e.printStackTrace()
        }

    }

    /**
     * 获取本地文件路径
     *
     * @param uri 本地uri
     */
    private fun getFilePathFromUri(uri: Uri): String? {
        var path: String? = null
        val key = MediaStore.Images.Media.DATA
        // A null or file scheme uses the Uri path directly, a content scheme queries the DATA
        // column, and any other scheme returns null.
        if (uri.scheme == null) {
            path = uri.path
        } else if (ContentResolver.SCHEME_FILE == uri.scheme) {
            path = uri.path
        } else if (ContentResolver.SCHEME_CONTENT == uri.scheme) {
            val cursor = DoctorApp.getInstance().contentResolver.query(uri, arrayOf(key), null, null, null)
            if (null != cursor) {
                // Only the first row is read; if the DATA column is absent, the index is -1 and
                // the path stays null.
                if (cursor.moveToFirst()) {

                    val index = cursor.getColumnIndex(key)
                    if (index > -1) {
                        path = cursor.getString(index)
                    }
                }
                cursor.close()
            }
        }
        return path
    }
}
