/*
 * An action-sheet style dialog that shows the customer-service phone number and opens the dialer
 * with it. onCreate binds the phone text view and asks ConfigUtils for the config. The callback
 * then assigns kefu_telephone to phone, whose setter updates the view.
 */
package com.kw13.app.decorators.myself

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import com.zenlenix.network.INetTransformer
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.extensions.inflate
import com.kw13.app.extensions.onClick
import com.kw13.app.model.Config

class CallDialog(context: Context, private val transformer: INetTransformer) : Dialog(context, R.style.ActionSheetDialogStyle) {

    private var phoneView: TextView? = null

    /**
     * Setting this before onCreate stores the value without showing it, because phoneView is still
     * null. Empty values are stored, but the displayed text is left unchanged.
     */
    var phone = ""
        set(value) {
            field = value
            if (value.isNotEmpty()) phoneView?.text = value
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val contentView = context.inflate(R.layout.dialog_call_service)
        phoneView = contentView.findViewById<TextView>(R.id.tvPhone)

        ConfigUtils.safeGetConfig(transformer) { config: Config ->
            phone = config.kefu_telephone
        }

        contentView.findViewById<TextView>(R.id.commit_tv).onClick {
            // ACTION_DIAL only opens the dialer prefilled with the number. If phone is still
            // empty, the URI is just "tel:".
            val call = Intent(Intent.ACTION_DIAL)
            call.data = Uri.parse("tel:$phone")
            context.startActivity(call)
        }

        contentView.findViewById<TextView>(R.id.cancel_tv).onClick { dismiss() }

        setContentView(contentView)

        // Makes the dialog full width and 144dp tall, converted to pixels, and centers it
        // vertically.
        val attr = window!!.attributes
        attr.width = ViewGroup.LayoutParams.MATCH_PARENT
        attr.height = DisplayUtils.dip2px(context, 144)
        attr.gravity = Gravity.CENTER_VERTICAL
        window!!.attributes = attr
    }
}
