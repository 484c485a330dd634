package com.kw13.app.decorators.prescription.online.delegate

import android.app.Dialog
import android.graphics.Rect
import android.text.Editable
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.zenlenix.app.DLog
import com.zenlenix.widget.SimpleTextWatcher
import com.kw13.app.R
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.onClick
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.response.SpecificationsItem
import rx.Subscription

/**
 * Delegate for the herbal prescription section. Three alternative usage layouts all write into the
 * same herbsData.
 */
class HerbsDelegateTag : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {

    private var initComplete = false
    private var filling = false
    private var firstFill = false
    private var settingUsage = false
    private var firstLoad = false
    private var lastDose = -1

    lateinit var container: View

    val herbsData: HerbsPageData = HerbsPageData()
    private var dialog: Dialog? = null
    private var specifications: List<SpecificationsItem>? = null
    private var subscription: Subscription? = null

    companion object {
        /**
         * Lives in the companion object, so every instance of this delegate shares the same value.
         */
        var pharmacyDialogProvince: Province? = null
    }

    fun init(view: View, isNeedRequestMethodPharmacy: Boolean, needUpdatePriceForm: Boolean) {
        super.init(view)
        container = view.findViewById<ConstraintLayout>(R.id.herbs_layout)
        container.findViewById<ConstraintLayout>(R.id.layout_pharmacy).setOnClickListener { showPharmacyDialog() }
        container.findViewById<TextView>(R.id.btn_edit).setOnClickListener { gotoEdit() }
        container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }


