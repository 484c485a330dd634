/*
 * Runs the screen that configures online consultation. Once the view exists it loads the studio
 * config and hands it to autoNumberDel and manualNumberDel, which call back into the dialog and
 * request helpers here. Each change is sent as a request, and only on success is the shared config
 * changed and passed through updateConfig, which refreshes both delegates. The auto-number and
 * online-schedule switches are coupled: if a successful change leaves both off, the other one is
 * switched on through onAutoChange. A result from request code 100 writes the apply count into the
 * config.
 */
package com.kw13.app.decorators.studio

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.core.content.ContextCompat
import com.zenlenix.utils.ToastUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.dialog.EnableListDialog
import com.kw13.app.dialog.OnlineInquiryAboutDialog
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToDouble
import com.kw13.app.model.bean.DoctorBean
import com.kw13.app.model.response.StudioConfig

class OnlineInquirySettingDecorator : TitleDecorator(){

    override fun getTitle()="设置线上问诊"

    override fun getLayoutId()= R.layout.activity_online_inquiry_price

    private lateinit var rootView: View

    private var doctor: DoctorBean? = null
    /**
     * Set only through updateConfig. onAutoChange, submitAuto and onActivityResult read it, so
     * they must not run before the first refresh callback or the lateinit access throws.
     */
    private lateinit var config: StudioConfig

    private var autoNumberDel = AutoNumberDel(this)
    private var manualNumberDel = ManualNumberDel(this)

    /**
     * Stores the config and passes the same instance to both delegates, so they also see later
     * field changes made by submitAuto.
     */
    private fun updateConfig(config: StudioConfig) {
        this.config = config
        autoNumberDel.update(config)
        manualNumberDel.update(config)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        UserWindowCompat(activity).setNavigationBarColor(ContextCompat.getColor(activity, R.color.activity_rank_bg))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        rootView = view
        doctor = DoctorApp.getDoctor()

        autoNumberDel.initView(view)
        manualNumberDel.initView(view)

        view.findViewById<LinearLayout>(R.id.llyExplain).onClick {
            OnlineInquiryAboutDialog().show<OnlineInquiryAboutDialog>(decorated.supportFragmentManager)
        }

        // The loading indicator stays up until the refresh callback delivers the first config.
        showLoading()
        StudioConfigManager.refreshStudioConfig(netLifecycleObserver) {
            hideLoading()
            updateConfig(it)
        }
    }

