package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.widget.EditText
import android.widget.RadioGroup
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.response.UsagesInfo

/**
 * Fills the herbs usage inputs from the default usage of the selected manufacture. Dosage types 0,
 * 1 and 2 each use their own input layout.
 */
class HerbsDelegateTag(override val priority: Int) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {

    private var initialized = false
    /**
     * Must be assigned before applyManufactureUsage runs; every input is looked up inside it.
     */
    lateinit var container: View

    /**
     * Controls how the next manufacture change fills the fields: while true, only zero fields take
     * defaults and the radio group is synced.
     */
    private var firstFill = false
    private var filling = false

    var usagesList: List<UsagesInfo>? = null
    private var currentUsage: UsagesInfo? = null

    /**
     * Must be set before any usage is applied; fields at 0 count as unset and are filled from the
     * usage defaults.
     */
    lateinit var pageData: HerbsPageData
        private set

    private var lastDose = 0 // 记录上次生成整数

    // Applies the default usage of the given manufacture to the page data and the usage inputs.
    private fun applyManufactureUsage(manufacture_id: Int) {
        // Without medicines nothing is applied and the specifications are not reloaded.
        if (!CheckUtils.isAvailable(pageData.medicines)) return
        // Same manufacture as before: only fields still at 0 take the defaults, so user edits are
        // kept, and the radio group is synced to pageData.usage.
        if (currentUsage != null && currentUsage!!.manufacture_id == manufacture_id) {
            val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
            val usageInfo = when (HerbUsage.Usage.getType(pageData.usage)) {
                0 -> {
                    // check is called only when the selection differs, so the radio group follows
                    // the type already in pageData.usage.
                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_in) {
                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_in)
                    }
                    // Throws if the selected usage has no usageIn, since the double-bang is not
                    // guarded.
                    currentUsage!!.usageIn!!
                }
                1 -> {
                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_out) {
                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_out)
                    }
                    // Throws if the selected usage has no usageOut.
                    currentUsage!!.usageOut!!
                }
                else -> null
            }
            // An unknown usage type returns without calling loadSpecifications, unlike the normal
            // exit below.
            if (usageInfo == null) return
            // pageData.usage is replaced by the usages text of the chosen usage info. Its type
            // stays the same because the info was picked by that type.
            if (pageData.usage != usageInfo.usages) pageData.usage = usageInfo.usages
            when (herbUsage.dosage) {
                0 -> {
                    // Dosage type 0 has no unit, so any unit left from another dosage type is
                    // cleared.
                    pageData.usage_unit = null
                    if (pageData.dose == 0) pageData.dose = usageInfo.dose
                    if (pageData.dose_times == 0) pageData.dose_times = usageInfo.dose_times
                    if (pageData.daily_dose == 0) pageData.daily_dose = usageInfo.daily_dose
                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo.interval_day
                    val v1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                    // filling stays true only while these inputs are written from pageData, so
                    // code reading it can tell these writes from user typing. Reset it on every
                    // path out of the block.
                    filling = true
                    // lastDose records the dose just written into the input.
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_2) as EditText, pageData.interval_day)
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_3) as EditText, pageData.daily_dose)
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_5) as EditText, pageData.dose_times)
                    filling = false
                }
                1 -> {
                    // Types 1 and 2 always take the unit from the usage info, even when the
                    // numeric fields keep their values.
                    pageData.usage_unit = usageInfo.usage_unit
                    if (pageData.dose == 0) pageData.dose = usageInfo.dose
                    if (pageData.everytimes_usage == 0) pageData.everytimes_usage = usageInfo.everytimes_usage
                    if (pageData.daily_times == 0) pageData.daily_times = usageInfo.daily_times
                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo.interval_day

                    val v2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                    filling = true
                    setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                    setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_2) as EditText, pageData.interval_day)
                    setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_3) as EditText, pageData.daily_times)
                    setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_4) as EditText, pageData.everytimes_usage)
                    filling = false
                    // Only dosage type 1 recomputes the estimated days after filling.
                    updateEstimateDay()
                }
                2 -> {
                    pageData.usage_unit = usageInfo.usage_unit
                    if (pageData.dose == 0) pageData.dose = usageInfo.dose
                    if (pageData.everytimes_usage == 0) pageData.everytimes_usage = usageInfo.everytimes_usage
                    if (pageData.daily_times == 0) pageData.daily_times = usageInfo.daily_times
                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo.interval_day
                    val v3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                    filling = true
                    setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                    setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_2) as EditText, pageData.interval_day)
                    setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_3) as EditText, pageData.daily_times)
                    setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_4) as EditText, pageData.everytimes_usage)
                    filling = false

                }
            }
            // Returns right after loading, so the loadSpecifications call at the end of the method
            // is not reached twice.
            loadSpecifications()
            return
        }
        // Captured before currentUsage is reassigned below, so it records whether this is the
        // first usage ever applied, not whether the match was found.
        val isNull = currentUsage == null
        // With no list or no matching entry, currentUsage is unchanged and only the specifications
        // are reloaded.
        if (usagesList != null) {
            // There is no break, so if several entries share this manufacture_id, each is applied
            // in turn and the last one wins.
            for (usage in usagesList!!) {
                if (usage.manufacture_id == manufacture_id) {
                    currentUsage = usage
                    //标签使用发生改变
                    refreshUsageViews()
                    val herbUsage1 = HerbUsage.getHerbUsage(pageData.methodName)
                    val usageInfo1 = run {
                        // While firstFill is false the radio group is left alone; only the usage
                        // info matching pageData.usage is picked.
                        if (!firstFill) {
                            when (HerbUsage.Usage.getType(pageData.usage)) {
                                0 -> currentUsage!!.usageIn!!
                                1 -> currentUsage!!.usageOut!!
                                else -> null
                            }
                        } else {
                            when (HerbUsage.Usage.getType(pageData.usage)) {
                                0 -> {
                                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_in) {
                                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_in)
                                    }
                                    currentUsage!!.usageIn!!
                                }
                                1 -> {
                                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_out) {
                                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_out)
                                    }
                                    currentUsage!!.usageOut!!
                                }
                                else -> null
                            }
                        }
                    }

                    // An unknown usage type returns here, which also skips loadSpecifications at
                    // the end. currentUsage has already been replaced and refreshUsageViews has
                    // already run.
                    if (usageInfo1 == null) return
                    if (pageData.usage != usageInfo1.usages) pageData.usage = usageInfo1.usages
                    // First usage ever applied: only fields still at 0 take the defaults, so
                    // values already loaded into pageData survive. firstFill is then cleared.
                    if (isNull) {
                        when (herbUsage1.dosage) {
                            0 -> {
                                if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                if (pageData.dose_times == 0) pageData.dose_times = usageInfo1.dose_times
                                if (pageData.daily_dose == 0) pageData.daily_dose = usageInfo1.daily_dose
                                if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                val v1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                                filling = true
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_3) as EditText, pageData.daily_dose)
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_5) as EditText, pageData.dose_times)
                                filling = false
                            }
                            1 -> {
                                if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                if (pageData.everytimes_usage == 0) pageData.everytimes_usage = usageInfo1.everytimes_usage
                                if (pageData.daily_times == 0) pageData.daily_times = usageInfo1.daily_times
                                if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                val v2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                                filling = true
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_3) as EditText, pageData.daily_times)
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_4) as EditText, pageData.everytimes_usage)
                                // estimate_day is written with plain setText, not the positive-int
                                // helper, and is set only on this first-fill path.
                                val input25 = (v2.findViewById<View>(R.id.usage_input_2_5) as EditText)
                                input25.setText(pageData.estimate_day)
                                filling = false
                                updateEstimateDay()
                            }
                            2 -> {
                                if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                if (pageData.everytimes_usage == 0) pageData.everytimes_usage = usageInfo1.everytimes_usage
                                if (pageData.daily_times == 0) pageData.daily_times = usageInfo1.daily_times
                                if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                val v3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                                filling = true
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_3) as EditText, pageData.daily_times)
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_4) as EditText, pageData.everytimes_usage)
                                filling = false
                            }
                        }
                        firstFill = false
                    } else {
                        // A real switch to another manufacture: unless firstFill is set, the new
                        // defaults overwrite every dosage field, discarding values the user typed.
                        when (herbUsage1.dosage) {
                            0 -> {
                                // firstFill is consumed here: the next switch of manufacture will
                                // overwrite instead of filling zeros.
                                if (firstFill){
                                    firstFill = false
                                    if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                    if (pageData.dose_times == 0) pageData.dose_times = usageInfo1.dose_times
                                    if (pageData.daily_dose == 0) pageData.daily_dose = usageInfo1.daily_dose
                                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                }else{
                                    pageData.dose = usageInfo1.dose
                                    pageData.daily_dose = usageInfo1.daily_dose
                                    pageData.dose_times = usageInfo1.dose_times
                                    pageData.interval_day = usageInfo1.interval_day
                                }


                                val v1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                                filling = true
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_3) as EditText, pageData.daily_dose)
                                setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_5) as EditText, pageData.dose_times)
                                filling = false
                            }
                            1 -> {
                                if (firstFill) {
                                    firstFill = false
                                    if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                    if (pageData.everytimes_usage == 0) pageData.everytimes_usage = usageInfo1.everytimes_usage
                                    if (pageData.daily_times == 0) pageData.daily_times = usageInfo1.daily_times
                                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                }else{
                                    pageData.dose = usageInfo1.dose
                                    pageData.daily_times = usageInfo1.daily_times
                                    pageData.everytimes_usage = usageInfo1.everytimes_usage
                                    pageData.interval_day = usageInfo1.interval_day
                                }

                                val v2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                                filling = true
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_3) as EditText, pageData.daily_times)
                                setPositiveIntText(v2.findViewById<View>(R.id.usage_input_2_4) as EditText, pageData.everytimes_usage)
                                filling = false
                                updateEstimateDay()
                            }
                            2 -> {
                                if (firstFill) {
                                    firstFill = false
                                    if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                    if (pageData.everytimes_usage == 0)pageData. everytimes_usage = usageInfo1.everytimes_usage
                                    if (pageData.daily_times == 0) pageData.daily_times = usageInfo1.daily_times
                                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                }else{
                                    pageData.dose = usageInfo1.dose
                                    pageData.daily_times = usageInfo1.daily_times
                                    pageData.everytimes_usage = usageInfo1.everytimes_usage
                                    pageData.interval_day = usageInfo1.interval_day
                                }
                                val v3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                                filling = true
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_2) as EditText, pageData.interval_day)
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_3) as EditText, pageData.daily_times)
                                setPositiveIntText(v3.findViewById<View>(R.id.usage_input_3_4) as EditText, pageData.everytimes_usage)
                                filling = false
                            }
                        }
                    }
                }
            }
        }
        loadSpecifications()
    }

}
