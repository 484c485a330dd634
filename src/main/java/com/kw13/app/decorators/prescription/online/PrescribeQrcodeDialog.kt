/*
 * Shows a full-width dialog with a transparent window background that holds a single image, which
 * loadQrCode fills from a URL through ImageViewAttrAdapter.
 */
package com.kw13.app.decorators.prescription.online

import android.app.Dialog
import android.content.Context
import android.view.WindowManager
import android.widget.ImageView
import com.kw13.app.R
import com.kw13.app.binding.ImageViewAttrAdapter
import com.kw13.app.extensions.inflate

class PrescribeQrcodeDialog(context: Context) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private val qrcodeImage: ImageView

    init {
        window?.setBackgroundDrawableResource(android.R.color.transparent)
        inflate(context, R.layout.dialog_prescribe_qrcode).also {
            qrcodeImage = it.findViewById(R.id.qrcode_iv)
            setContentView(it)
            // The width is set after setContentView, so the dialog spans the screen instead of
            // wrapping its content.
            val wl = window!!.attributes
            wl.width = WindowManager.LayoutParams.MATCH_PARENT
            window!!.attributes = wl
        }
    }

    fun loadQrCode(url: String) {
        ImageViewAttrAdapter.loadImage(qrcodeImage, url)
    }
}
