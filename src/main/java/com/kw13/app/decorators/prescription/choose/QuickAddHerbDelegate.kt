/*
 * Runs a quick-add panel where the doctor either types herb text for the server to recognize or
 * opens an image screen whose recognized text lands back in the same field. init wires the views:
 * a text watcher drives the confirm and clear buttons, a confirm tap sends the text, and the image
 * button's visibility follows a remote config flag. Text goes to DoctorHttp with the pharmacy and
 * manufacture ids stored by updatePharmacyInfo and the ocrId left by the last image result. Parsed
 * herbs reach the caller through onQrTextCallBack. The image path returns only if the host
 * forwards its onActivityResult here.
 */
package com.kw13.app.decorators.prescription.choose

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.text.Editable
import android.text.SpannableString
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.SoftInputUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.dialog.CleanOcrTextDialog
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setInvisible
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.request.QrHerbRequest
import com.kw13.app.model.response.QRHerbResponse
import com.kw13.lib.base.BaseDecorator

class QuickAddHerbDelegate(val decorator: BaseDecorator, private val container: View) {

    /**
     * pharmacyId and manufactureId stay -1 until updatePharmacyInfo is called, and -1 is then sent
     * as is in requests and to the image screen.
     */
    private var pharmacyId = -1
    private var manufactureId = -1
    private var qrRequestCode: Int = 100
    /**
     * -1 means no image result yet; doQrText turns it into a null field in the request.
     */
    private var ocrId: Int = -1

    /**
     * Receives the herbs, action_log_id and ocr_log_id from a successful text recognition.
     */
    var onQrTextCallBack: ((herbs: List<HerbsBean>, actionID: Int, ocrId: Int) -> Unit)? = null
    var onQrImgCallBack: ((actionID: Int) -> Unit)? = null

    var onStateChangeListener: ((Boolean) -> Unit)? = null

    init {
        val colorStr = "#EF5353"
        val colorTextSize = container.findViewById<EditText>(R.id.etQrText).hint.toString()
        val color = Color.parseColor(colorStr)
        val spanString = SpannableString(colorTextSize)
        // Colors hint characters at indexes 3 through 11; a hint shorter than 12 characters would
        // make setSpan throw.
        spanString.setSpan(ForegroundColorSpan(color), 3, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        container.findViewById<EditText>(R.id.etQrText).hint = spanString

        // Until the config refresh returns, the image button keeps the visibility set in the
        // layout.
        ConfigUtils.refreshConfig(decorator.netLifecycleObserver) {
            container.findViewById<TextView>(R.id.tvQrImg).setVisible(ConfigUtils.configInfo.can_image_ocr_pres)
        }

        container.findViewById<EditText>(R.id.etQrText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                val value = s?.toString().safeValue()
                // Both the confirm button's selected state and the clear button's visibility
                // follow this one flag, so they change on every edit.
                val hasValue = CheckUtils.isAvailable(value)
                container.findViewById<TextView>(R.id.tvQrConfirm).isSelected = hasValue
                container.findViewById<TextView>(R.id.tvClean).setInvisible(hasValue)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        container.findViewById<TextView>(R.id.tvQrConfirm).onClick {
            doQrText(container.findViewById<EditText>(R.id.etQrText).text.toString().safeValue())
        }
        container.findViewById<TextView>(R.id.tvClean).onClick {
            CleanOcrTextDialog().apply {
                onConfirm = {
                    container.findViewById<EditText>(R.id.etQrText).text.clear()
                }
            }.show<com.kw13.lib.base.BaseDialogFragment>(decorator.activity.supportFragmentManager)
        }
        container.findViewById<TextView>(R.id.tvQrImg).onClick {
            openImageTip()
        }
    }

    private fun doQrText(text: String) {
        if (CheckUtils.isAvailable(text)) {
            // An ocrId from an earlier image result is sent with later text, e.g. an image result
            // with OCR id 7 makes the next submit carry 7.
            val qrHerb = QrHerbRequest("Text", pharmacyId, manufactureId, if (ocrId == -1) null else ocrId, text)
            DoctorHttp.api().QrHerb(qrHerb)
                .compose(decorator.netTransformer())
                .doOnSubscribe {
                    decorator.showLoading()
                }.subscribe(simpleNetAction<QRHerbResponse> {
                    onSuccess {
                        // The field is cleared and the keyboard hidden before the callback runs,
                        // so the callback sees an empty input.
                        container.findViewById<EditText>(R.id.etQrText).text.clear()
                        SoftInputUtils.hideSoftInput()
                        onQrTextCallBack?.invoke(it.herbs, it.action_log_id, it.ocr_log_id)
                    }
                    // Loading is hidden in onFinish, so it ends on failure as well as success.
                    onFinish { decorator.hideLoading() }
                })
        }
    }

    /**
     * Reads the container's current visibility, so changes made outside show and hide are
     * reflected too.
     */
    val isShowing: Boolean
        get() = container.visibility == View.VISIBLE


    fun hide() {
        container.setVisible(false)
        onStateChangeListener?.invoke(false)
    }

    fun show() {
        container.setVisible(true)
        onStateChangeListener?.invoke(true)
    }

    /**
     * The host must forward its results here, or the image flow never fills the field.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled or foreign results are ignored.
        if (requestCode == qrRequestCode && resultCode == Activity.RESULT_OK) {
            val textResult = data?.getStringExtra(QcrHerbImageTipDecorator.getDATA())
            val actionId = data?.getIntExtra(QcrHerbImageTipDecorator.getACTION_ID(), -1) ?: -1
            // Overwritten on every OK result, becoming -1 when the extra is absent.
            ocrId = data?.getIntExtra(QcrHerbImageTipDecorator.getOCR_ID(), -1) ?: -1
            // Only available text replaces the field, and setting it fires the watcher so the
            // buttons update.
            if (CheckUtils.isAvailable(textResult)) container.findViewById<EditText>(R.id.etQrText)?.setText(textResult.orEmpty())
            onQrImgCallBack?.invoke(actionId)
        }
    }

    fun updatePharmacyInfo(pharmacyId: Int, manufactureId: Int) {
        this.pharmacyId = pharmacyId
        this.manufactureId = manufactureId
    }

    private fun openImageTip() {
        // Uses the same qrRequestCode that onActivityResult checks.
        QcrHerbImageTipDecorator.start(decorator.activity, manufactureId, pharmacyId, qrRequestCode)
    }
}
