/*
 * Edits the video consultation settings: an on/off switch, a price and a daily order limit, each
 * stored through PriceConfigUtil.update under its own key. initData fetches the current config and
 * fills the switch, the visibility of the settings block, the price text and the limit text.
 * initListener wires the four views that change these settings. Each change updates its text or
 * switch state only inside the callback given to update, so the screen follows the stored value
 * rather than the tap. Price and limit come from number dialogs and are range-checked before
 * anything is sent.
 */
package com.kw13.app.decorators.studio

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.app.BaseActivity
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

class VideoSetDecorator : CommonDecorator() {
    override fun getLayoutId(): Int {
        return R.layout.activity_video_set
    }

    /**
     * Built on the first tap of the tips text and reused for every later show.
     */
    private val tipsDialog by lazy {
        XPopup.Builder(activity)
            .asCustom(ContentDialog(activity, "设置视频问诊说明", activity.getString(R.string.video_set_text)))
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("视频问诊设置")
    }

    /**
     * 设置Y/N
     */
    private fun onDecodeClick(
        b: BaseActivity,
        view: View
    ) {
        // Sends the opposite of the switch's current state; for example, a selected switch sends
        // "N". The callback then flips the switch and shows ll_video_set only when the switch ends
        // up selected.
        PriceConfigUtil.update(
            businessActivity,
            "facetime_consultation_enable",
            if (b.findViewById<ImageView>(R.id.decode_iv).isSelected) "N" else "Y"
        ) {
            b.findViewById<ImageView>(R.id.decode_iv).isSelected = !b.findViewById<ImageView>(R.id.decode_iv).isSelected
            b.findViewById<LinearLayout>(R.id.ll_video_set).setVisible(b.findViewById<ImageView>(R.id.decode_iv).isSelected)
        }
    }

    override fun initListener() {
        // activity is the receiver here, so the this passed to each handler is the BaseActivity
        // they look views up in.
        activity?.apply {
            findViewById<TextView>(R.id.tv_tips).setOnClickListener { onTipsClick(it) }
            findViewById<ConstraintLayout>(R.id.cl_video_set).setOnClickListener { onPriceClick(this,it) }
            findViewById<ConstraintLayout>(R.id.cl_order_set).setOnClickListener { onLimitClick(this,it) }
            findViewById<ImageView>(R.id.decode_iv).setOnClickListener {
                onDecodeClick(this, it)
            }
        }
    }
    var config: StudioConfig? = null
    override fun initData() {
        PriceConfigUtil.getPriceConfig(businessActivity) {
            // A null config leaves every view at its layout default.
            if (it == null) return@getPriceConfig
            this.config = it
            activity.apply {
                findViewById<ImageView>(R.id.decode_iv).isSelected = it.facetimeConsultationEnable.isY()
                findViewById<LinearLayout>(R.id.ll_video_set).setVisible(it.facetimeConsultationEnable.isY())
                // A blank price shows ￥0.00 and a blank limit shows the unlimited label, which
                // matches what setLimited shows when no count is given.
                findViewById<TextView>(R.id.tv_money_set).text = if (it.facetimeConsultationPrice.isNullOrBlank()) "￥0.00" else "￥${it.facetimeConsultationPrice}"
                findViewById<TextView>(R.id.tv_order_set).text = if (it.facetimeConsultationLimit.isNullOrBlank()) "不限" else "${it.facetimeConsultationLimit}次"
            }
        }
    }

    private fun onTipsClick(view: View) {
        tipsDialog.show()
    }


    private fun onPriceClick(
        b: BaseActivity,
        view: View
    ) {
        // Values above 999 only show a toast and leave the dialog open, so "1000" is rejected
        // while "999" passes. Accepted values are rounded half up, and that same rounded string is
        // both sent and shown.
        NumberDialogUtil.showNormalDialog(b.activity) { dialog, itemPrice ->
            if (itemPrice.safeToDouble() > 999.0) {
                ToastUtils.show("请输入0-999元")
            } else {
                val finalPrice = itemPrice.safeToDouble().formatRoundHalfUp()
                PriceConfigUtil.update(businessActivity, "facetime_consultation_price", finalPrice) {
                    b.findViewById<TextView>(R.id.tv_money_set).text = "￥${finalPrice}"
                    dialog.dismiss()
                }
            }
        }
    }

    private fun onLimitClick(
        b: BaseActivity,
        view: View,
    ) {
        // A true flag means the unlimited choice, so setLimited() sends a null limit; otherwise a
        // second number dialog asks for a count.
        showSelectDialog { flag ->
            if (flag) {
                setLimited()
            } else {
                NumberDialogUtil.show(
                    b.activity, R.layout.layout_input_title_order, false
                ) { s, num ->
                    if (num.safeToDouble() < 1.0 || num.safeToDouble() > 99.0) {
                        // Counts below 1 or above 99, such as "0" or "100", are refused here, and
                        // the input dialog stays open for another try.
                        ToastUtils.show("请输入1-99次")
                    } else {
                        // The dialog callback supplies (dialog, text), so the text goes in as the
                        // limit value and the dialog as the fragment to close.
                        setLimited(num, s)
                    }
                }
            }
        }
    }

    /**
     * A null or blank s shows the unlimited label. The fragment, when one is given, is dismissed
     * only from inside the update callback.
     */
    private fun setLimited(s: String? = null, fragment: BaseDialogFragment? = null) {
        PriceConfigUtil.update(businessActivity, "facetime_consultation_limit", s) {
            if (s.isNullOrBlank()) {
                activity.findViewById<TextView>(R.id.tv_order_set).text = "不限"
            } else {
                activity.findViewById<TextView>(R.id.tv_order_set).text = "${s}次"
            }

            fragment?.dismiss()
        }
    }

    /**
     * The caller's handler is attached as onResult before the dialog is shown, and it receives the
     * user's choice as a Boolean.
     */
    private fun showSelectDialog(function: (flag: Boolean) -> Unit) {
        val dialog = SelectAutoPriceDialog("每日接单上限", "不限")
        dialog.onResult = function
        dialog.show<SelectAutoPriceDialog>(activity.supportFragmentManager)
    }


}
