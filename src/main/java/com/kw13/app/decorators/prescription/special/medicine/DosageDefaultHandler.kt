/*
 * Keeps the dose inputs of a prescription page in step with the shared page data in herbsDelegate,
 * for usages whose dosage value is 0. init binds the views, fills them through updateView and
 * attaches a watcher that copies edits back into the page data. The dose itself changes only
 * through an input dialog. update seeds empty counts from defaults, check blocks submission on
 * missing or too-small values, and saveData copies the counts into the request form.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.UsagesInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class DosageDefaultHandler(
        private val herbsDelegate: HerbsDelegate,
        private val decorator: BaseDecorator) : DosageHandler() {
    private var dosageContainer: View? = null
    private var doseText: TextView? = null
    private var dailyText: EditText? = null
    private var timesText: EditText? = null
    private var maxText: EditText? = null
    private var usageText: TextView? = null
    // Set while updateView() fills the inputs, so the text watcher does not write them back
    private var mIgnoreTextWatcher = false

    private fun getPageData(): HerbsPageData {
        return herbsDelegate.pageData
    }

    /**
     * Opens the dose dialog only when the dose view has been bound; the view argument is not used.
     */
    private fun onDoseClick(view: View) {
        doseText?.takeIf { true }?.let {
            showDoseDialog()
        }
    }

    /**
     * Validation runs only when the usage for the current method name has dosage 0, the same case
     * in which the dosage container is shown; any other usage passes at once.
     */
    override fun check(): Boolean {
        val usage = HerbUsage.getHerbUsage(getPageData().methodName)
        if (usage.dosage == 0) {
            // Reads the four inputs from the views rather than from page data; any of them that
            // parses to 0 counts as missing.
            val empty = intArrayOf(
                    SafeValueUtils.toInt(doseText?.text),
                    SafeValueUtils.toInt(maxText?.text),
                    SafeValueUtils.toInt(dailyText?.text),
                    SafeValueUtils.toInt(timesText?.text)).any { it == 0 }
            if (empty) {
                // The alert's confirm action scrolls the page to the dosage block so the missing
                // values can be filled in.
                DialogFactory.alert(
                        decorator.activity.supportFragmentManager,
                        decorator.activity.getString(R.string.dialog_title),
                        decorator.activity.getString(R.string.empty_usage),
                        decorator.activity.getString(R.string.empty_confirm)) { scrollToDosage(it) }
                return false
            }
            val dose = SafeValueUtils.toInt(doseText?.text)
            // min_dose is parsed the same way, so with min_dose "5" a dose of 3 fails and a dose
            // of 5 passes.
            if (dose < SafeValueUtils.toInt(getPageData().min_dose)) {
                // The alert's button reopens the dose dialog so the count can be raised.
                DialogFactory.alert(decorator.activity.supportFragmentManager,
                        decorator.activity.getString(R.string.dialog_title), getPageData().methodName.safeValue() + "剂数不能少于" + herbsDelegate.pageData.min_dose.safeValue() + "剂",
                        "修改") { t ->
                    onDoseClick(t)
                }
                return false
            }
            return true
        }
        return true
    }

    /**
     * Views must be bound before super.init and updateView, because updateView writes into them;
     * the watcher is attached only after the first fill.
     */
    override fun init(view: View) {
        dosageContainer = view.findViewById(R.id.special_dosage)
        doseText = view.findViewById(R.id.special_dose_text)
        maxText = view.findViewById(R.id.special_daily_text)
        dailyText = view.findViewById(R.id.special_times_text)
        timesText = view.findViewById(R.id.special_max_text)
        usageText = view.findViewById(R.id.usage_method_text)
        super.init(view)
        updateView()
        val watcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (!mIgnoreTextWatcher) {
                    // Any edit in one of the three fields re-reads all three, so a single shared
                    // watcher keeps page data current; the dose is left out because only the
                    // dialog changes it.
                    herbsDelegate.pageData.interval_day = SafeValueUtils.toInt(maxText?.text)
                    herbsDelegate.pageData.daily_dose = SafeValueUtils.toInt(dailyText?.text)
                    herbsDelegate.pageData.dose_times = SafeValueUtils.toInt(timesText?.text)
                }
            }
        }
        maxText?.addTextChangedListener(watcher)
        dailyText?.addTextChangedListener(watcher)
        timesText?.addTextChangedListener(watcher)
        doseText?.onClick {
            showDoseDialog()
        }
    }

    /**
     * For dosage-0 usages, writes the four counts as strings and nulls the fields used by other
     * usage types.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        super.saveData(form)
        val usage = HerbUsage.getHerbUsage(herbsDelegate.pageData.methodName)
        if (usage.dosage == 0) {
            form.dose = herbsDelegate.pageData.dose.toString()
            form.daily_dose = herbsDelegate.pageData.daily_dose.toString()
            form.dose_times = herbsDelegate.pageData.dose_times.toString()
            form.daily_times = null
            form.everytimes_usage = null
            form.estimate_day = null
            form.interval_day = herbsDelegate.pageData.interval_day.toString()
            form.usage_unit = null
        }
        return super.saveData(form)
    }

    /**
     * Null data changes nothing. Each count is taken from the defaults only while it is still 0 or
     * when resetOnly is set, e.g. a dose of 0 with default 7 becomes 7, while a dose of 3 stays 3
     * unless resetOnly is true.
     */
    override fun update(data: UsagesInfo.DefaultData?, resetOnly: Boolean) {
        super.update(data, resetOnly)
        if (data != null) {
            val usage = HerbUsage.getHerbUsage(herbsDelegate.pageData.methodName)
            if (usage.dosage == 0) {
                herbsDelegate.pageData.usage_unit = null
                if (herbsDelegate.pageData.dose == 0 || resetOnly) {
                    herbsDelegate.pageData.dose = data.dose
                }
                if (herbsDelegate.pageData.interval_day == 0 || resetOnly) {
                    herbsDelegate.pageData.interval_day = data.interval_day
                }
                if (herbsDelegate.pageData.daily_dose == 0 || resetOnly) {
                    herbsDelegate.pageData.daily_dose = data.daily_dose
                }
                if (herbsDelegate.pageData.dose_times == 0 || resetOnly) {
                    herbsDelegate.pageData.dose_times = data.dose_times
                }
            }
            updateView()
        }
    }

    override fun updateView() {
        super.updateView()
        val usage = HerbUsage.getHerbUsage(herbsDelegate.pageData.methodName)
        val type = HerbUsage.Usage.getType(herbsDelegate.pageData.usage)
        dosageContainer?.setVisible(usage.dosage == 0)
        // Without the flag, setting maxText would fire the watcher, which reads dailyText's old
        // text into pageData.daily_dose before the next line reads that field, so stale values
        // would be shown and kept.
        mIgnoreTextWatcher = true
        setNumberText(doseText, herbsDelegate.pageData.dose)
        setNumberText(maxText, herbsDelegate.pageData.interval_day)
        setNumberText(dailyText, herbsDelegate.pageData.daily_dose)
        setNumberText(timesText, herbsDelegate.pageData.dose_times)
        mIgnoreTextWatcher = false
        usageText?.text = usage.getUsageText(type)
    }

    private fun scrollToDosage(view: View) {
        dosageContainer?.let {
            PrescribeHelper.notifyScrollTo(it)
        }
    }

    /**
     * The dialog starts from the text shown; on confirm, the input is parsed into pageData.dose,
     * the views are refreshed and onConfirm is called if set.
     */
    private fun showDoseDialog() {
        showDoseInputDialog(decorator.activity, doseText?.text?.toString().safeValue()) { input ->
            herbsDelegate.pageData.dose = SafeValueUtils.toInt(input)
            updateView()
            onConfirm?.apply {
                invoke()
            }
        }
    }
}
