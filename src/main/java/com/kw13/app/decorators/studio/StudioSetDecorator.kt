/*
 * Shows and edits a studio's settings screen by loading one StudioConfig from the server and
 * pushing each field into a row's text, color or selected icon. refreshConfig is the single read
 * path; onStart runs it, and so does every network toggle after its request succeeds, so the
 * screen always redraws from fresh server data rather than from local edits. Each toggle reads its
 * icon's current isSelected state and sends the opposite "Y"/"N" flag through setSetButton.
 * Several rows instead open other screens by route, and the follow-up reminder screen reports back
 * through onActivityResult. changeInquiryDelegate must be set up in onCreate before refreshConfig
 * first runs.
 */
package com.kw13.app.decorators.studio

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.window.UserWindowCompat
import com.kw13.app.DoctorApp
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.myself.TitleDecorator
import com.kw13.app.decorators.prescription.online.delegate.ChangeInquiryDelegate
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.extensions.getBoolResult
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.gotoActivity
import com.kw13.app.extensions.hideLoadingNetAction
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeToInt
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.request.SetPrescriptionBriefConsultationRequest
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.util.PriceConfigUtil
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.utils.buried.BuriedManager

class StudioSetDecorator : TitleDecorator() {
    /**
     * Last config from refreshConfig; stays null until the first load finishes, so actions that
     * read it either do nothing or fall back to empty objects.
     */
    private var studioConfig: StudioConfig? = null
    /**
     * Request code shared by changeRemind and onActivityResult to match the reminder screen's
     * result.
     */
    private val requestCode = 100
    /**
     * Created in onCreate; refreshConfig calls update on it, so it must exist before onStart
     * triggers the first load.
     */
    private lateinit var changeInquiryDelegate: ChangeInquiryDelegate

    override fun getLayoutId(): Int {
        return R.layout.activity_studio_set
    }

    override fun getTitle(): String {
        return "工作室设置"
    }

    /**
     * Turns a seconds count into hours, minutes and seconds text, and returns "不限" for null or
     * empty input or for any exception thrown while converting.
     */
    private fun formatDuration(durationStr: String?): String {
        return try {
            if (durationStr.isNullOrEmpty()) {
                "不限"
            } else {
                val duration = durationStr.safeToInt()
                // Example "3725": h = 1, m = (3725 - 3600) / 60 = 2, s = 3725 - 3600 - 120 = 5,
                // giving "1小时2分钟5秒".
                val h = duration / 3600
                val m = (duration - h * 3600) / 60
                val s = (duration - h * 3600 - m * 60)

                var sb = StringBuilder()
                if (h != 0) {
                    sb.append("$h").append("小时")
                }

                if (m != 0) {
                    sb.append("$m").append("分钟")
                }

                // Zero parts are skipped, so "60" gives "1分钟" and "0" gives an empty string.
                if (s != 0) {
                    //有小时无分钟时补上0分
                    if (m == 0 && h != 0) {
                        sb.append("0分")
                    }
                    sb.append("$s").append("秒")
                }
                sb.toString()
            }
        } catch (e: Exception) {
            "不限"
        }
    }

    /**
     * Uses #666666 for "不限" and #69B991 for any other text, including the empty text that "0"
     * produces.
     */
    private fun updateAutoCloseText(duration: String?) {
        val timeStr = formatDuration(duration)
        if ("不限" == timeStr) {
            activity.findViewById<TextView>(R.id.inquiry_auto_close).setTextColor(Color.parseColor("#666666"))
        } else {
            activity.findViewById<TextView>(R.id.inquiry_auto_close).setTextColor(Color.parseColor("#69B991"))
        }
        activity.findViewById<TextView>(R.id.inquiry_auto_close).text = timeStr
    }

    private fun updateAutoFollowUp(follow: String?) {
        activity.findViewById<ImageView>(R.id.automatic_follow_up_iv).isSelected = follow.isY()
    }

