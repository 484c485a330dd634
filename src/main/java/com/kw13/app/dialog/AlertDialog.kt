/*
 * Builds a custom alert dialog whose texts, button listeners, corner radius and cancel colour are
 * written into a data-binding layout. Builder only collects values, and create() applies them to a
 * new AlertDialog, adding the optional parts only when they are set. The dialog's own setters
 * write straight to the binding, so calling them after creation changes what the bound layout
 * receives.
 */
package com.kw13.app.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import com.zenlenix.utils.DisplayUtils
import com.kw13.app.R
import com.kw13.app.databinding.DialogAlertCustomBinding
import com.kw13.app.extensions.isNotNullOrEmpty

class AlertDialog private constructor(context: Context) : Dialog(context) {
    val binding: DialogAlertCustomBinding

    /**
     * Clears the window background so that only the inflated layout's background is drawn. It then
     * inflates and binds the layout, which assigns binding before any setter can use it.
     */
    init {
        if (window != null) {
            window!!.setBackgroundDrawableResource(android.R.color.transparent)
        }
        val view = LayoutInflater.from(context).inflate(R.layout.dialog_alert_custom, null)
        setContentView(view)
        binding = DialogAlertCustomBinding.bind(view)
        // Fixed width of 270 dp, converted to pixels for the current display.
        window!!.attributes.width = DisplayUtils.dip2px(context, 270)
    }

    fun setCancelColor(colorInt: Int) {
        binding.buttonCancel.setTextColor(colorInt)
    }

    fun setCancelListener(cancelText: String, l: DialogInterface.OnClickListener?) {
        binding.cancel = cancelText
        // Both button wrappers pass 0 as the which argument, so one listener shared by both
        // buttons cannot tell them apart by it. The wrapper only forwards the click and does not
        // dismiss the dialog itself.
        binding.cancelListener = View.OnClickListener {
            l?.onClick(this@AlertDialog, 0)
        }
        // showCancel becomes true only in this method, so the cancel part is switched on only when
        // a cancel listener is set.
        binding.showCancel = true
    }

    fun setConfirmListener(confirmText: String, l: DialogInterface.OnClickListener?) {
        binding.confirm = confirmText
        binding.confirmListener = View.OnClickListener {
            l?.onClick(this@AlertDialog, 0)
        }
    }

    fun setContent(content: String) {
        binding.content = content
    }

    fun setDesc(desc: String) {
        binding.desc = desc
    }

    fun setRadius(radius: Float) {
        binding.radius = radius
    }

    fun setTitle(title: String?) {
        binding.title = title
    }

    class Builder(val context: Context) {
        private var title: String? = null
        private var content: String? = null
        private var desc: String? = null
        private var cancelText: String? = null
        private var confirmText: String? = null
        private var cancelListener: DialogInterface.OnClickListener? = null
        private var confirmListener: DialogInterface.OnClickListener? = null
        /**
         * 0f means unset, and create() then replaces it with the radius_12 dimension.
         */
        private var radius = 0f
        /**
         * Null means setCancelColor is never called on the built dialog.
         */
        private var cancelColor: Int? = null

        fun setCancelColor(cancelColor: Int): Builder {
            this.cancelColor = cancelColor
            return this
        }

        fun setCancelListener(text: String, cancelListener: DialogInterface.OnClickListener?): Builder {
            cancelText = text
            this.cancelListener = cancelListener
            return this
        }

        fun setConfirmListener(text: String, confirmListener: DialogInterface.OnClickListener?): Builder {
            confirmText = text
            this.confirmListener = confirmListener
            return this
        }

        fun setContent(content: String): Builder {
            this.content = content
            return this
        }

        fun setDesc(desc: String): Builder {
            this.desc = desc
            return this
        }

        fun setRadius(radius: Float): Builder {
            this.radius = radius
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun create(): Dialog {
            val alertDialog = AlertDialog(context)
            // content and confirmText must be set before create(), or the !! throws a
            // NullPointerException. The confirm button is always configured, while title, desc and
            // cancel are optional.
            alertDialog.setContent(content!!)
            alertDialog.setConfirmListener(confirmText!!, confirmListener)
            if (isNotNullOrEmpty(title)) {
                alertDialog.setTitle(title)
            }
            if (isNotNullOrEmpty(desc)) {
                alertDialog.setDesc(desc!!)
            }
            // Cancel is added only when its text passes isNotNullOrEmpty. A cancel listener given
            // with empty text is therefore dropped.
            if (isNotNullOrEmpty(cancelText)) {
                alertDialog.setCancelListener(cancelText!!, cancelListener)
            }
            // A radius of 0f is treated as unset. For example, both setRadius(0f) and never
            // calling setRadius yield the radius_12 dimension in pixels. The field is overwritten,
            // so a later create() on the same Builder reuses that value.
            if (radius == 0f) {
                radius = context.resources.getDimension(R.dimen.radius_12)
            }
            alertDialog.setRadius(radius)
            // A nonnull cancelColor overrides the cancel button's text colour as the last step.
            if (cancelColor != null) {
                alertDialog.setCancelColor(cancelColor!!)
            }
            return alertDialog
        }
    }
}
