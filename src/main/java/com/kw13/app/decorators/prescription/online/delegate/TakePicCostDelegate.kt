/*
 * Binds the consultation fee section of a screen: two tip icons open short-lived hint popups, and
 * two text inputs hold an online price and a diagnosis fee. init must run first, because it
 * resolves every lateinit view that getPrice and getZjPrice later read. While the studio config
 * loads, the decorator shows a loading state. When the config arrives, it goes to the optional
 * callback and fills any inputs that are still empty.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.android.schedulers.AndroidSchedulers

class TakePicCostDelegate(private val decorator: BaseDecorator) {
    private lateinit var priceTipView: View
    private lateinit var zjTipView: View
    private lateinit var priceInput: EditText
    private lateinit var zjInput: EditText
    private lateinit var container: View

    fun init(view: View, callback: ((config: StudioConfig) -> Unit)? = null) {
        container = view.findViewById(R.id.layout_consult_fee) as View
        priceTipView = container.findViewById(R.id.iv_about_price) as ImageView
        zjTipView = container.findViewById(R.id.iv_about_zj) as ImageView
        priceInput = container.findViewById(R.id.price_content_input) as EditText
        zjInput = container.findViewById(R.id.zj_content_input) as EditText
        priceTipView.onClick { showPopupWindow(it, "不在患者端展示，计入药费总额") }
        zjTipView.onClick { showPopupWindow(it, "诊金显示在患者端，患者可见") }
        decorator.showLoading()
        PriceConfigUtil.getPriceConfig(view.context as BusinessActivity, true) {
            config: StudioConfig? ->
            decorator.hideLoading()
            // Input text is read when the config arrives, not when init starts, so anything typed
            // during loading is kept.
            val originalPriceText = priceInput.text.toString()
            val zjPriceText = zjInput.text.toString()

            // A null config only hides loading; the callback is not invoked and both inputs stay
            // unchanged.
            config?.let {
                callback?.invoke(it)
                // Prices of zero or less are never written, so an unset fee leaves its input empty
                // instead of showing a zero.
                val price = SafeValueUtils.toDouble(it.prescribeCfg.onlinePrice.safeValue())
                val zjPrice = SafeValueUtils.toDouble(it.prescribeCfg.diagnose_price.safeValue())

                // Only prefill inputs the user has left empty
                if (originalPriceText.isEmpty() && price > 0) {
                    priceInput.setText(price.formatRoundHalfUp())
                }

                if (zjPriceText.isEmpty() && zjPrice > 0) {
                    zjInput.setText(zjPrice.formatRoundHalfUp())
                }
            }
        }
    }

    fun getPrice(): String {
        val price = priceInput.text.toString()
        // Text that CheckUtils.isAvailable rejects, such as an empty input, is reported as "0", so
        // callers always get a value; any other text is returned as typed, without parsing.
        return if (!CheckUtils.isAvailable(price)) "0" else price
    }

    fun getZjPrice(): String {
        val zjPrice = zjInput.text.toString()
        return if (!CheckUtils.isAvailable(zjPrice)) "0" else zjPrice
    }

    // Shows a hint above the anchor view and dismisses it after three seconds
    private fun showPopupWindow(attach: View, msg: String) {
        val v = LayoutInflater.from(attach.context).inflate(R.layout.popup_switch_config_hint, null)
        val tv = v.findViewById<View>(R.id.tv_msg) as TextView
        tv.text = msg
        val popupWindow = PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow.contentView = v
        // Measuring first gives the content a measured height, which the next line uses to place
        // the popup above the anchor rather than below it.
        popupWindow.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // The popup is shifted 57dp left of the anchor and raised by its own height plus 30dp.
        popupWindow.showAsDropDown(attach, DisplayUtils.dip2px(attach.context, -57), -popupWindow.contentView.measuredHeight - DisplayUtils.dip2px(attach.context, 30), Gravity.LEFT)
        // The timer result is handled on the main thread, and the isShowing check skips a popup
        // that was already closed.
        Observable.timer(3L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if(popupWindow.isShowing) popupWindow.dismiss()
        }
    }
}
