/*
 * Lets the user choose whether granule herb doses are converted to the new standard weights, and
 * saves that choice. initData reads the starting value from the studio config and calls
 * selectConvert or selectNoConvert. Those two methods keep both option containers, both checkboxes
 * and convertEnabled in step. The save button writes convertEnabled as "Y" or "N" and closes the
 * screen in the save callback.
 */
package com.kw13.app.decorators.studio

import android.content.Context
import android.os.Bundle
import android.view.View
import com.zenlenix.app.BaseActivity
import com.kw13.app.R
import com.kw13.app.decorators.prescription.special.StudioConfigManager
import com.kw13.app.decorators.web.SimpleWebViewDecorator
import com.kw13.app.extensions.isY
import com.kw13.app.model.response.StudioConfig
import com.kw13.app.util.SettingHelper
import com.kw13.lib.base.CommonDecorator
import com.kw13.lib.decorator.utils.IntentUtils
import kotlinx.android.synthetic.main.activity_convert.*

/**
 * 新标准颗粒药量转换
 */
class ConvertDecorator : CommonDecorator() {

    // This starts as true, but initData overwrites it from the config before the user can choose.
    private var convertEnabled = true

    // The config is read from StudioConfigManager on first use and then reused, so later changes
    // to the manager's config are not seen by this screen.
    private val studioConfigLazy = lazy {
        StudioConfigManager.config
    }

    private val studioConfig: StudioConfig?
        get() = studioConfigLazy.value

    override fun getLayoutId(): Int = R.layout.activity_convert

    override fun initData() {
        convertEnabled = studioConfig?.herbNationalWeightConvertEnable.isY()
        if (convertEnabled) {
            selectConvert()
        } else {
            selectNoConvert()
        }
    }

    override fun initListener() {
        activity.apply {
            rl_guidance.setOnClickListener { view -> openGuide(this, view) }
            cl_convert.setOnClickListener { view -> onConvertClick(view) }
            cl_no_convert.setOnClickListener { view -> onNoConvertClick(view) }
            tv_save.setOnClickListener { view -> saveSetting(this, view) }
        }
    }

    override fun initView(view: View, savedInstanceState: Bundle?) {
        decorators.setTitle("新标准颗粒药量转换")
        // The checkboxes are not clickable, so only the surrounding containers change the choice,
        // and they go through the select methods.
        activity.cb_convert_select.isClickable = false
        activity.cb_no_convert_select.isClickable = false
    }

    private fun openGuide(activity: BaseActivity, view: View) {
        // The guide URL comes from the same cached config and is null when that config is null.
        SimpleWebViewDecorator.openWeb(activity, studioConfig?.herbNationalGuideUrl)
    }

    private fun onConvertClick(view: View) {
        selectConvert()
    }

    private fun selectConvert() {
        activity.cl_convert.isSelected = true
        activity.cl_no_convert.isSelected = false
        activity.cb_convert_select.isChecked = true
        activity.cb_no_convert_select.isChecked = false
        convertEnabled = true
    }

    private fun onNoConvertClick(view: View) {
        selectNoConvert()
    }

    private fun selectNoConvert() {
        activity.cl_convert.isSelected = false
        activity.cl_no_convert.isSelected = true
        activity.cb_convert_select.isChecked = false
        activity.cb_no_convert_select.isChecked = true
        convertEnabled = false
    }

    private fun saveSetting(activity: BaseActivity, view: View) {
        // finish runs inside SettingHelper's callback, so the screen stays open until setValue
        // invokes it.
        SettingHelper.setValue(this, "herb_national_weight_convert_enable", if (convertEnabled) "Y" else "N") {
            activity.finish()
        }
    }

    companion object {
        fun start(context: Context) {
            IntentUtils.gotoActivity(context, "studio/convert")
        }
    }
}