        // Each watcher re-reads all fields of its layout on any change, so herbsData always
        // matches the whole layout rather than the last edited field. While filling is true the
        // text is being set by code and is not copied back.
        val usageWatcher1 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (filling) {
                    return
                }
                val layoutHerbsUsage1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                herbsData.dose = parseEditableInt(layoutHerbsUsage1.findViewById<EditText>(R.id.usage_input_1_1).text)
                herbsData.interval_day = parseEditableInt(layoutHerbsUsage1.findViewById<EditText>(R.id.usage_input_1_2).text)
                herbsData.daily_dose = parseEditableInt(layoutHerbsUsage1.findViewById<EditText>(R.id.usage_input_1_3).text)
                herbsData.dose_times = parseEditableInt(layoutHerbsUsage1.findViewById<EditText>(R.id.usage_input_1_5).text)
            }
        }

        // Only this layout refreshes the estimated days, since it is the only one with an estimate
        // field.
        val usageWatcher2 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (filling) {
                    return
                }
                val layoutHerbsUsage2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                herbsData.dose = parseEditableInt(layoutHerbsUsage2.findViewById<EditText>(R.id.usage_input_2_1).text)
                herbsData.interval_day = parseEditableInt(layoutHerbsUsage2.findViewById<EditText>(R.id.usage_input_2_2).text)
                herbsData.daily_times = parseEditableInt(layoutHerbsUsage2.findViewById<EditText>(R.id.usage_input_2_3).text)
                herbsData.everytimes_usage = parseEditableInt(layoutHerbsUsage2.findViewById<EditText>(R.id.usage_input_2_4).text)
                updateEstimateDay()
            }
        }

        val usageWatcher3 = object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                if (filling) {
                    return
                }
                val layoutHerbsUsage3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                herbsData.dose = parseEditableInt(layoutHerbsUsage3.findViewById<EditText>(R.id.usage_input_3_1).text)
                herbsData.interval_day = parseEditableInt(layoutHerbsUsage3.findViewById<EditText>(R.id.usage_input_3_2).text)
                herbsData.daily_times = parseEditableInt(layoutHerbsUsage3.findViewById<EditText>(R.id.usage_input_3_3).text)
                herbsData.everytimes_usage = parseEditableInt(layoutHerbsUsage3.findViewById<EditText>(R.id.usage_input_3_4).text)
            }
        }

        val etUsage1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
        etUsage1.findViewById<EditText>(R.id.usage_input_1_1).addTextChangedListener(usageWatcher1)
        etUsage1.findViewById<EditText>(R.id.usage_input_1_2).addTextChangedListener(usageWatcher1)
        etUsage1.findViewById<EditText>(R.id.usage_input_1_3).addTextChangedListener(usageWatcher1)
        etUsage1.findViewById<EditText>(R.id.usage_input_1_5).addTextChangedListener(usageWatcher1)
        etUsage1.findViewById<EditText>(R.id.usage_input_1_1).setOnFocusChangeListener({ _, hasFocus ->
            val lastDoseNotChanged = lastDose != -1 && lastDose == herbsData.dose
            if (!hasFocus && !lastDoseNotChanged) {
                lastDose = herbsData.dose
                updatePharmacy(true)
            }
        })
        val etUsage2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
        etUsage2.findViewById<EditText>(R.id.usage_input_2_1).addTextChangedListener(usageWatcher2)
        etUsage2.findViewById<EditText>(R.id.usage_input_2_2).addTextChangedListener(usageWatcher2)
        etUsage2.findViewById<EditText>(R.id.usage_input_2_3).addTextChangedListener(usageWatcher2)
        etUsage2.findViewById<EditText>(R.id.usage_input_2_4).addTextChangedListener(usageWatcher2)
        // The estimate is kept as raw text and not parsed to an int like the other fields.
        etUsage2.findViewById<EditText>(R.id.usage_input_2_5).addTextChangedListener(object : SimpleTextWatcher() {
            override fun afterTextChanged(s: Editable) {
                val layoutHerbsUsage2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                herbsData.estimate_day = layoutHerbsUsage2.findViewById<EditText>(R.id.usage_input_2_5).text.toString()
            }
        })
        etUsage2.findViewById<EditText>(R.id.usage_input_2_1).setOnFocusChangeListener({ _, hasFocus ->
            val lastDoseNotChanged = lastDose != -1 && lastDose == herbsData.dose
            if (!hasFocus && !lastDoseNotChanged) {
                lastDose = herbsData.dose
                updatePharmacy(true)
            }
        })
        etUsage2.findViewById<ImageView>(R.id.usage_tip).onClick {
            showHerbHint(it)
        }
        val etUsage3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
        etUsage3.findViewById<EditText>(R.id.usage_input_3_1).addTextChangedListener(usageWatcher3)
        etUsage3.findViewById<EditText>(R.id.usage_input_3_2).addTextChangedListener(usageWatcher3)
        etUsage3.findViewById<EditText>(R.id.usage_input_3_3).addTextChangedListener(usageWatcher3)
        etUsage3.findViewById<EditText>(R.id.usage_input_3_4).addTextChangedListener(usageWatcher3)
        etUsage3.findViewById<EditText>(R.id.usage_input_3_1).setOnFocusChangeListener({ _, hasFocus ->
            val lastDoseNotChanged = lastDose != -1 && lastDose == herbsData.dose
            if (!hasFocus && !lastDoseNotChanged) {
                lastDose = herbsData.dose
                updatePharmacy(true)
            }
        })

        container.findViewById<RadioGroup>(R.id.rg_usage).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != -1) {
                // settingUsage marks a check made by code, which must not be treated as a user
                // choice.
                if (!settingUsage) {
                    val usage = (group.findViewById<View>(checkedId) as RadioButton).text.toString()
                    // The fields are only reapplied when the choice differs, so re-selecting the
                    // same option keeps the user's edits.
                    if (usage != herbsData.usage) {
                        herbsData.usage = usage
                        applyUsageToFields()
                    }
                }
            } else {
                herbsData.usage = "";
            }
            // This runs for every check change, including a cleared one.
            val herbUsage = HerbUsage.getHerbUsage(herbsData.methodName)
            if (herbUsage.dosage == 0) {
                updateUsageText(herbUsage)
            }
        }

        val dialogHerbs = container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications)
        dialogHerbs.onClick {
            // The dialog only opens once firstLoad is set.
            if (firstLoad) dialog?.show()
        }
        //软键盘收起监听
        val activityRoot = activity.window.decorView.findViewById<View>(android.R.id.content)
        // With the keyboard hidden, the dose field cannot lose focus through a tap elsewhere.
        // Clearing focus here fires the focus listeners above, so a dose edited and then dismissed
        // with the keyboard still updates the pharmacy.
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            activityRoot.getWindowVisibleDisplayFrame(rect)
            // The root's bottom minus the visible frame height. For example, 1920 - 1920 = 0 is
            // treated as the keyboard being hidden.
            val keyboardHeight = activityRoot.bottom - rect.height()
            if (keyboardHeight == 0) {
                if (container.findViewById<View>(R.id.layout_edit_herbs_usage_1).findViewById<EditText>(R.id.usage_input_1_1).isFocused) {
                    container.findViewById<View>(R.id.layout_edit_herbs_usage_1).findViewById<EditText>(R.id.usage_input_1_1).clearFocus()
                } else
                    if (container.findViewById<View>(R.id.layout_edit_herbs_usage_2).findViewById<EditText>(R.id.usage_input_2_1).isFocused) {
                        container.findViewById<View>(R.id.layout_edit_herbs_usage_2).findViewById<EditText>(R.id.usage_input_2_1).clearFocus()
                    } else
                        if (container.findViewById<View>(R.id.layout_edit_herbs_usage_3).findViewById<EditText>(R.id.usage_input_3_1).isFocused) {
                            container.findViewById<View>(R.id.layout_edit_herbs_usage_3).findViewById<EditText>(R.id.usage_input_3_1).clearFocus()
                        }
            }
        }

        initRecyclerView(container)
        bindSubMaterialsEntry(container)
        updateView()
        // The pharmacy request waits until the usage info has been fetched.
        fetchUsagesInfo {
            if (isNeedRequestMethodPharmacy) {
                if (needUpdatePriceForm) {
                    // When needUpdatePriceForm is true, the form JSON is refreshed after the
                    // pharmacy result, but only if the decorator is an OnlineDecorator.
                    requestMethodPharmacy(activity) { _, _ ->
                        val decorator = decorator
                        if (decorator is OnlineDecorator) {
                            DLog.d("xyz", "HerbsDelegate_updateFormJson")
                            decorator.updateFormJson()
                        }
                    }
                } else {
                    requestMethodPharmacy(activity)
                }
            }
        }

        // This is set last, after all listeners and the first updateView call.
        initComplete = true
    }
}
