/*
 * Shows a prescription QR code image from the "share_info" argument. The back button, which closes
 * the screen, gets different text when "share_online" is true.
 */
package com.kw13.app.decorators.prescription

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.kw13.app.R
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.ImageHelper
import com.kw13.lib.decorator.Decorator

class PrescribeQrcodeDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("处方二维码")
        super.onViewCreated(view, savedInstanceState)
        val bundleArgs = bundleArgs

        // A missing flag counts as false, so the layout's own button text stays.
        val notice = bundleArgs.getBoolean("share_online", false)
        if (notice) {
            view.findViewById<TextView>(R.id.btn_back).text = "返回开方"
        }

        view.findViewById<TextView>(R.id.btn_back).setOnClickListener { activity.finish() }

        val imageView = view.findViewById<ImageView>(R.id.qr_code_show)
        val info = bundleArgs.getString("share_info")
        // The string is passed to ImageHelper as it is. This code does no check on a null value.
        ImageHelper.loadInto(imageView, info)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_prescription_qrcode
    }
}
