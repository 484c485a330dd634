/*
 * Manages the dosage section of a herbal prescription page. It binds the dose, interval,
 * daily-times, per-time-usage and estimated-day views to the shared HerbsPageData and keeps views
 * and data in sync in both directions. Before submission it checks the values, and at save time it
 * copies them into the request form. init must run first, because it finds the views and attaches
 * the watchers. update and updateView then push data into the views, with the updating flag
 * stopping the watchers from writing back. Each branch checks that the herb usage's dosage is 1;
 * when it isn't, the section is hidden and check returns true.
 */
package com.kw13.app.decorators.prescription.special.medicine

import android.annotation.SuppressLint
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.PopupWindow
import android.widget.TextView
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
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
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

class DosageReMakeHandler(val herbsDelegate: HerbsDelegate, val decorator: BaseDecorator) : DosageHandler() {
    private var dosageContainer: View? = null
    private var doseView: TextView? = null
    private var intervalDayInput: EditText? = null
    private var dailyTimesInput: EditText? = null
    private var everyTimesUsageInput: EditText? = null
    private var usageUnitView: TextView? = null
    private var estimateDayInput: EditText? = null
    private var usageTipView: View? = null

    /**
     * Holds the timer that closes the tip popup. It is cancelled before a new timer starts, so
     * only the latest popup is closed by a timer.
     */
    private var hintSubscription: Subscription? = null
    /**
     * Read through the delegate on every access, so it always follows whatever HerbsPageData the
     * delegate holds at the moment.
     */
    private val pageData: HerbsPageData
        get() = herbsDelegate.pageData

