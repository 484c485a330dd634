package com.kw13.app.decorators.prescription.online.delegate

import android.app.Dialog
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import android.widget.TextView
import com.zenlenix.network.SimpleNetAction
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.UsagesInfo
import rx.Subscription

/**
 * 中药的特殊支持...
 * 用法配置
 */
class HerbsDelegateTag internal constructor() : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {
    private var initialized = false
    lateinit var container: View
    private var dialog: Dialog? = null
    private var subscription: Subscription? = null
    private var filling = false
    var usagesList: List<UsagesInfo>? = null
    private var currentUsage: UsagesInfo? = null
    private var pageData = HerbsPageData()
    private var initComplete = false
    private fun applyUsageToFields() {
        //update currentView
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        // The property is copied to a local so the null check holds for the rest of the method.
        val currentUsage = this.currentUsage
        if (currentUsage != null) {
            val rgMode = container.findViewById<RadioGroup>(R.id.rg_usage)
            // Default values depend on whether the grain-mode radio button is checked.
            val defaultData = currentUsage.getDefaultData(rgMode.checkedRadioButtonId == R.id.rb_grain_mode)
            if (defaultData != null) {
                // Each dosage kind fills only its own layout; any other value writes nothing, but
                // the pharmacy update below still runs.
                when (herbUsage.dosage) {
                    0 -> {
                        // The first layout has no unit field, so any earlier unit is cleared.
                        pageData.usage_unit = null
                        pageData.dose = defaultData.dose
                        pageData.daily_dose = defaultData.daily_dose
                        pageData.dose_times = defaultData.dose_times
                        pageData.interval_day = defaultData.interval_day
                        val container1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                        // Programmatic writes happen with filling set to true, so code reading
                        // that flag can tell them from user edits.
                        filling = true
                        val tvDose = container1.findViewById<EditText>(R.id.usage_input_1_1)
                        setPositiveIntText(tvDose, pageData.dose)
                        val tvInterval = container1.findViewById<EditText>(R.id.usage_input_1_2)
                        setPositiveIntText(tvInterval, pageData.interval_day)
                        val tvDailyDosage = container1.findViewById<EditText>(R.id.usage_input_1_3)
                        setPositiveIntText(tvDailyDosage, pageData.daily_dose)
                        val tvDosageTimes = container1.findViewById<EditText>(R.id.usage_input_1_5)
                        setPositiveIntText(tvDosageTimes, pageData.dose_times)
                        filling = false
                    }
                    1 -> {
                        pageData.usage_unit = defaultData.usage_unit
                        pageData.dose = defaultData.dose
                        pageData.daily_times = defaultData.daily_times
                        pageData.everytimes_usage = defaultData.everytimes_usage
                        pageData.interval_day = defaultData.interval_day
                        val container2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                        filling = true
                        val tvDose = container2.findViewById<EditText>(R.id.usage_input_2_1)
                        setPositiveIntText(tvDose, pageData.dose)
                        val tvInterval = container2.findViewById<EditText>(R.id.usage_input_2_2)
                        setPositiveIntText(tvInterval, pageData.interval_day)
                        val tvDailyTimes = container2.findViewById<EditText>(R.id.usage_input_2_3)
                        setPositiveIntText(tvDailyTimes, pageData.daily_times)
                        val tvEverytimes = container2.findViewById<EditText>(R.id.usage_input_2_4)
                        setPositiveIntText(tvEverytimes, pageData.everytimes_usage)
                        filling = false
                        // Only the second layout refreshes the estimated total after its defaults
                        // are filled.
                        updateEstimateDay()
                    }
                    2 -> {
                        pageData.usage_unit = defaultData.usage_unit
                        pageData.dose = defaultData.dose
                        pageData.daily_times = defaultData.daily_times
                        pageData.everytimes_usage = defaultData.everytimes_usage
                        pageData.interval_day = defaultData.interval_day
                        val container3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                        filling = true
                        val tvDose = container3.findViewById<EditText>(R.id.usage_input_3_1)
                        setPositiveIntText(tvDose, pageData.dose)
                        val tvInterval = container3.findViewById<EditText>(R.id.usage_input_3_2)
                        setPositiveIntText(tvInterval, pageData.interval_day)
                        val tvDailyTimes = container3.findViewById<EditText>(R.id.usage_input_3_3)
                        setPositiveIntText(tvDailyTimes, pageData.daily_times)
                        val tvEverytimes = container3.findViewById<EditText>(R.id.usage_input_3_4)
                        setPositiveIntText(tvEverytimes, pageData.everytimes_usage)
                        filling = false
                    }
                }
                updatePharmacy(true)
            }
        }
    }

