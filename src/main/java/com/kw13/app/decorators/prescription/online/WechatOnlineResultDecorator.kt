/*
 * Drives the screen shown after a WeChat prescription is submitted. onPreCreate reads the
 * prescription id and the independent flag from the bundle that the companion launch builds, and
 * it creates the submit helper that onDestroy later releases. Once the view exists, three buttons
 * are wired: one restarts the matching prescription flow, one leaves the screen, and one opens a
 * share dialog for the same prescription id. Two requests then run side by side: one fetches a
 * result tip that is shown as a toast, and a config lookup shows or hides a survey banner.
 */
package com.kw13.app.decorators.prescription.online

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.os.bundleOf
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.ConfigUtils
import com.kw13.app.decorators.prescription.special.PrescriptionOpenHelper
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.getResColor
import com.kw13.app.extensions.gone
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.show
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.extensions.successNetAction
import com.kw13.app.extensions.toast
import com.kw13.app.global.KwDataEvent
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.decorator.Decorator
import com.kw13.lib.decorator.utils.IntentUtils
import com.kw13.lib.utils.buried.BuriedManager

class WechatOnlineResultDecorator : BaseDecorator(), Decorator.InstigateGetLayoutId, Decorator.InstigateGetStatusBarColor {
    /**
     * Stays -1 when the bundle is missing or lacks the key, and that value is then sent as is to
     * the tip request and the share dialog.
     */
    private var prescriptionId = -1
    private var isIndependent = false
    /**
     * Set in onPreCreate and read in onDestroy, so it relies on onPreCreate having run first.
     */
    lateinit var wechatSubmitHelper: WechatSubmitHelper
    /**
     * Built on the first share click and then reused, so later clicks only overwrite its
     * prescription id before showing it again.
     */
    private val shareDialog by lazy {
        PrescribeShareDialog(getDecorated() as BusinessActivity)
    }

    override fun getLayoutId() = R.layout.activity_wechat_prescription_result

    override fun getStatusBarColor() = getResColor(R.color.window_bg_theme)

    override fun onDestroy() {
        super.onDestroy()
        wechatSubmitHelper.onDestroy()
    }

    override fun onPreCreate() {
        super.onPreCreate()
        bundleArgs?.let {
            prescriptionId = it.getInt(prescriptionIdKey, -1)
            isIndependent = it.getBoolean(independentKey, false)
        }
        wechatSubmitHelper = WechatSubmitHelper(getDecorated() as BusinessActivity)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Finishes this screen before opening a new prescription flow, so the result page is not
        // left behind. The independent flag picks which of the two flows starts; for example, a
        // launch with isFromIndependent = true reopens the independent flow.
        activity.findViewById<TextView>(R.id.again_tv).setOnClickListener {
            activity.finish()
            KwDataEvent.onEvent("home_wechat_prescription_preview_submit_again", null)
            BuriedManager.onClickEven("a2036")
			if (isIndependent) {
                PrescriptionOpenHelper.startWechatIndependentPrescription(getDecorated())
            } else {
                PrescriptionOpenHelper.startWechatPrescription(getDecorated())
            }
        }
        activity.findViewById<TextView>(R.id.home_tv).setOnClickListener {
            KwDataEvent.onEvent("home_wechat_prescription_preview_submit_back", null)
            BuriedManager.onClickEven("a2008")
            activity.finish()
        }
        activity.findViewById<TextView>(R.id.tv_share).setOnClickListener {
            KwDataEvent.onEvent("home_wechat_prescription_preview_submit_send", null)
            BuriedManager.onClickEven("a2006")
            showShareDialog()
        }
        loadResultTip()
        loadSurveyTip()
    }

    private fun showShareDialog() {
        shareDialog.prescribeId = prescriptionId
        shareDialog.setShowOtherPay(false)
        shareDialog.show()
    }

    /**
     * Asks for the tip for this prescription and toasts it only when the server returns non-empty
     * text; a null or empty tip shows nothing.
     */
    private fun loadResultTip() {
        DoctorHttp.api().getPrescriptionResultTip("PrNum", prescriptionId)
                .compose(netTransformer())
                .subscribe(simpleNetAction {
                    onSuccess {
                        it.tips?.let { tips ->
                            if (tips.isNotNullOrEmpty()) {
                                toast(tips, 1)
                            }
                        }
                    }
                })
    }

    private fun loadSurveyTip() {
        // The callback receives the loaded config. A present prescription_survey shows and fills
        // the banner, and a null one hides it, so the banner follows the current config.
        ConfigUtils.safeGetConfig(this, activity as BusinessActivity) {
            if (it.prescription_survey != null) {
                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).show()
                val survey = it.prescription_survey
                activity.findViewById<TextView>(R.id.tv_tip).text = survey.tip
                // Tapping the banner opens the survey url in the in-app web view with a fixed page
                // title.
                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).setOnClickListener {
                    SimpleWebViewDecorator.openWeb(activity, survey.url, "调查问卷")
                }
                // Closing first tells the server that the survey of this type is finished. Only on
                // success is the banner hidden and the config refreshed, so a failed call leaves
                // the banner visible.
                activity.findViewById<ImageView>(R.id.iv_survey_close).setOnClickListener {
                    DoctorHttp.api().finishSurvey(survey.type)
                            .compose(netTransformer())
                            .subscribe(successNetAction {
                                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
                                ConfigUtils.refreshConfig(netLifecycleObserver, activity as BusinessActivity, null)
                            })
                }
            } else {
                activity.findViewById<LinearLayout>(R.id.layout_survey_tip).gone()
            }
        }
    }

    companion object {
        /**
         * Keys shared by launch and onPreCreate; if one side is renamed, the hand-off breaks and
         * onPreCreate falls back to -1 and false.
         */
        const val prescriptionIdKey = "prescription_id"
        const val independentKey = "independent"

        /**
         * Opens this screen through the route path with both values bundled. isFromIndependent
         * defaults to false, which matches the default read in onPreCreate.
         */
        fun launch(context: Context, prescriptionId: Int, isFromIndependent: Boolean = false) {
            bundleOf(
                prescriptionIdKey to prescriptionId,
                independentKey to isFromIndependent
            ).let {
                IntentUtils.gotoActivity(context, "prescribe/wechat/result", it)
            }
        }
    }
}