    // Set while views are filled from pageData so the text watchers don't write back
    private var updating = false
    /**
     * Views are looked up before super.init and updateView so those calls can fill them. Watchers
     * are attached only after the first fill.
     */
    override fun init(view: View) {
        dosageContainer = view.findViewById(R.id.dosage_container)
        doseView = view.findViewById(R.id.dose)
        intervalDayInput = view.findViewById(R.id.interval_day_input)
        dailyTimesInput = view.findViewById(R.id.daily_times_input)
        everyTimesUsageInput = view.findViewById(R.id.everytimes_usage_input)
        usageUnitView = view.findViewById(R.id.usage_unit)
        estimateDayInput = view.findViewById(R.id.estimate_day_input)
        usageTipView = view.findViewById(R.id.usage_tip)
        super.init(view)
        updateView()

        // Shared by all three numeric inputs, so an edit to any one rereads all three into
        // pageData. Dose is left out here because it is changed only through the dialog.
        val watcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                super.onTextChanged(s, start, before, count)
                if (!updating) {
                    pageData.interval_day = SafeValueUtils.toInt(intervalDayInput?.text)
                    pageData.daily_times = SafeValueUtils.toInt(dailyTimesInput?.text)
                    pageData.everytimes_usage = SafeValueUtils.toInt(everyTimesUsageInput?.text)
                    calculateDay()
                }
            }
        }

        intervalDayInput?.addTextChangedListener(watcher)
        dailyTimesInput?.addTextChangedListener(watcher)
        everyTimesUsageInput?.addTextChangedListener(watcher)


        // Unlike the watcher above, this one ignores the updating flag. So when calculateDay
        // writes the computed estimate, even during updateView, that value lands in
        // pageData.estimate_day, which is where saveData reads it from.
        estimateDayInput?.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                pageData.estimate_day = estimateDayInput?.text?.toString().safeValue()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }
        })


        usageTipView?.onClick {
            showHerbTip(it)
        }
        doseView?.onClick {
            showDoseInputDialog2()
        }
    }

    /**
     * usage_unit is always replaced. The four numbers are filled only while they are still 0,
     * unless resetOnly is set, in which case all four are overwritten. Example: dose 5 and
     * data.dose 7 keeps 5 normally but becomes 7 with resetOnly. Views refresh for any non-null
     * data, even when dosage isn't 1.
     */
    override fun update(data: UsagesInfo.DefaultData?, resetOnly: Boolean) {
        super.update(data, resetOnly)
        if (data != null) {
            if (HerbUsage.getHerbUsage(pageData.methodName).dosage == 1) {
                pageData.usage_unit = data.usage_unit
                if (pageData.dose == 0 || resetOnly) {
                    pageData.dose = data.dose
                }
                if (pageData.interval_day == 0 || resetOnly) {
                    pageData.interval_day = data.interval_day
                }
                if (pageData.daily_times == 0 || resetOnly) {
                    pageData.daily_times = data.daily_times
                }
                if (pageData.everytimes_usage == 0 || resetOnly) {
                    pageData.everytimes_usage = data.everytimes_usage
                }
            }
            updateView()
        }
    }

    /**
     * updating stays true across every setNumberText and calculateDay call. Otherwise, setting
     * interval_day would fire the watcher while the other inputs still show old text, and that
     * stale text would overwrite pageData.daily_times and everytimes_usage.
     */
    override fun updateView() {
        super.updateView()
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        dosageContainer?.setVisible(herbUsage.dosage == 1)
        updating = true
        setNumberText(doseView, pageData.dose)
        setNumberText(intervalDayInput, pageData.interval_day)
        setNumberText(dailyTimesInput, pageData.daily_times)
        setNumberText(everyTimesUsageInput, pageData.everytimes_usage)

        // When no unit is available, the unit view keeps whatever text it already shows.
        if (CheckUtils.isAvailable(pageData.usage_unit)) {
            usageUnitView?.text = pageData.usage_unit.safeValue()
        }
        calculateDay()
        updating = false
    }

    /**
     * The view argument is not used; the dialog opens only once the dose view has been found.
     */
    private fun onDoseClick(view: View) {
        if (doseView != null) {
            showDoseInputDialog2()
        }
    }

    /**
     * Returns early when there are no medicines, leaving the estimate text as it was. Otherwise it
     * reads the four values from the view text, not from pageData, in the order dose, interval,
     * daily times, per-time usage. It passes them with the weights and productRate to estimateDay
     * and shows "0" when the result isn't available.
     */
    fun calculateDay() {
        val medicines = pageData.medicines
        if (medicines == null || medicines.isEmpty()) {
            return
        }
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        if (herbUsage.dosage == 1) {
            val values = intArrayOf(SafeValueUtils.toInt(doseView?.text),
                    SafeValueUtils.toInt(intervalDayInput?.text),
                    SafeValueUtils.toInt(dailyTimesInput?.text),
                    SafeValueUtils.toInt(everyTimesUsageInput?.text))
            val result = herbUsage.estimateDay(pageData.singleDoseWeight,
                    values,
                    pageData.specificationsWeightMin,
                    pageData.specificationsWeightMax,
                    pageData.productRate)
            if (CheckUtils.isAvailable(result)) {
                estimateDayInput?.setText("$result")
            } else {
                estimateDayInput?.setText("0")
            }

        }
    }

    /**
     * The view argument is ignored; the scroll targets the dosage container.
     */
    private fun scrollToDosageView(view: View) {
        if (dosageContainer != null) {
            PrescribeHelper.notifyScrollTo(dosageContainer!!)
        }
    }

    /**
     * Runs only for dosage 1. If any of the four values is zero, or the estimate isn't available,
     * it alerts, scrolls to the section on confirm and returns false. Otherwise, a dose below
     * min_dose (for example, dose 2 with min_dose "3") shows an alert whose button reopens the
     * dose dialog.
     */
    override fun check(): Boolean {
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        if (1 == herbUsage.dosage) {
            val values = intArrayOf(SafeValueUtils.toInt(doseView?.text),
                    SafeValueUtils.toInt(intervalDayInput?.text),
                    SafeValueUtils.toInt(dailyTimesInput?.text),
                    SafeValueUtils.toInt(everyTimesUsageInput?.text))

            val checkEmpty = values.any { value ->
                value == 0
            }
            val estimateDay = estimateDayInput?.text?.toString().safeValue()
            val emptyUsage = !CheckUtils.isAvailable(estimateDay) || checkEmpty
            if (emptyUsage) {
                DialogFactory.alert(decorator.activity.supportFragmentManager,
                        decorator.activity.getString(R.string.dialog_title),
                        decorator.activity.getString(R.string.empty_usage),
                        decorator.activity.getString(R.string.empty_confirm)) {
                    scrollToDosageView(it)
                }
                return false
            } else {
                if (values[0] < SafeValueUtils.toInt(pageData.min_dose)) {
                    DialogFactory.alert(decorator.activity.supportFragmentManager,
                            decorator.activity.getString(R.string.dialog_title),
                            pageData.methodName.safeValue() + "剂数不能少于" + pageData.min_dose.safeValue() + "剂",
                            "修改") {
                        onDoseClick(it)
                    }
                    return false
                }
                return true
            }
        }
        return true
    }

    /**
     * Values come from pageData, not from the views. daily_dose and dose_times are set to null, so
     * in this mode the form carries only this section's dose fields. super.saveData runs in every
     * case.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        if (1 == HerbUsage.getHerbUsage(pageData.methodName).dosage) {
            form.dose = pageData.dose.toString()

            form.daily_dose = null
            form.dose_times = null

            form.daily_times = pageData.daily_times.toString()
            form.everytimes_usage = pageData.everytimes_usage.toString()
            form.estimate_day = pageData.estimate_day
            form.usage_unit = pageData.usage_unit
            form.interval_day = pageData.interval_day.toString()
        }
        return super.saveData(form)
    }

    /**
     * The dialog opens prefilled with the current dose text. On confirm, it stores the dose, calls
     * updateView to refill the views and recompute the estimate, and then calls onConfirm if one
     * is set.
     */
    private fun showDoseInputDialog2() {
        showDoseInputDialog(decorator.activity,
                doseView?.text?.toString().safeValue()
        ) { doseCount: String ->
            pageData.dose = SafeValueUtils.toInt(doseCount)
            updateView()
            onConfirm?.invoke()
        };
    }

    @SuppressLint("InflateParams")
    private fun showHerbTip(view: View) {
        val context = view.context
        val popupView = LayoutInflater.from(context).inflate(R.layout.popup_herb_hint, null)
        val tvMsg = popupView.findViewById<TextView>(R.id.tv_msg)
        tvMsg.text = context.getString(R.string.herb_tip)
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        val esc = 46
        // With END gravity, x is an offset from the screen's right edge. Screen width minus the
        // view's left edge minus its width lines the popup's right edge up with the view's right
        // edge. Example: screen 1080, view left 900, width 60 gives x = 120.
        val x = DisplayUtils.getScreenWidth(context) - location[0] - view.width
        // Raises the popup above the view's top by 46dp converted to pixels.
        val y = location[1] - DisplayUtils.dip2px(context, esc)
        val mShowPopup = PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        // The background drawable, together with isOutsideTouchable, lets a touch outside the
        // popup close it.
        mShowPopup.setBackgroundDrawable(ColorDrawable())
        mShowPopup.isOutsideTouchable = true
        mShowPopup.showAtLocation(view, Gravity.TOP or Gravity.END, x, y)
        hintSubscription?.unsubscribe()
        // After three seconds, on the main thread, the popup is closed.
        hintSubscription = Observable.timer(3, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    dismissPopup(mShowPopup, it)
                }
    }

    private fun dismissPopup(popupWindow: PopupWindow, l: Long?) {
        // The popup may already be gone after an outside touch, so it is dismissed only while it
        // is still showing.
        if (popupWindow.isShowing) {
            popupWindow.dismiss()
        }
    }
}
