/*
 * Offline consultation settings screen. onViewCreated wires four rows to dialogs or a separate
 * page, then loads the studio config through StudioConfigManager and renders it with bindConfig.
 * Each edit sends one key to the server through submitPrice or submitButton. Only on success does
 * it change the shared config field in place and call bindConfig again. The add-number count comes
 * back through onActivityResult under requestCodeNum. The lateinit config is set by the first
 * load, and only the count row returns early until that has happened.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.dialog.EnableListDialog
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.response.StudioConfig

/**
 * 线下问诊设置界面
 * 功能: 设置线下问诊价格、加号设置等
 */
class SchedulePriceDecorator : TitleDecorator() {

    /**
     * Root view saved in onViewCreated; every lookup in bindConfig goes through it, so bindConfig
     * must not run before onViewCreated.
     */
    lateinit var container: View
    /**
     * Last loaded StudioConfig; success callbacks and onActivityResult change its fields in place
     * and then re-render it.
     */
    lateinit var config: StudioConfig

    /**
     * UNSET_TEXT is both display text and a sentinel: bindConfig compares each price against it to
     * pick grey without a ¥ prefix or dark with one.
     */
    companion object {
        const val UNSET_TEXT = "去设置"
        const val UNLIMITED_TEXT = "无限制"
    }

    override fun getTitle() = "设置线下问诊"
    override fun getLayoutId() = R.layout.activity_offline_inquiry_price
    val requestCodeNum = 100 // 加号数量页面请求码