    /**
     * Reloads the whole config and redraws every row from it. Each toggle calls this after its
     * request succeeds, so icons change only once the server confirms the new value.
     */
    internal fun refreshConfig() {
        showLoading()
        // The callback is tied to netLifecycleObserver; hideLoading runs only inside it, on a
        // successful result.
        StudioConfigManager.refreshStudioConfig(netLifecycleObserver) { config ->
            hideLoading()
            studioConfig = config
            updateAutoCloseText(config.autoCloseDuration)
            updateAutoReply(config.autoReply)
            updateTelephoneConsultation(config.telephoneConsultationEnable)
            // The video row is shown only when hasFacetimeConsultation is "Y"; updateVideoSet then
            // sets its on or off label.
            activity.findViewById<ConstraintLayout>(R.id.cl_video_set).setVisible(config.hasFacetimeConsultation.isY())
            updateVideoSet(config.facetimeConsultationEnable)
            updateAutoFollowUp(config.autoFollow)
            updateCanSearch(config.canSearch)
            updatePersonalStudio(config.privateStudioEnable)
            updateDecode(config.presSecret)
            updatePharmacyDistance(config.presLocationRemindDisable)
            updateConstraint(config.isForcePerfectInfo)
            updateEvaluate(config.openPatientComment)
            updateFollowUpRemind(config.followUpRemindDay)
            updateConvert(config.herbNationalWeightConvertEnable)
            updateHerbVisible(config.herbDefaultSpecManuEnable)
            updateCommonHerb(config.commonUseDrugShow)
            // The "winInput" switch lives only in local preferences, not in StudioConfig, so it is
            // read here on every refresh.
            updateWinVisible(PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getBoolean("winInput", false))

            // Hands the fresh config to PriceConfigUtil and the inquiry delegate, so they stay in
            // step with what the screen shows.
            PriceConfigUtil.updatePriceConfig(config)
            changeInquiryDelegate.update(config.simpleConsultation)
            // With no doctorHelper the assistant row is hidden; toAssistantSetting also does
            // nothing in that case.
            if (config.doctorHelper == null) {
                activity.findViewById<RelativeLayout>(R.id.assistant_setting).gone()
            }
        }
    }

    private fun updateCommonHerb(commonUseDrugShow: String?) {
        activity.findViewById<ImageView>(R.id.iv_common_herb).isSelected = commonUseDrugShow.isY()
    }

    private fun updateConstraint(forcePerfectInfo: String?) {
        activity.findViewById<ImageView>(R.id.constraint_iv).isSelected = forcePerfectInfo.isY()
    }

    private fun updateConvert(convert: String?) {
        if (convert.isY()) {
            activity.findViewById<TextView>(R.id.tvConvert).text = "自动转换"
            activity.findViewById<TextView>(R.id.tvConvert).setTextColor(Color.parseColor("#69B991"))
        } else {
            activity.findViewById<TextView>(R.id.tvConvert).text = "不转换"
            activity.findViewById<TextView>(R.id.tvConvert).setTextColor(Color.parseColor("#666666"))
        }
    }

    private fun updateDecode(decode: String?) {
        activity.findViewById<ImageView>(R.id.decode_iv).isSelected = decode.isY()
    }

    private fun updateEvaluate(evaluate: String?) {
        activity.findViewById<ImageView>(R.id.evaluate_iv).isSelected = evaluate.isY()
    }

    private fun updateHerbVisible(herbVisible: String?) {
        activity.findViewById<ImageView>(R.id.iv_herb_visible).isSelected = herbVisible.isY()
    }

    private fun updateCanSearch(can: String?) {
        // Inverted: the icon is selected when searching is off, so canSearch "N" shows it
        // selected.
        activity.findViewById<ImageView>(R.id.cannot_search_iv).isSelected = !can.isY()
    }

    private fun updatePersonalStudio(enable: String?) {
        activity.findViewById<ImageView>(R.id.iv_personal_studio).isSelected = enable.isY()
    }

    private fun updatePharmacyDistance(value: String?) {
        // Inverted: the icon is selected when presLocationRemindDisable is not "Y", so it reads as
        // the reminder being on.
        activity.findViewById<ImageView>(R.id.pharmacy_distance_iv).isSelected = !value.isY()
    }

    private fun updateTelephoneConsultation(phoneSet: String?) {
        if (phoneSet.isY()) {
            activity.findViewById<TextView>(R.id.tv_phone_set).text = "已开启"
            activity.findViewById<TextView>(R.id.tv_phone_set).setTextColor(Color.parseColor("#69B991"))
        } else {
            activity.findViewById<TextView>(R.id.tv_phone_set).text = "已关闭"
            activity.findViewById<TextView>(R.id.tv_phone_set).setTextColor(Color.parseColor("#666666"))
        }
    }

