/*
 * Shows a recognized name, phone and address in a centered dialog as wide as the screen. The
 * confirm button closes the dialog, replaces the system clipboard content and then runs the
 * caller's callback, while cancel only closes it.
 */
package com.kw13.app.view.dialog

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.TextView

import com.zenlenix.utils.DisplayUtils
import com.kw13.app.DoctorApp
import com.kw13.app.R
import com.kw13.app.extensions.onClick
import com.kw13.lib.base.BaseDialogFragment

class AddressRecognitionDialog : BaseDialogFragment() {

    private var name: String? = null
    private var phone: String? = null
    private var address: String? = null
    private var onConfirm: (() -> Unit)? = null

    /**
     * Must be called before the dialog's view is created, because onSafeViewCreated reads these
     * fields. A null value leaves that TextView with its layout text, and the method returns this
     * for chaining.
     */
    fun setParams(name:String?,phone: String?,address: String?,listener:(() ->Unit)?) :AddressRecognitionDialog{
        this.name = name
        this.phone = phone
        this.address = address
        onConfirm = listener
        return this
    }

    override fun getContentViewLayoutResId(): Int = R.layout.dialog_address_recognition

    override fun setWindowLayout(window: Window) {
        window.setLayout(DisplayUtils.getScreenWidth(window.context), ViewGroup.LayoutParams.WRAP_CONTENT)
        window.setGravity(Gravity.CENTER)
    }

    override fun onSafeViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onSafeViewCreated(view, savedInstanceState)
        name?.let { view.findViewById<TextView>(R.id.tv_name).text = it }
        phone?.let { view.findViewById<TextView>(R.id.tv_phone).text = it }
        address?.let { view.findViewById<TextView>(R.id.tv_address).text = it }
        view.findViewById<TextView>(R.id.cancel_tv).onClick {
            dismiss()
        }
        view.findViewById<TextView>(R.id.commit_tv).onClick {
            dismiss()
            // The primary clip is replaced with a plain-text clip whose label and text are empty
            // strings. Any exception from setPrimaryClip is printed and ignored, so onConfirm
            // still runs.
            val cmb = DoctorApp.getInstance().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
            if (cmb != null) {
                val clipData = ClipData.newPlainText("", "")
                try {
                    cmb.setPrimaryClip(clipData)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            onConfirm?.invoke()
        }

    }
}
