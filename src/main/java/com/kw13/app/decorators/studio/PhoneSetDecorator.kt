/*
 * Drives the phone consultation settings screen, which has an on/off switch, a price and a daily
 * order limit. initData loads the current config and fills in the switch, the settings block, the
 * price text and the limit text. initListener connects each control to a dialog, and the dialog's
 * result goes to PriceConfigUtil.update under a config key. Views change only inside the callbacks
 * passed to update, so the screen reflects a value after its save request returns.
 */
package com.kw13.app.decorators.studio

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.utils.ToastUtils
import com.kw13.app.R
import com.kw13.app.dialog.ContentDialog
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.util.NumberDialogUtil
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BaseDialogFragment
import com.kw13.lib.base.CommonDecorator
import com.lxj.xpopup.XPopup

class PhoneSetDecorator : CommonDecorator() {
    /**
     * Built on the first tap of the tips text and reused on later taps, because tipsDialog
     * delegates to this lazy.
     */
    private val tipsDialogLazy = lazy {
        XPopup.Builder(activity).asCustom(
            ContentDialog(
                activity, "设置电话问诊说明", activity.getString(R.string.phone_set_text)
            )
        )
    }
    private val tipsDialog by tipsDialogLazy

    /**
     * Holds the config from the last load that returned non-null data.
     */
    private var studioConfig: StudioConfig? = null
    override fun getLayoutId() = R.layout.activity_phone_set

    override fun initData() {
        // When the loaded data is null, nothing changes and the views keep their layout defaults.
        // A blank price shows as ￥0.00 and a blank limit as 不限, while a limit of 5 shows as 5次.
        PriceConfigUtil.getPriceConfig(businessActivity) { data ->
            data?.let {
                studioConfig = it
                // The click handler later reads this selected state to decide whether to send Y or
                // N.
                activity.findViewById<ImageView>(R.id.decode_iv).isSelected =
                    it.telephoneConsultationEnable.isY()
                activity.findViewById<LinearLayout>(R.id.ll_phone_set).setVisible(it.telephoneConsultationEnable.isY())
                activity.findViewById<TextView>(R.id.tv_money_set).text =
                    if (it.telephoneConsultationPrice.isNullOrBlank()) "￥0.00" else "￥${it.telephoneConsultationPrice}"
                activity.findViewById<TextView>(R.id.tv_order_set).text =
                    if (it.telephoneConsultationLimit.isNullOrBlank()) "不限" else "${it.telephoneConsultationLimit}次"
            }
        }
    }

    override fun initListener() {
        activity?.let {
            it.findViewById<TextView>(R.id.tv_tips)
                .setOnClickListener { _ -> this@PhoneSetDecorator.tipsDialog.show() }
            it.findViewById<ConstraintLayout>(R.id.cl_phone_set).setOnClickListener { _ ->
                val activity = it.activity
                NumberDialogUtil.showNormalDialog(activity) { dialog, money ->
                    if (money.safeToDouble() > 999) {
                        ToastUtils.show("请输入0-999元")
                    } else {
                        val data = money.safeToDouble().formatRoundHalfUp()
                        PriceConfigUtil.update(businessActivity, "telephone_consultation_price", data) {
                            it.findViewById<TextView>(R.id.tv_money_set).text = "￥$data"
                            dialog.dismiss()
                        }
                    }
                }
            }
            it.findViewById<ConstraintLayout>(R.id.cl_order_set).setOnClickListener { _ ->
                showAutoPriceDialog { isUnlimit ->
                    if (isUnlimit) {
                        updateLimit()
                        return@showAutoPriceDialog
                    }
                    NumberDialogUtil.show(
                        it.activity, R.layout.layout_input_title_order, false
                    ) { dialog, count ->
                        if (count.safeToDouble() < 1 || count.safeToDouble() > 99) {
                            ToastUtils.show("请输入1-99次")
                        } else {
                            updateLimit(count, dialog)
                        }
                    }
                }
            }
            it.findViewById<ImageView>(R.id.decode_iv).setOnClickListener { view: View? ->
                // Currently enabled switches off ("N"), otherwise switches on ("Y")
                val select = it.findViewById<ImageView>(R.id.decode_iv).isSelected
                PriceConfigUtil.update(
                    businessActivity, "telephone_consultation_enable", if (select) "N" else "Y"
                ) {
                    // The icon and the settings block are flipped together only in the update
                    // callback, so both change after the save returns.
                    val v = it.findViewById<ImageView>(R.id.decode_iv).apply {
                        isSelected = !isSelected
                    }
                    it.findViewById<LinearLayout>(R.id.ll_phone_set).setVisible(v.isSelected)
                }
            }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("电话问诊设置")
    }

    /**
     * Both arguments default to null, which is the unlimited case: the text becomes 不限 and there
     * is no dialog to dismiss. With a value, the text shows it followed by 次 and the given dialog
     * is dismissed.
     */
    private fun updateLimit(value: String? = null, dialog: BaseDialogFragment? = null) {
        PriceConfigUtil.update(businessActivity, "telephone_consultation_limit", value) {
            if (value.isNullOrBlank()) {
                activity.findViewById<TextView>(R.id.tv_order_set).text = "不限"
            } else {
                activity.findViewById<TextView>(R.id.tv_order_set).text = "${value}次"
            }
            dialog?.dismiss()
        }
    }

    /**
     * Wraps the selection dialog so callers get only its Boolean result, which the listener treats
     * as true meaning unlimited.
     */
    private fun showAutoPriceDialog(success: (Boolean) -> Unit) {
        SelectAutoPriceDialog("每日接单上限", "不限").apply {
            onResult = { success.invoke(it) }
        }.show<SelectAutoPriceDialog>(activity.supportFragmentManager)
    }

}
