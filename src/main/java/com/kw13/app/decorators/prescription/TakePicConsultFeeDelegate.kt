/*
 * Manages the consult fee input under layout_consult_fee. It fills the input from the price
 * configuration's online price and checks that a value was entered before continuing.
 */
package com.kw13.app.decorators.prescription

import android.view.View
import android.widget.EditText
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.safeValue
import com.kw13.app.util.PriceConfigUtil
import com.kw13.app.util.ScrollHelper
import com.kw13.lib.base.BusinessActivity

class TakePicConsultFeeDelegate : BaseInputDelegate() {

    override fun init(view: View) {
        val consultFeeView = view.findViewById<View>(R.id.layout_consult_fee)
        super.init(consultFeeView)
        // The view's context must be a BusinessActivity, or this cast throws.
        val context = view.context as BusinessActivity
        PriceConfigUtil.getPriceConfig(context, true) {
            // Fills the fee only if the field is still empty when the config arrives, so a value
            // the user already entered is kept.
            if (result.isEmpty()) {
                setText(it?.prescribeCfg?.onlinePrice.safeValue())
            }
        }
    }

    fun check(): Boolean {
        // When no usable value is present, it scrolls to the input and shows it, then returns
        // false so the caller stops.
        if (!CheckUtils.isAvailable(result)) {
            ScrollHelper.notifyScrollAndShowInput((container as View).findViewById<EditText>(R.id.zj_content_input))
            return false
        }
        return true
    }

}