    val setApplyCountRequestCode = 100
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == setApplyCountRequestCode && resultCode == Activity.RESULT_OK) {
            // A missing intent or extra stores an empty string instead of keeping the old count.
            config.onlineApplyNum = data?.getStringExtra("result") ?: ""
            updateConfig(config)
        }
    }
    internal fun showPriceInputDialog(showTitle:Boolean?=true,priceResult:(String)->Unit){
       // With a title the dialog uses layout_input_title_price, otherwise its default layout; both
       // calls pass an accuracy of 2.
       var dialog = if(showTitle==true){NumberKeyBoardDialog(R.layout.layout_input_title_price,2)}else{NumberKeyBoardDialog(accuracy = 2)}
        dialog.setCancelable(true)
        dialog.confirmCallback = callback@{
                       // A value below 1, such as "0.5", keeps the dialog open and shows a toast.
                       // Otherwise the value is rounded half-up and passed on, and the dialog is
                       // closed.
                       if(it.safeToDouble()<1){
                           ToastUtils.show("问诊费用不能小于1元")
                           return@callback
                       }
                priceResult(it.safeToDouble().formatRoundHalfUp())
                dialog.dismiss()
        }
        dialog.show<NumberKeyBoardDialog>(activity.supportFragmentManager)
    }

    internal fun showEnableListDialog(callBack:(Boolean)->Unit){
        val dialog = EnableListDialog()
        dialog.onItemClick = callBack
        dialog.setCancelable(true)
        dialog.show<EnableListDialog>(decorated.supportFragmentManager)
    }

    /**
     * isSetAuto selects the switch: true for auto-number, false for online schedule. If
     * auto-number is being turned on with no auto price, the work goes to
     * autoNumberDel.setAutoPriceAndSubmit instead of submitting with a null price.
     */
    internal fun onAutoChange(isSetAuto: Boolean, open: Boolean) {
        if (isSetAuto) {
            if (open && config.appointmentCfg.autoPrice == null) {
                autoNumberDel.setAutoPriceAndSubmit(true)
                return
            }
            submitAuto(isSetAuto, open, config.appointmentCfg.autoPrice)
        } else {
            submitAuto(isSetAuto, open, config.appointmentCfg.onlinePrice)
        }
    }

    /**
     * Runs after the auto-number switch succeeds. If auto-number and online schedule are now both
     * off, it turns online schedule on.
     */
    private fun applyConfigWithAutoOff(config: StudioConfig){
        updateConfig(config)
        if (!config.appointmentCfg.isAutoNumber.isY() && !config.appointmentCfg.isOnlineSchedule.isY()) {
            onAutoChange(false, true)
        }
    }
    /**
     * Runs after the online-schedule switch succeeds. If both flags are now off, it turns
     * auto-number on, which may first ask for a price.
     */
    private fun applyConfigWithAutoOn(config: StudioConfig){
        updateConfig(config)
        if (!config.appointmentCfg.isAutoNumber.isY() && !config.appointmentCfg.isOnlineSchedule.isY()) {
            onAutoChange(true, true)
        }
    }
    @SuppressLint("CheckResult")
    internal fun submitAuto(isSetAuto: Boolean, open: Boolean, autoPrice: String? = null) {
        val yn = if (open) "Y" else "N"
        if (isSetAuto) {
            // Uses the stored auto price when none is passed. The sent value is copied into config
            // only after the request succeeds.
            val setLeftValue = autoPrice ?: config.appointmentCfg.autoPrice
            DoctorHttp.api().setFreeNumber(yn, setLeftValue)
                    .compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(hideLoadingNetAction(this) {
                       config.appointmentCfg.isAutoNumber = yn
                       config.appointmentCfg.autoPrice = setLeftValue
                       applyConfigWithAutoOff(config)
                    })
        } else {
            DoctorHttp.api().setSetButton("is_online_schedule", yn)
                    .compose(netTransformer())
                    .doOnSubscribe { showLoading() }
                    .subscribe(hideLoadingNetAction(this) {
                        config.appointmentCfg.isOnlineSchedule = yn
                        applyConfigWithAutoOn(config)
                        // Opens the add-schedule dialog only once online schedule is on, after the
                        // config has been re-applied.
                        if (!isSetAuto&&config.appointmentCfg.isOnlineSchedule.isY()) {
                            manualNumberDel.showAddScheduleDialog()
                        }
                    })
        }
    }

    /**
     * The boolean is sent as "Y" or "N". onSuccess gets the original boolean and runs only after a
     * successful response.
     */
    internal fun submitButton(key: String, value: Boolean, onSuccess: (Boolean) -> Unit) {
        DoctorHttp.api().setSetButton(key, if (value) "Y" else "N")
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(hideLoadingNetAction(this) {
                    onSuccess(value)
                })
    }

    internal fun submitPrice(key: String, value: String, onSuccess: (String) -> Unit) {
        DoctorHttp.api().setStudioInquiryPrice(key, value)
                .compose(netTransformer())
                .doOnSubscribe { showLoading() }
                .subscribe(hideLoadingNetAction(this) {
                    onSuccess(value)
                })
    }

    /**
     * Uses the same setSetButton endpoint with the online_focus_reply_times key and the raw
     * string.
     */
    internal fun submitReplyTime(value: String, callback: () -> Unit) {
        DoctorHttp.api().setSetButton("online_focus_reply_times", value)
            .compose(netTransformer())
            .doOnSubscribe { showLoading() }
            .subscribe(hideLoadingNetAction(this) {
                callback()
            })
    }
}