    @SuppressLint("SetTextI18n")
    private fun bindConfig(data: StudioConfig) {
        config = data
        // When add-numbers are forbidden, the count row and the patient add-number price row are
        // hidden below.
        val isApplyNumForbidden = isY(data.isOfflineApplyDisable)
        container.findViewById<TextView>(R.id.tvApplyNumState).text = if (isApplyNumForbidden) "不允许" else "允许"
        // Null prices become UNSET_TEXT. For example, a null offlinePrice shows "去设置" in #666666,
        // while "50.00" shows "¥50.00" in #333333.
        val inquiryPrice = data.appointmentCfg.offlinePrice.orUnset()
        val applyPrice = data.appointmentCfg.offlineAddNumberPrice.orUnset()
        if (inquiryPrice == UNSET_TEXT){
            container.findViewById<TextView>(R.id.tvNumberPrice).setTextColor(Color.parseColor("#666666"))
            container.findViewById<TextView>(R.id.tvNumberPrice).text = inquiryPrice
        }else{
            container.findViewById<TextView>(R.id.tvNumberPrice).setTextColor(Color.parseColor("#333333"))
            container.findViewById<TextView>(R.id.tvNumberPrice).text = "¥$inquiryPrice"
        }

        if (applyPrice == UNSET_TEXT){
            container.findViewById<TextView>(R.id.tvPatientApplyPrice).setTextColor(Color.parseColor("#666666"))
            container.findViewById<TextView>(R.id.tvPatientApplyPrice).text = applyPrice
        }else{
            container.findViewById<TextView>(R.id.tvPatientApplyPrice).setTextColor(Color.parseColor("#333333"))
            container.findViewById<TextView>(R.id.tvPatientApplyPrice).text = "¥$applyPrice"
        }
        // The count is parsed with a fallback of 0. "5" shows "5位", while "-1", "0" or text that
        // cannot be parsed shows UNLIMITED_TEXT.
        container.findViewById<TextView>(R.id.tvApplyNumCount).text = if (SafeValueUtils.toInt(data.offlineApplyNum,0) > 0)"${data.offlineApplyNum}位" else UNLIMITED_TEXT
        container.findViewById<RelativeLayout>(R.id.rlyOfflineApplyNumCount).setVisible(!isApplyNumForbidden)
        container.findViewById<RelativeLayout>(R.id.rlyOfflinePatientApplyPrice).setVisible(!isApplyNumForbidden)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The count page returns its value in the "result" extra; an unavailable result leaves
        // config unchanged.
        if (requestCode == requestCodeNum && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("result") ?: ""
            if (CheckUtils.isAvailable(result)) {
                config.offlineApplyNum = result
                bindConfig(config)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ContextCompat.getColor(activity, R.color.window_bg_theme)
        UserWindowCompat(activity).setNavigationBarColor(color)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        container = view

        // 设置问诊价格（使用NumberKeyBoardDialog）
        container.findViewById<RelativeLayout>(R.id.rlyOfflineInquiryPrice).onClick {
            // The price goes to the server first; the local config changes only in the success
            // callback, with the submitted string.
            showPriceInputDialog { price ->
                submitPrice("outline_price", price) {
                    config.appointmentCfg.offlinePrice = it
                    bindConfig(config)
                }
            }
        }

        // 是否允许加号（使用EnableListDialog）
        container.findViewById<RelativeLayout>(R.id.rlyOfflineApplyNum).onClick {
            showEnableListDialog { enabled ->
                submitButton("offline_apply_disable", !enabled){
                    config.isOfflineApplyDisable = if (it) "Y" else "N"
                    bindConfig(config)
                }
            }
        }

        // 加号数量（"-1"按未设置处理）
        container.findViewById<RelativeLayout>(R.id.rlyOfflineApplyNumCount).onClick {
            if (!::config.isInitialized) return@onClick
            // A missing count or "-1" is passed as an empty string, so the count page opens with
            // no preset value.
            val value = if (CheckUtils.isAvailable(config.offlineApplyNum)){
                if(config.offlineApplyNum != "-1"){
                    config.offlineApplyNum.safeValue()
                } else{
                    ""
                }
            }else{
                ""
            }
            PriceSetDecorator.actionStartForNum(decorated,"允许加号数量","offline_apply_num",value,requestCodeNum,inputType = "input_type_num")
        }

        // 患者申请时加号价格（使用NumberKeyBoardDialog）
        container.findViewById<RelativeLayout>(R.id.rlyOfflinePatientApplyPrice).onClick {
            showPriceInputDialog { price ->
                submitPrice("appointment_plus_price", price) {
                    config.appointmentCfg.offlineAddNumberPrice = it
                    bindConfig(config)
                }
            }
        }

        // The loading indicator is hidden only inside the callback, which also performs the first
        // bindConfig that initialises config.
        showLoading()
        StudioConfigManager.refreshStudioConfig(netLifecycleObserver) {
            hideLoading()
            bindConfig(it)
        }
    }

    /**
     * 显示允许/不允许选择对话框
     */
    private fun showEnableListDialog(callback: (Boolean) -> Unit) {
        EnableListDialog().apply {
            onItemClick = callback
            isCancelable = true
        }.show<EnableListDialog>(decorated.supportFragmentManager)
    }

    /**
     * 显示价格输入对话框
     */
    private fun showPriceInputDialog(isShowTitle:Boolean? = true, callback: (String) -> Unit) {
        val decimalCount = 2
        // Both branches share the same confirm logic and differ only in the dialog layout. Input
        // below 1, such as "0.5", shows a toast and keeps the dialog open. Valid input is parsed,
        // passed through formatRoundHalfUp and handed to the callback before the dialog is
        // dismissed.
        val dialog = if (isShowTitle == true){
            NumberKeyBoardDialog(R.layout.layout_input_title_price, decimalCount).apply {
                confirmCallback = {priceIn ->
                    if (priceIn.safeToDouble() < 1){
                        //问诊费用不能小于1元
                        ToastUtils.show("问诊费用不能小于1元")
                    }else{
                        callback(priceIn.safeToDouble().formatRoundHalfUp())
                        dismiss()
                    }
                }
            }
        }else{
        NumberKeyBoardDialog(accuracy = decimalCount).apply {
            confirmCallback = {priceIn ->
                if (priceIn.safeToDouble() < 1){
                    //问诊费用不能小于1元
                    ToastUtils.show("问诊费用不能小于1元")
                }else{
                    callback(priceIn.safeToDouble().formatRoundHalfUp())
                    dismiss()
                }
            }
            }
        }
        dialog.isCancelable = true
        dialog.show<NumberKeyBoardDialog>(activity.supportFragmentManager)
    }

    /**
     * 提交价格设置
     */
    private fun submitPrice(key: String, value: String, onSuccess: (String) -> Unit) {
        // Loading shows on subscribe, and hideLoadingNetAction wraps the success block. onSuccess
        // receives the value that was sent, not anything read from the response.
        DoctorHttp.api().setStudioInquiryPrice(key, value)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(hideLoadingNetAction {
                onSuccess(value)
            })
    }

    /**
     * 提交加号设置
     */
    private fun submitButton(key: String, value: Boolean, onSuccess: (Boolean) -> Unit) {
        // The boolean is sent as "Y" or "N", matching how bindConfig reads isOfflineApplyDisable
        // through isY.
        DoctorHttp.api().setSetButton(key,if (value) "Y" else "N")
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(hideLoadingNetAction {
                onSuccess(value)
            })
    }

    /**
     * Only null maps to UNSET_TEXT; any non-null string, including an empty one, is displayed as a
     * price.
     */
    private fun String?.orUnset() = this ?: UNSET_TEXT
}