    /**
     * A reminder day such as "7" shows "7天" in #69B991; a value that CheckUtils.isAvailable
     * rejects shows "已关闭".
     */
    private fun updateFollowUpRemind(remind: String?) {
        if (CheckUtils.isAvailable(remind)) {
            activity.findViewById<TextView>(R.id.tvReminderState).text = "${remind.safeValue()}天"
            activity.findViewById<TextView>(R.id.tvReminderState).setTextColor(Color.parseColor("#69B991"))
        } else {
            activity.findViewById<TextView>(R.id.tvReminderState).text = "已关闭"
            activity.findViewById<TextView>(R.id.tvReminderState).setTextColor(Color.parseColor("#666666"))
        }
    }

    private fun updateVideoSet(videoSet: String?) {
        if (videoSet.isY()) {
            activity.findViewById<TextView>(R.id.tv_video_set).text = "已开启"
            activity.findViewById<TextView>(R.id.tv_video_set).setTextColor(Color.parseColor("#69B991"))
        } else {
            activity.findViewById<TextView>(R.id.tv_video_set).text = "已关闭"
            activity.findViewById<TextView>(R.id.tv_video_set).setTextColor(Color.parseColor("#666666"))
        }
    }

    fun changeConstraint() {
        // Sends the opposite of what the icon shows: selected gives "N", unselected gives "Y". The
        // other plain toggles follow the same rule.
        val value = if (activity.findViewById<ImageView>(R.id.constraint_iv).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("is_force_perfect_info", value).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    fun changeDecode() {
        val decode = if (activity.findViewById<ImageView>(R.id.decode_iv).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("pres_secret", decode).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    fun changeDidNotSearchState() {
        // Since the icon is inverted, a selected icon (search off) sends "Y" to turn searching
        // back on, and an unselected one sends "N".
        val doubledSearch = if (activity.findViewById<ImageView>(R.id.cannot_search_iv).isSelected) "Y" else "N"
        DoctorHttp.api().setSetButton("can_search", doubledSearch).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            // Events are recorded only after the request succeeds; "open_did_not_search" fires
            // only when search was just turned off.
            if (!doubledSearch.isY()) {
                KwDataEvent.onEvent("open_did_not_search", null)
                BuriedManager.onClickEven("a2024")
            } else {
                BuriedManager.onClickEven("a2025")
            }
            refreshConfig()
        })
    }

    fun changeEvaluate() {
        val performance = if (activity.findViewById<ImageView>(R.id.evaluate_iv).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("open_patient_comment", performance).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    fun changePrescriptionBriefConsultation() {
        // The delegate's dialog supplies the chosen value, which is sent under the key
        // "simple_consultations"; the config is reloaded once the server accepts it.
        changeInquiryDelegate.showDialog {
            DoctorHttp.api()
                .setPrescriptionBriefCOnsultation(SetPrescriptionBriefConsultationRequest("simple_consultations", it))
                .doOnSubscribe { showLoading() }
                .compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
                    refreshConfig()
                })
        }
    }

    /**
     * Does nothing until a config has loaded; a missing reminder day is passed as "-1", and the
     * allowed values are copied into a new list.
     */
    fun changeRemind() {
        studioConfig?.let {
            val list = ArrayList<String>()
            list.addAll(it.followUpRemindDayValues)
            RemindSetDecorator.start(decorated as Context, it.followUpRemindDay ?: "-1", list, requestCode)
        }
    }

    /**
     * Runs entirely on the device: flips the "winInput" preference and the icon straight away,
     * with no request and no refreshConfig.
     */
    fun changeWin() {
        val preIsWinOpen = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getBoolean("winInput", false)
        PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).putBoolean("winInput", !preIsWinOpen)
        activity.findViewById<ImageView>(R.id.win_iv).isSelected = !preIsWinOpen
        if (!preIsWinOpen) {
            // Logs the state that was just turned on or off.
            BuriedManager.onClickEven("a2093")
        } else {
            BuriedManager.onClickEven("a2092")
        }
    }


    /**
     * Only updates the reminder label; studioConfig keeps its old value until refreshConfig runs
     * again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            val result = data?.getStringExtra("result")
            // "-1", the same value changeRemind sends for no reminder, is mapped to null so the
            // label follows the "已关闭" path.
            if ("-1" == result) {
                updateFollowUpRemind(null)
            } else {
                updateFollowUpRemind(result)
            }
        }
    }

    /**
     * Sets the navigation bar color and builds the inquiry delegate before any refresh can use it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val color = ContextCompat.getColor(activity, R.color.window_bg_theme)
        UserWindowCompat(activity).setNavigationBarColor(color)

        changeInquiryDelegate = ChangeInquiryDelegate()
        changeInquiryDelegate.init((decorated as BusinessActivity))
    }

    /**
     * Refreshing here, not in onCreate, reloads the config each time onStart runs, for example
     * after returning from one of the screens this one opens.
     */
    override fun onStart() {
        super.onStart()
        refreshConfig()
    }

    /**
     * Wires each row and icon to its action; toggles go through the network, while other rows open
     * screens by route name.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity.findViewById<RelativeLayout>(R.id.online_inquiry_rl).onClick {
            toOnlineInquiryPrice()
        }
        activity.findViewById<RelativeLayout>(R.id.offline_inquiry_rl).onClick {
            toOfflineInquiryPrice()
        }
        activity.findViewById<RelativeLayout>(R.id.prescribe_price_rl).onClick {
            toPrescribePrice()
        }
        activity.findViewById<ConstraintLayout>(R.id.close_inquiry_rl).onClick {
            toAutoClose()
        }
        activity.findViewById<RelativeLayout>(R.id.automatic_reply_rl).onClick {
            toAutoReply()
        }
        activity.findViewById<ImageView>(R.id.automatic_follow_up_iv).onClick {
            toFollowUp()
        }
        activity.findViewById<ImageView>(R.id.cannot_search_iv).onClick {
            changeDidNotSearchState()
        }
        activity.findViewById<ImageView>(R.id.iv_personal_studio).onClick {
            changePersonalStudio()
        }
        activity.findViewById<ImageView>(R.id.decode_iv).onClick {
            changeDecode()
        }
        activity.findViewById<ImageView>(R.id.win_iv).onClick {
            changeWin()
        }
        activity.findViewById<ImageView>(R.id.pharmacy_distance_iv).onClick {
            switchPharmacyDistanceTips()
        }
        activity.findViewById<ImageView>(R.id.constraint_iv).onClick {
            changeConstraint()
        }
        activity.findViewById<ImageView>(R.id.evaluate_iv).onClick {
            changeEvaluate()
        }
        activity.findViewById<ConstraintLayout>(R.id.clyConvertHolder).onClick {
            startConvert()
        }
        activity.findViewById<ConstraintLayout>(R.id.clyReminderHoder).onClick {
            changeRemind()
        }
        activity.findViewById<RelativeLayout>(R.id.assistant_setting).onClick {
            toAssistantSetting()
        }
        activity.findViewById<RelativeLayout>(R.id.rlyPrescriptionBriefConsultation).onClick {
            changePrescriptionBriefConsultation()
        }
        // The phone and video rows open their own screens; the labels here change only on the next
        // refreshConfig.
        activity.findViewById<ConstraintLayout>(R.id.cl_phone_set).onClick {
            gotoActivity("studio/phone_set")
        }

        activity.findViewById<ConstraintLayout>(R.id.cl_video_set).onClick {
            gotoActivity("studio/video_set")
        }
        activity.findViewById<ImageView>(R.id.iv_herb_visible).onClick {
            changeHerbVisible()
        }

        activity.findViewById<ImageView>(R.id.iv_common_herb).onClick {
            changeCommonHerbVisible()
        }
    }

    fun switchPharmacyDistanceTips() {
        // Selected means the reminder is shown (presLocationRemindDisable not "Y"), so a selected
        // icon sends "Y" to disable it.
        val isClose = if (activity.findViewById<ImageView>(R.id.pharmacy_distance_iv).isSelected) "Y" else "N"
        DoctorHttp.api().setSetButton("pres_location_remind_disable", isClose).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    /**
     * Needs both a loaded config and a doctorHelper; it passes the helper's permission fields to
     * AssistantSetDecorator.
     */
    fun toAssistantSetting() {
        studioConfig?.let { config ->
            config.doctorHelper?.let { helper ->
                AssistantSetDecorator.launch(decorated as Context, helper.scheduleAdd, helper.announcementRelease, helper.studioSetting, helper.showDoctorHelper, helper.secretPrVisible, helper.secretPrEdit)
            }
        }
    }

    fun toAutoClose() {
        activity.gotoActivity("studio/close_inquiry")
    }

    fun toAutoReply() {
        // Passes the cached autoReply flag as a Boolean so the reply screen can open in its
        // current state.
        val boolResult: Boolean = studioConfig?.autoReply.getBoolResult()
        activity.gotoActivity("studio/auto_reply", bundleOf("auto_reply" to boolResult))
    }

    fun toFollowUp() {
        // Sends "N" when automatic follow-up is on and "Y" when it is off; the "open_follow" event
        // and click record fire only when it is being turned on.
        val followUp = if (activity.findViewById<ImageView>(R.id.automatic_follow_up_iv).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("auto_follow", followUp).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            if (followUp.isY()) {
                KwDataEvent.onEvent("open_follow", null)
                BuriedManager.onClickEven("a2034")
            }

            refreshConfig()
        })
    }