    private fun setPositiveIntText(editText: EditText, value: Int) {
        // Zero or negative values leave the field empty instead of showing them.
        if (value <= 0) {
            editText.setText("")
        } else {
            editText.setText("$value")
        }
    }

    private fun fetchUsagesInfo(b: (() -> Unit)?) {
        // Once loaded, the list is reused and the callback runs at once with no request; a null
        // callback is allowed on both paths.
        if (usagesList != null) {
            b?.invoke()
            return
        }
        DoctorHttp.api()
                .usagesInfo
                .compose(decorator.netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideLoading() }
                .map { t -> t.data }
                .subscribe(object : SimpleNetAction<List<UsagesInfo>>() {
                    override fun onSuccess(data: List<UsagesInfo>) {
                        usagesList = data
                        b?.invoke()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        // Any failure to load the usage list closes the whole screen instead of
                        // continuing without it.
                        activity.finish()
                    }
                })
    }

    private fun updateEstimateDay() {
        val tvTotal = container.findViewById<TextView>(R.id.tv_total)
        var model = pageData.model
        val period=pageData.duration
        val period_unit=pageData.duration_unit
        // Shown when there is no model, no usable duration and the usage fields are incomplete.
        var text = "" + 0
        if (model == null) {
            if(period>0 && !period_unit.isNullOrEmpty()){
                // A duration unit containing 周 counts as weeks, so duration 3 shows as 21 days;
                // any other unit counts the duration as days.
                text = (period * if (period_unit!!.contains("周")) 7 else 1).toString()
            }else{
                val dose = pageData.dose
                val everytimes_usage = pageData.everytimes_usage
                val daily_times = pageData.daily_times
                val interval_day = pageData.interval_day
                if (dose > 0 && everytimes_usage > 0 && daily_times > 0 &&  interval_day > 0) {
                    val D = dose * everytimes_usage * daily_times //每日用量
                    var G = (dose * everytimes_usage * daily_times).toFloat()/ interval_day
                    // With interval_day > 1 the ratio G / D is below 1 and floors to 0, so dsy
                    // becomes 1; e.g. dose 2, everytimes_usage 3, daily_times 2, interval_day 2
                    // gives D = 12, G = 6.0, dsy = 1, G = 6.0.
                    var dsy = Math.floor((G / D).toDouble()).toInt()
                    if (dsy == 0) dsy = 1
                    G /= dsy
                    model = if (G % 1f == 0f) {
                        "" + dsy + "usage_unit" + G.toInt()
                    } else {
                        "" + dsy + "usage_unit" + G
                    }
                }
            }
        }
        // Red text means no model was available, including when a day count came from the
        // duration, and the tag keeps the raw model (or null) apart from the shown text.
        text = model ?: text
        val color = if (model == null) ContextCompat.getColor(context, R.color.warn_red) else ContextCompat.getColor(context, R.color.color_666666)
        tvTotal.setTextColor(color)
        tvTotal.text = text
        tvTotal.tag = model
    }

    protected fun updatePharmacy(refresh: Boolean, func: ((Boolean) -> Unit)? = null) {
    }

}
