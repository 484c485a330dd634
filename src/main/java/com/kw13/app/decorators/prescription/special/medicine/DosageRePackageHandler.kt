/*
 * Manages the dose, interval, daily-times, per-use amount and per-dose pack fields of an herbal
 * prescription when the usage's dosage kind is 2. It keeps those fields in sync with the shared
 * HerbsPageData, checks them before submit and writes them into the form. There are two sets of
 * interval and daily-times fields, and splitPack picks which one is shown and read, so
 * updateBaseSplitPack must run before updateSplitView. Code that fills the fields sets isUpdating
 * so the shared watcher does not write the same values back. User edits reach pageData through
 * that watcher.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.text.Editable
import android.text.TextWatcher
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
import com.kw13.app.extensions.toast
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.UsagesInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory

class DosageRePackageHandler(private val herbsDelegate: HerbsDelegate, private val decorator: BaseDecorator) : DosageHandler() {
    /**
     * Read through the delegate on each access, so this always reflects the delegate's current
     * page data.
     */
    private val pageData: HerbsPageData
        get() = herbsDelegate.pageData
    private var doseLayout: View? = null
    private var doseText: TextView? = null
    private var unsplitLayout: View? = null
    private var intervalDayEdit: EditText? = null
    private var dailyTimesEdit: EditText? = null
    private var splitDaysLayout: View? = null
    private var splitIntervalDayEdit: EditText? = null
    private var splitDailyTimesEdit: EditText? = null
    private var splitPackLayout: View? = null
    private var perDosePackEdit: EditText? = null
    private var everytimesUsageEdit: EditText? = null
    /**
     * Above zero means split mode. It is also the pack count written to per_dose_pack_save when a
     * split refresh is a reset.
     */
    private var splitPack = 0
    /**
     * Set while the code fills the fields itself, so the shared watcher ignores those changes.
     */
    private var isUpdating = false
    /**
     * -1 means not yet recorded. Together with lastPharmacyId, this makes the per-dose pack reload
     * only on first use or when the method or pharmacy changes.
     */
    private var lastMethodId = -1
    private var lastPharmacyId = -1
    /**
     * When non-null, an odd dose locks the per-dose pack field and check enforces
     * doubleDoseMaxPack.
     */
    private var singleDoseTip: String? = null
    private var doubleDoseMaxPack = 2

    override fun init(view: View) {
        doseLayout = view.findViewById(R.id.rp_dose_layout)
        doseText = view.findViewById(R.id.rp_dose_tv)
        unsplitLayout = view.findViewById(R.id.rp_days_layout)
        intervalDayEdit = view.findViewById(R.id.rp_interval_day_tv)
        dailyTimesEdit = view.findViewById(R.id.rp_daily_times_tv)
        splitDaysLayout = view.findViewById(R.id.rp_split_days_layout)
        splitIntervalDayEdit = view.findViewById(R.id.rp_split_interval_day_tv)
        splitDailyTimesEdit = view.findViewById(R.id.rp_split_daily_times_tv)
        splitPackLayout = view.findViewById(R.id.rp_split_pack_layout)
        perDosePackEdit = view.findViewById(R.id.rp_per_dose_pack_tv)
        everytimesUsageEdit = view.findViewById(R.id.rp_everytimes_usage_tv)

        super.init(view)
        // Runs with reset true, so split mode fills the per-dose pack from splitPack on first
        // display.
        refreshViews(true, true)

        val watcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                // Skips changes made by updateView or updateSplitView, which already match
                // pageData.
                if (isUpdating) return
                // Only the visible set of fields is read. Stale values in the hidden set never
                // reach pageData.
                if (splitPack > 0) {//拆包,取拆零的两次服药间隔天数
                    pageData.interval_day = SafeValueUtils.toInt(splitIntervalDayEdit?.text)
                    pageData.daily_times = SafeValueUtils.toInt(splitDailyTimesEdit?.text)
                } else {
                    pageData.interval_day = SafeValueUtils.toInt(intervalDayEdit?.text)
                    pageData.daily_times = SafeValueUtils.toInt(dailyTimesEdit?.text)
                }
                pageData.everytimes_usage = SafeValueUtils.toInt(everytimesUsageEdit?.text)
                // Outside split mode the saved pack count is forced to 0, matching
                // updateSplitView.
                pageData.per_dose_pack_save = if (splitPack > 0) SafeValueUtils.toInt(perDosePackEdit?.text) else 0
            }
        }
        // A single watcher on all six fields re-reads every value after any edit, so pageData
        // never holds a mix of old and new inputs.
        intervalDayEdit?.addTextChangedListener(watcher)
        dailyTimesEdit?.addTextChangedListener(watcher)
        splitIntervalDayEdit?.addTextChangedListener(watcher)
        splitDailyTimesEdit?.addTextChangedListener(watcher)
        everytimesUsageEdit?.addTextChangedListener(watcher)
        perDosePackEdit?.addTextChangedListener(watcher)

        doseText?.onClick { editDose() }
    }

    /**
     * 每服包数超出范围时截断输入并提示
     */
    private val splitDoseTextWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
        // Values from 1 to doubleDoseMaxPack are kept. Two or more digits drop the last digit:
        // with a max of 2, typing "23" becomes "2". Repeated input such as "150" shrinks through
        // 15 to 1 over the re-triggered calls. Any other single digit, including 0, clears the
        // field.
        override fun afterTextChanged(editable: Editable?) {
            val value: Int? = editable?.toString()?.toIntOrNull()
            value?.let {
                if (it in 1..doubleDoseMaxPack) return
                if (it >= 10) {
                    val value1 = "${it / 10}"
                    println("${perDosePackEdit?.text}, $it, $value1")
                    perDosePackEdit?.setText(value1)
                    perDosePackEdit?.setSelection(value1.length)
                } else {
                    perDosePackEdit?.setText("")
                }
                decorator.toast("最多支持${doubleDoseMaxPack}包")
            }
        }
        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    }

    /**
     * Only stores the settings. Call updateSplitView afterwards for them to affect the views.
     */
    fun updateBaseSplitPack(pack: Int, single_dose_not_edit_tip: String?, double_dose_max_pack: Int) {
        this.splitPack = pack
        this.singleDoseTip = single_dose_not_edit_tip
        doubleDoseMaxPack = double_dose_max_pack
    }

    fun updateSplitView(resetOnly: Boolean = false) {
        val split = splitPack > 0

        splitPackLayout?.setVisible(split)
        splitDaysLayout?.setVisible(split)
        unsplitLayout?.setVisible(!split)

        isUpdating = true
        val methodId = pageData.methodId
        val pharmacyId = pageData.pharmacyId
        // The pack count is reloaded on an explicit reset, on the first split refresh, or after
        // the method or pharmacy changes. Otherwise the user's own entry is kept.
        if (split && (resetOnly || lastMethodId == -1 || lastPharmacyId == -1 || methodId != lastMethodId
                        || pharmacyId != lastPharmacyId)) {
            // A reset takes the default from splitPack. Otherwise it takes the page's stored
            // per_dose_pack.
            if (resetOnly) {
                pageData.per_dose_pack_save = splitPack
            } else {
                pageData.per_dose_pack_save = pageData.per_dose_pack
            }
            setNumberText(perDosePackEdit, pageData.per_dose_pack_save)
            lastMethodId = methodId
            lastPharmacyId = pharmacyId
        }

        // Unsplit prescriptions always save a pack count of 0.
        if (!split) {
            pageData.per_dose_pack_save = 0
        }

        isUpdating = false

        // Runs after isUpdating is cleared, so the forced "2" for odd doses also reaches pageData
        // through the shared watcher.
        updateSplitDoseView()
    }

    /**
     * 药房每份2包功能，当药方总剂数为单剂时，不能进行每服包数的编辑
     */
    fun updateSplitDoseView() {
        // Without a tip there is no single-dose lock, so only the click hint is removed.
        if (null == singleDoseTip) {
            perDosePackEdit?.setOnClickListener(null)
            return
        }
        val doseView = doseText ?: return
        val doseNumber: Int = SafeValueUtils.toInt(doseView.text.toString(), 2)
        // An odd dose, such as 1 or 3, fixes the pack count at 2 and turns taps into the tip
        // toast.
        if (doseNumber % 2 != 0) {
            perDosePackEdit?.setText("2")
            perDosePackEdit?.apply {
                isCursorVisible = false
                isFocusable = false
                setTextIsSelectable(false)
                setOnClickListener {
                    showSingleDoseNotEditTip()
                }
                // The range watcher is detached because the value cannot be edited.
                removeTextChangedListener(splitDoseTextWatcher)
            }
        } else {
            perDosePackEdit?.apply {
                isCursorVisible = true
                isFocusable = true
                setTextIsSelectable(true)
                setOnClickListener(null)
                // Removing the watcher before adding it keeps exactly one copy attached across
                // repeated calls.
                removeTextChangedListener(splitDoseTextWatcher)
                addTextChangedListener(splitDoseTextWatcher)
            }
        }
    }

    override fun updateView() {
        super.updateView()
        val usage = HerbUsage.getHerbUsage(pageData.methodName)
        // The dose row is shown only for dosage kind 2, the same kind check, saveData and update
        // act on.
        doseLayout?.setVisible(2 == usage.dosage)

        isUpdating = true
        setNumberText(doseText, pageData.dose)
        setNumberText(everytimesUsageEdit, pageData.everytimes_usage)
        setNumberText(intervalDayEdit, pageData.interval_day)
        setNumberText(dailyTimesEdit, pageData.daily_times)
        // Both field sets get the same interval and daily times, so switching split mode shows
        // consistent values.
        setNumberText(splitIntervalDayEdit, pageData.interval_day)
        setNumberText(splitDailyTimesEdit, pageData.daily_times)
        isUpdating = false

        updateSplitDoseView()
    }

    override fun update(data: UsagesInfo.DefaultData?, resetOnly: Boolean) {
        super.update(data, resetOnly)
        data?.let {
            if (2 == HerbUsage.getHerbUsage(pageData.methodName).dosage) {
                pageData.usage_unit = it.usage_unit
                // Each field is filled from the defaults only when it is still 0, unless resetOnly
                // overwrites them all.
                if (0 == pageData.dose || resetOnly) {
                    pageData.dose = it.dose
                }
                if (0 == pageData.everytimes_usage || resetOnly) {
                    pageData.everytimes_usage = it.everytimes_usage
                }
                if (0 == pageData.daily_times || resetOnly) {
                    pageData.daily_times = it.daily_times
                }
                if (0 == pageData.interval_day || resetOnly) {
                    pageData.interval_day = it.interval_day
                }
            }
            refreshViews(true, resetOnly)
        }
    }

    override fun check(): Boolean {
        if (2 == HerbUsage.getHerbUsage(pageData.methodName).dosage) {
            val values: IntArray
            // Index 0 is always the dose. Index 4, the per-dose pack, exists only in split mode.
            values = if (splitPack <= 0) {
                intArrayOf(SafeValueUtils.toInt(doseText?.text), SafeValueUtils.toInt(intervalDayEdit?.text),
                        SafeValueUtils.toInt(dailyTimesEdit?.text), SafeValueUtils.toInt(everytimesUsageEdit?.text))
            } else {
                intArrayOf(SafeValueUtils.toInt(doseText?.text), SafeValueUtils.toInt(splitIntervalDayEdit?.text),
                        SafeValueUtils.toInt(splitDailyTimesEdit?.text), SafeValueUtils.toInt(everytimesUsageEdit?.text),
                        SafeValueUtils.toInt(perDosePackEdit?.text))
            }
            // Empty or unparsable inputs read as 0, so any blank field blocks submission and
            // scrolls to the dose row.
            if (values.any { it == 0 }) {
                DialogFactory.alert(decorator.activity.supportFragmentManager,
                        decorator.activity.getString(R.string.dialog_title),
                        decorator.activity.getString(R.string.empty_usage),
                        decorator.activity.getString(R.string.empty_confirm)) {
                    scrollToDoseView()
                }
                return false
            }

            val doseCount: Int = values[0]
            if (doseCount < SafeValueUtils.toInt(pageData.min_dose)) {
                DialogFactory.alert(
                        decorator.activity.supportFragmentManager,
                        decorator.activity.getString(R.string.dialog_title),
                        "${pageData.methodName.safeValue()}剂数不能少于${pageData.min_dose.safeValue()}剂",
                        "修改") {
                    onDoseTextClick()
                }
                return false
            }

            // The size check limits this rule to split mode, and only when a single-dose tip is
            // configured.
            if (null != singleDoseTip && values.size > 4 && SafeValueUtils.toInt(values[4]) > doubleDoseMaxPack) {
                showOverDoseAlert("该药房每剂打包数最多支持${doubleDoseMaxPack.toString()}包")
                return false
            }
        }
        return true
    }

    /**
     * Other usage-amount fields are nulled so that only this handler's dose values are sent for
     * dosage kind 2.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        if (2 == HerbUsage.getHerbUsage(pageData.methodName).dosage) {
            form.dose = pageData.dose.toString()
            form.daily_dose = null
            form.dose_times = null
            form.daily_times = pageData.daily_times.toString()
            form.everytimes_usage = pageData.everytimes_usage.toString()
            form.estimate_day = null
            form.usage_unit = pageData.usage_unit
            form.interval_day = pageData.interval_day.toString()
            form.per_dose_pack = pageData.per_dose_pack_save.toString()
        }
        return super.saveData(form)
    }

    /**
     * Calls updateView first so the fields hold current values before the split state is
     * re-evaluated.
     */
    private fun refreshViews(refreshSplit: Boolean, reset: Boolean) {
        updateView()
        if (refreshSplit) {
            updateSplitView(reset)
        }
    }

    /**
     * 单剂不可编辑提示
     */
    private fun showSingleDoseNotEditTip() {
        decorator.toast(SafeValueUtils.getString(singleDoseTip))
    }

    private fun showOverDoseAlert(content: String?) {
        DialogFactory.alert(decorator.activity.supportFragmentManager,
                            decorator.activity.getString(R.string.dialog_title),
                            content,
                            "修改") {
            scrollToPerDosePack()
        }
    }

    /**
     * 滚动到每服包数
     */
    private fun scrollToPerDosePack() {
        perDosePackEdit?.let {
            PrescribeHelper.notifyScrollTo(it)
        }
    }

    private fun onDoseTextClick() {
        if (null == doseText) return
        editDose()
    }

    private fun scrollToDoseView() {
        doseLayout?.let {
            PrescribeHelper.notifyScrollTo(it)
        }
    }

    private fun editDose() {
        showDoseInputDialog(decorator.activity,
                            doseText?.text?.toString().safeValue()) { newDose ->
            pageData.dose = SafeValueUtils.toInt(newDose)
            // The split refresh is skipped so the user's pack count survives. updateView still
            // re-checks the odd-dose lock for the new dose.
            refreshViews(false, false)
            onConfirm?.invoke()
        }
    }
}