    fun toOfflineInquiryPrice() {
        // Before the first load, an empty config with a new AppointmentConfig is used, so the next
        // screen gets an empty bean rather than a null one.
        val config = this.studioConfig ?: StudioConfig().apply { appointmentCfg = StudioConfig.AppointmentConfig() }
        activity.gotoActivity("studio/schedule_offline_set", bundleOf("bean" to config.appointmentCfg))
    }

    fun toOnlineInquiryPrice() {
        gotoActivity("studio/schedule_online_set")
    }

    fun toPrescribePrice() {
        // Uses the same fallback as the offline price screen, with a new PrescribeConfig in place
        // of the loaded one.
        val config = this.studioConfig ?: StudioConfig().apply { prescribeCfg = StudioConfig.PrescribeConfig() }
        activity.gotoActivity("studio/prescribe_set", bundleOf("bean" to config.prescribeCfg))
    }

    private fun changePersonalStudio() {
        val privateStudioEnable = if (activity.findViewById<ImageView>(R.id.iv_personal_studio).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("private_studio_enable", privateStudioEnable)
            .doOnSubscribe { showLoading() }
            .compose(netTransformer())
            .subscribe(hideLoadingNetAction(this) {
                refreshConfig()
            })
    }


    private fun updateAutoReply(autoReply: String?) {
        if (autoReply.isY()) {
            activity.findViewById<TextView>(R.id.automatic_reply_tv).text = "已开启"
            activity.findViewById<TextView>(R.id.automatic_reply_tv).setTextColor(Color.parseColor("#69B991"))
        } else {
            activity.findViewById<TextView>(R.id.automatic_reply_tv).text = "已关闭"
            activity.findViewById<TextView>(R.id.automatic_reply_tv).setTextColor(Color.parseColor("#666666"))
        }
    }

    private fun startConvert() {
        ConvertDecorator.start(activity)
    }

    private fun changeHerbVisible() {
        val herbVisible = if (activity.findViewById<ImageView>(R.id.iv_herb_visible).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("herb_default_spec_manu_enable", herbVisible).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    private fun updateWinVisible(isWin: Boolean) {
        // The win row is shown only when the current doctor's isDoctor is true; a null doctor
        // hides it.
        activity.findViewById<ConstraintLayout>(R.id.clyWinHolder).setVisible(DoctorApp.getDoctor()?.isDoctor == true)
        activity.findViewById<ImageView>(R.id.win_iv).isSelected = isWin
    }

    private fun changeCommonHerbVisible() {
        val commonUseDrugShow = if (activity.findViewById<ImageView>(R.id.iv_common_herb).isSelected) "N" else "Y"
        DoctorHttp.api().setSetButton("common_use_drug_show", commonUseDrugShow).doOnSubscribe { showLoading() }.compose(netTransformer()).subscribe(hideLoadingNetAction(this) {
            refreshConfig()
        })
    }

    companion object {
        /**
         * Opens this screen by its route name "studio/set".
         */
        fun start(context: Context) {
            context.gotoActivity("studio/set")
        }
    }
}
