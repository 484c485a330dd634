/*
 * Intro screen for herb image recognition. It colors parts of a tip text, previews a sample image,
 * and opens the single-image selector. The chosen image is handed to QcrHerbImageDecorator
 * together with the methodId and pharmacyId it received. When that screen returns OK, the herbs
 * text and the two ids are passed on under this class's own keys and this screen finishes.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.bundleOf
import com.kw13.app.R
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setResult
import com.kw13.lib.KwApp
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.KwMultiImageSelector

/**
 * 识图介绍
 */
class QcrHerbImageTipDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {


    /**
     * Two request codes keep apart the selector result (1001) and the crop-and-upload screen
     * result (1002) in onActivityResult.
     */
    private val selectRequestCode = 1001
    private val decoratorRequestCode = 1002
    private var methodId: Int = -1
    private var pharmacyId: Int = -1

    companion object {
        private val KEY_METHOD_ID = "methodId"
        private val KEY_PHARMACY_ID = "pharmacyId"
        private val KEY_DATA = "data"
        /**
         * Result keys for this screen's caller. They differ from the names QcrHerbImageDecorator
         * writes, so values are copied across in onActivityResult.
         */
        private val KEY_ACTION_ID = "action_id"
        private val KEY_OCR_ID = "ocr_id"

        fun getACTION_ID(): String {
            return KEY_ACTION_ID
        }

        fun getDATA(): String {
            return KEY_DATA
        }

        fun getOCR_ID(): String {
            return KEY_OCR_ID
        }

        /**
         * The route and bundle keys match what onViewCreated reads; the ids stay -1 there if they
         * are absent.
         */
        fun start(context: Context, methodId: Int, pharmacyId: Int, requestCode: Int) {
            IntentUtils.gotoActivityForResult(context, "prescribe/online/edit/herb/qcr_tip", requestCode,
                    bundleOf(KEY_METHOD_ID to methodId, KEY_PHARMACY_ID to pharmacyId))
        }
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == selectRequestCode) {
                val result = data?.getParcelableArrayListExtra<Uri>("select_result")
                if (result.isNotNullOrEmpty()) {
                    // Only the first selected Uri is forwarded; an empty or null list does
                    // nothing.
                    openImageDecorator(result!![0])
                }
            } else if (requestCode == decoratorRequestCode) {
                // The extra names come from QcrHerbImageDecorator's getters so they match what it
                // wrote. Missing ids become -1 and a missing herbs string goes through safeValue.
                val qrHerb = data?.getStringExtra(QcrHerbImageDecorator.getRESULT_DATA())
                val actionId = data?.getIntExtra(QcrHerbImageDecorator.getRESULT_ACTION_ID(), -1) ?: -1
                val ocrId = data?.getIntExtra(QcrHerbImageDecorator.getRESULT_OCR_ID(), -1) ?: -1
                finishWithResult(qrHerb.safeValue(), actionId, ocrId)
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        methodId = bundleArgs?.getInt(KEY_METHOD_ID, -1) ?: -1
        pharmacyId = bundleArgs?.getInt(KEY_PHARMACY_ID, -1) ?: -1
        decorators.setTitle("图片识别")
        // The span offsets are fixed. The tip text must have at least 37 characters, or setSpan
        // throws IndexOutOfBoundsException.
        val sp = SpannableString(view.findViewById<TextView>(R.id.tvTip).text)
        val red = Color.parseColor("#EF5353")
        val imageSpan = ImageSpan(KwApp.getInstance(), R.drawable.ic_orc_notice)
        // Character 0 is drawn as the notice icon instead of its own glyph; characters 1–11 and
        // 33–36 are colored red.
        sp.setSpan(imageSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(red), 1, 12, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        sp.setSpan(ForegroundColorSpan(red), 33, 37, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        view.findViewById<TextView>(R.id.tvTip).text = sp
        view.findViewById<ImageView>(R.id.ivUpload).onClick {
            KwMultiImageSelector.startSingle(decorated, null, selectRequestCode)
        }
        view.findViewById<ImageView>(R.id.ivTip).onClick {
            // Tapping the small tip image shows the full sample image through ImageHelper.
            ImageHelper.previewResImage(R.drawable.ic_ocr_tip_show)
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.activity_ocr_tip
    }

    private fun openImageDecorator(uri: Uri) {
        // The picked Uri and both ids are passed on; the crop screen's result comes back with
        // decoratorRequestCode.
        QcrHerbImageDecorator.start(decorated, uri, methodId, pharmacyId, decoratorRequestCode)
    }

    private fun finishWithResult(data: String, actionId: Int, ocrId: Int) {
        val intent = Intent()
        intent.putExtra(getDATA(), data)
        intent.putExtra(getACTION_ID(), actionId)
        intent.putExtra(getOCR_ID(), ocrId)
        // The caller reads the results under getDATA, getACTION_ID and getOCR_ID before this
        // screen closes.
        setResult(Activity.RESULT_OK, intent)
        decorated.finish()
    }
}
