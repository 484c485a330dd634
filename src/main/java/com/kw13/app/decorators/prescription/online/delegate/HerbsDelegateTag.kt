/*
 * Drives the herbal-medicine section of an online prescription page: it shows the chosen herbs,
 * the manufacture method and pharmacy, the packing specification, the usage inputs, and the
 * weights and prices, and it turns them into form fields and submit checks. All state lives in
 * herbsData, which pageData and medicines expose to the base delegate. Server answers for method,
 * pharmacy, usages and specifications are merged into herbsData and then redrawn by updateView.
 * The method's HerbUsage dosage (0, 1 or 2) picks one of three usage layouts, and the same switch
 * decides which fields are filled, cleared, saved and validated. init must run before the other
 * view methods, since they read views through container. The filling flag stops the text watchers
 * from writing back while the code fills the inputs itself.
 */
package com.kw13.app.decorators.prescription.online.delegate

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.text.Editable
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.view.isVisible
import androidx.recyclerview.widget.GridLayoutManager
import com.hwangjr.rxbus.RxBus
import com.kw13.app.DoctorConstants
import com.kw13.app.DoctorHttp
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.choose.HerbsDefaultSelectorDecorator
import com.kw13.app.decorators.prescription.edit.AuEditTagDialog
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.online.OnlineChooseMedicineDecorator
import com.kw13.app.decorators.prescription.online.SecreteOnlineDecorate
import com.kw13.app.decorators.prescription.online.WechatOnlineDecorator
import com.kw13.app.decorators.prescription.online.isHerbsLack
import com.kw13.app.decorators.prescription.online.updateFromMethod
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.decorators.prescription.tackpic.PatientResult
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.adapterAddView
import com.kw13.app.extensions.formatNoZero
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isInteger
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.safe
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.extensions.simpleNetAction
import com.kw13.app.global.KwDataEvent
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.LoadPTemplates
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.SubsidiaryMaterials
import com.kw13.app.model.bean.isSameUnit
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.GetPharmacyInfo
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.Specifications
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.widget.FlexLayout
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.base.BusinessActivity
import com.kw13.lib.view.dialog.DialogFactory
import com.zenlenix.adapter.rvadapter.UniversalRVAdapter
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.app.BaseActivity
import com.zenlenix.app.DLog
import com.zenlenix.network.SimpleNetAction
import com.zenlenix.utils.DisplayUtils
import com.zenlenix.utils.PreferencesUtils2
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.ToastUtils
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.utils.lang.StringUtils
import com.zenlenix.widget.SimpleTextWatcher
import com.zenlenix.widget.WholeShowRV
import java.util.concurrent.TimeUnit
import rx.Observable
import rx.Subscription
import rx.android.schedulers.AndroidSchedulers

/**
 * The dependencies after the decorator are optional, and each use below goes through a safe call.
 * Without patientResult the cached local patient id is used. Without addressDelegator the pharmacy
 * request sends province 0 and the delivery check just calls back. Without doctorUsageDelegate the
 * dose layout and self-supplied notes are left alone.
 */
class HerbsDelegateTag(decorator: BaseDecorator, private val patientResult: PatientResult? = null, val addressDelegator: AddressOnlineDelegator? = null, private val doctorUsageDelegate: DoctorUsageDelegate? = null) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>(decorator) {

    /**
     * Kept in the companion object, so one province value is shared by every instance in the
     * process until clear() sets it back to null.
     */
    companion object {
        var pharmacyDialogProvince: Province? = null
            /**
             * The setter gets another JVM name because the generated
             * setPharmacyDialogProvince(Province?) would have the same JVM signature as the
             * explicit function below.
             */
            @JvmName("assignPharmacyDialogProvince") set

        fun setPharmacyDialogProvince(province: Province?) {
            pharmacyDialogProvince = province
        }
    }

    private var initialized = false
    /**
     * Root of the herbs section, looked up from R.id.herbs_layout in init. Because it is lateinit,
     * any view access before init throws.
     */
    lateinit var container: View
    private var loadHistoryReplace: Boolean = false
    /**
     * Bottom picker for packing specifications. getSpecificationData rebuilds it for each new
     * method and pharmacy pair and sets it to null when the pair has no specifications; a tap on
     * the row then does nothing.
     */
    private var dialog: Dialog? = null
    /**
     * Self-supplied medicine notes made by the previous updateView. They are passed back to
     * doctorUsageDelegate so it can swap the old notes for the new ones.
     */
    private var herbNames: List<String>? = null
    var pharmacyDialog: SelectPharmacyDialog? = null
    /**
     * Specifications of the current method and pharmacy as returned by the server.
     * onLoadFromPrescription takes its first entry when a loaded prescription has no packing
     * specification.
     */
    private var specificationsList: List<SpecificationsItem>? = null
    private var mPopWindow: PopupWindow? = null
    /**
     * Timer that hides the herb hint popup, kept so that a new tap can cancel the previous timer.
     */
    private var subscription: Subscription? = null
    private var ignoreCalculate: Boolean = false
    private var isOnlinePrescription: Boolean = false
    private var isInitializing: Boolean = false
    private var herbHintPopup: PopupWindow? = null
    /**
     * True while the code itself writes into the usage inputs. The three usage watchers return at
     * once while it is set, so a fill of several inputs is not parsed back into herbsData one
     * half-updated field at a time.
     */
    private var filling = false
    /**
     * Set by onActivityResult when a history prescription is loaded with LOAD_HISTORY_REPLACE.
     * While it is set, applyManufactureUsage syncs the radio buttons to the loaded usage and fills
     * only zero fields, then clears it. clear() also resets it.
     */
    var firstFill = false
    private var settingUsage = false
    private var count = 0

    // 药品用法列表
    var usagesList: List<UsagesInfo>? = null
    /**
     * Usage defaults of the current manufacture method, taken from usagesList by manufacture_id in
     * applyManufactureUsage. While it is null, updateEstimateDay, applyUsageToFields and
     * refreshUsageViews do nothing.
     */
    var currentUsage: UsagesInfo? = null

    /**
     * The single holder of this section's state. saveData, check and the adapter all read it, so
     * replacing pageData swaps the object they see.
     */
    var herbsData: HerbsPageData = HerbsPageData()

    /**
     * pageData and medicines are views onto herbsData. Setting pageData replaces herbsData itself;
     * setting medicines replaces the list inside it.
     */
    override var pageData: HerbsPageData
        get() = herbsData
        set(value) {
            herbsData = value
        }

    override var medicines: MutableList<HerbsBean>
        get() = herbsData.medicines
        set(value) {
            herbsData.medicines = value
        }

    private var initComplete = false
    /**
     * Whether a tap on the specification row opens the picker. getSpecificationData sets it to
     * true only when the server offers more than one specification, so a single fixed
     * specification can't be changed by tapping.
     */
    private var firstLoad: Boolean = true
    /**
     * Dose last sent to a pharmacy request from a focus change, or last filled in by code. -1
     * means none yet, so the first focus loss always sends a request; later ones send one only
     * when the dose differs.
     */
    private var lastDose: Int = -1
    /**
     * Method and pharmacy ids of the last specification request; getSpecificationData skips a
     * second request for the same pair. Both start at -1, which never matches because only
     * positive ids are requested.
     */
    private var lastMethodId: Int = -1
    private var lastPharmacyId: Int = -1

    /**
     * Stores the picked specification name in herbsData and shows it. getSpecificationData and
     * onLoadFromPrescription also call it directly to apply a default without opening the dialog.
     */
    private val specificationsListener = object : BottomItemDialog.OnItemClickListener {
        override fun onItemClick(item: DialogItem) {
            herbsData.specifications = item.getItemName()
            showSpecificationsText(herbsData.specifications)
        }
    }


    /**
     * Built on first use, in check(). The check passes only when herbsData.usage is non-empty,
     * meaning a usage radio button has been chosen or loaded.
     */
    private val usageChecker by lazy {
        ItemChecker(activity as BaseActivity){
            herbsData.usage.isNotNullOrEmpty()
        }
    }

    /**
     * Copies a saved prescription into herbsData, redraws, then reloads method and pharmacy data
     * from the server. With copy_method false the current method and pharmacy ids and names stay,
     * so only herbs, amounts, usage and sub materials are taken from the prescription.
     */
    fun onLoadFromPrescription(presp: PrescriptionBean, copy_method: Boolean = true, callBack: () -> Unit) {
        loadHistoryReplace = true

        herbsData.run {
            // A prescription without herbs yields an empty mutable list rather than null.
            medicines = presp.herbs?.toMutableList() ?: mutableListOf()
            if (copy_method) {
                methodId = SafeValueUtils.toInt(presp.manufacture_id)
                methodName = presp.manufacture_name
                pharmacyName = presp.herb_pharmacy
                pharmacyId = SafeValueUtils.toInt(presp.herbs_pharmacy_id)
            }
            // Reset to 0 so that updateView hides the minimum-weight tip until a newer value is
            // set.
            pharmacyMinWeight = 0f
            manufacturePrice = SafeValueUtils.toDouble(presp.manufacture_price)

            dose = SafeValueUtils.toInt(presp.dose)
            daily_dose = SafeValueUtils.toInt(presp.daily_dose)
            dose_times = SafeValueUtils.toInt(presp.dose_times)
            interval_day = SafeValueUtils.toInt(presp.interval_day)
            daily_times = SafeValueUtils.toInt(presp.daily_times)
            everytimes_usage = SafeValueUtils.toInt(presp.everytimes_usage)
            estimate_day = presp.estimate_day
            usage_unit = presp.usage_unit

            // If the prescription has no packing specification, the first one already known for
            // the current method and pharmacy is applied through the picker listener. If none is
            // known, the old value stays.
            if (presp.packing_specification.isNullOrEmpty()) {
                if (specificationsList.isNotNullOrEmpty()) {
                    specificationsListener.onItemClick(specificationsList!![0])
                }
            } else {
                herbsData.specifications = presp.packing_specification
            }

            usage = SafeValueUtils.getString(presp.herb_usage)

            subMaterials.clear()
            subMaterials.addAll(presp.subsidiaryMaterials.safe())

            // Redraws from the copied values at once. Through updateView this also runs
            // applyManufactureUsage, which applies the method's usage defaults.
            update(herbsData)
        }

        // The success flag and the message are both ignored here, so callBack runs on either
        // outcome the chain reports.
        requestMethodPharmacy(activity) { _, _ ->
            callBack()
        }

        // The warning appears only while the prescription still has herbs. The method name in its
        // text comes from the saved prescription.
        if (presp.manufacture_expired && CheckUtils.isAvailable(presp.herbs)) {
            DialogFactory.alert(activity.supportFragmentManager, "${presp.manufacture_name}制法已不存在，请重新选择制法")
        }
    }

    /**
     * Must run before any other method that touches views. It wires the pharmacy row, the edit
     * buttons, the three usage layouts, the usage radio group, the specification row and a
     * keyboard listener, then builds the list, draws once, and loads usages followed by method and
     * pharmacy data. isNeedRequestMethodPharmacy controls the server reload; needUpdatePriceForm
     * asks the decorator to rebuild its form JSON after it.
     */
    fun init(view: View, isNeedRequestMethodPharmacy: Boolean, needUpdatePriceForm: Boolean) {
        super.init(view)
        container = view.findViewById<ConstraintLayout>(R.id.herbs_layout)
        container.findViewById<ConstraintLayout>(R.id.layout_pharmacy).setOnClickListener { showPharmacyDialog() }
        container.findViewById<TextView>(R.id.btn_edit).setOnClickListener { gotoEdit() }
        container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine).setOnClickListener { gotoEdit() }


        // Layout 1 watcher. Each change re-reads all four inputs, so the order of typing doesn't
        // matter, and an empty or non-numeric input stores 0. No estimated day is derived for this
        // layout.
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

        // Layout 2 watcher. It re-reads its four inputs and, unlike the other two watchers,
        // recalculates the estimated days after every change.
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

        // Layout 3 watcher. It fills the same fields as layout 2 but derives no estimated day.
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
        // Leaving the dose input refreshes pharmacy data unless the dose equals lastDose. Example:
        // with lastDose 7, retyping 7 and leaving sends nothing; typing 10 and leaving sets
        // lastDose to 10 and runs updatePharmacy(true). The same rule is repeated for layouts 2
        // and 3 below.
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
        // This watcher has no filling check, so every setText on the estimate field, including the
        // ones from updateEstimateDay, copies its text into estimate_day.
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
        // The tip icon of layout 2 opens the herb hint popup beside it.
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

        // A cleared group reports -1 and empties the usage. A new selection whose label differs
        // from the stored usage becomes the usage, and applyUsageToFields refills the inputs with
        // that usage's defaults. In both cases a dosage 0 method also refreshes the usage text of
        // layout 1.
        container.findViewById<RadioGroup>(R.id.rg_usage).setOnCheckedChangeListener { group, checkedId ->
            if (checkedId != -1) {
                if (!settingUsage) {
                    val usage = (group.findViewById<View>(checkedId) as RadioButton).text.toString()
                    if (usage != herbsData.usage) {
                        herbsData.usage = usage
                        applyUsageToFields()
                    }
                }
            } else {
                herbsData.usage = "";
            }
            val herbUsage = HerbUsage.getHerbUsage(herbsData.methodName)
            if (herbUsage.dosage == 0) {
                updateUsageText(herbUsage)
            }
        }

        val dialogHerbs = container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications)
        // The specification row opens the picker only while firstLoad is true, meaning there is
        // more than one choice. If dialog is null, nothing happens.
        dialogHerbs.onClick {
            if (firstLoad) dialog?.show()
        }
        //软键盘收起监听
        val activityRoot = activity.window.decorView.findViewById<View>(android.R.id.content)
        // Runs on every global layout pass. When the root's bottom equals the visible frame
        // height, the keyboard is taken as closed. The first focused dose input of layouts 1, 2
        // and 3 then loses focus, which fires its focus listener and so the pharmacy refresh
        // without a separate tap.
        activityRoot.viewTreeObserver.addOnGlobalLayoutListener {
            val rect = Rect()
            activityRoot.getWindowVisibleDisplayFrame(rect)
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

        // The adapter must exist before updateView below, which hands it the medicines.
        initRecyclerView(container)
        bindSubMaterialsEntry(container)
        updateView()
        // Usages must be loaded before method and pharmacy data, because requestMethodPharmacy
        // calls applyManufactureUsage, which looks the method up in usagesList. If the usages
        // request fails, the activity finishes and this callback never runs.
        fetchUsagesInfo {
            if (isNeedRequestMethodPharmacy) {
                // Whatever the chain reports, the decorator is asked to rebuild its form JSON,
                // provided it is an OnlineDecorator.
                if (needUpdatePriceForm) {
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

        // Both flags are set right away, before any of the requests above return. They only mean
        // that the views are wired.
        initComplete = true
        initialized = true
    }

    /**
     * Loads packing specifications and finished-weight limits for the current method and pharmacy.
     * Nothing happens until both ids are positive, and a request for the same pair as last time is
     * skipped, so the repeated calls from applyManufactureUsage cost nothing.
     */
    private fun getSpecificationData() {
        if (herbsData.methodId > 0 && herbsData.pharmacyId > 0) {
            if (lastMethodId == herbsData.methodId && lastPharmacyId == herbsData.pharmacyId) return
            lastMethodId = herbsData.methodId
            lastPharmacyId = herbsData.pharmacyId
            // The remembered pair is updated before the request is sent, so a failed request is
            // not retried for the same pair.
            DoctorHttp.api().getSpecifications(lastMethodId, lastPharmacyId).compose(decorator.netTransformer())
                    .doOnSubscribe { showLoading() }
                    .doOnTerminate { hideLoading() }
                    .map { it.specification }
                    .subscribe(object : SimpleNetAction<Specifications>() {
                        override fun onSuccess(data: Specifications?) {
                            // With no specification data, the list, the picked value, the dialog
                            // and both weight limits are cleared, the row and the dose tip are
                            // hidden, and the estimate is redone without limits.
                            if (data == null) {
                                specificationsList = null
                                herbsData.specifications = null
                                dialog = null
                                herbsData.specificationsWeightMin = 0
                                herbsData.specificationsWeightMax = 0
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.GONE
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.GONE
                                updateEstimateDay()
                                return
                            }
                            // The packing specifications become dialog items. An empty or missing
                            // list leads to the else branch, which hides the row.
                            val list = Specifications.toDialogItem(data.packing_specification?.toMutableList())
                            specificationsList = list
                            if (list.isNotNullOrEmpty()) {
                                dialog = BottomItemDialog(activity, activity.getString(R.string.dialog_specifications_title), list, specificationsListener)
                                // 选中与当前规格同名的最后一项，否则选第一项
                                var index = 0
                                // Example: with items A, B, A and current value A, index 2 is
                                // picked; with current value C or no current value, index 0 is
                                // picked.
                                if (herbsData.specifications.isNotNullOrEmpty()) {
                                    list.forEachIndexed { i, item ->
                                        if (item.getItemName() == herbsData.specifications) index = i
                                    }
                                }
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.VISIBLE
                                // The choice goes through the listener so that herbsData and the
                                // row text change together.
                                specificationsListener.onItemClick(list[index])
                                firstLoad = list.size > 1
                            } else {
                                herbsData.specifications = null
                                dialog = null
                                container.findViewById<FrameLayout>(R.id.layout_edit_herbs_specifications).visibility = View.GONE
                            }
                            // Both limits at 0 means there is no weight range, so the dose tip is
                            // hidden. Otherwise the limits are stored and showDoseTip builds the
                            // tip text from pageData.
                            if (data.min_finished_weight == 0 && data.max_finished_weight == 0) {
                                herbsData.specificationsWeightMin = 0
                                herbsData.specificationsWeightMax = 0
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.GONE
                            } else {
                                herbsData.specificationsWeightMin = data.min_finished_weight
                                herbsData.specificationsWeightMax = data.max_finished_weight
                                container.findViewById<TextView>(R.id.tv_dose_tip).visibility = View.VISIBLE
                                showDoseTip()
                            }
                            // The specification and its limits feed HerbUsage.estimateDay, so the
                            // estimate is redone after every answer.
                            updateEstimateDay()
                        }
                    })
        }
    }

    /**
     * Shows a hint popup anchored by its top right corner just above the tip icon, and hides it
     * after 3 seconds. The popup is built once and reused; because it is focusable and has a
     * background, an outside touch also closes it.
     */
    private fun showHerbHint(tipsView: View) {
        if (herbHintPopup == null) {
            val view = LayoutInflater.from(tipsView.context).inflate(R.layout.popup_herb_hint, null)
            view.findViewById<TextView>(R.id.tv_msg).text = activity.getString(R.string.herb_tip)
            herbHintPopup = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
            herbHintPopup!!.setBackgroundDrawable(ColorDrawable())
            herbHintPopup!!.isOutsideTouchable = true
        }
        val location = IntArray(2)
        tipsView.getLocationOnScreen(location)
        // With Gravity.END, x is measured from the screen's right edge. Example: a 1080 px screen
        // with the icon's left edge at 1000 px and a width of 48 px gives x = 1080 - 1000 - 48 =
        // 32, so the popup's right edge lines up with the icon's.
        val x = DisplayUtils.getScreenWidth(activity) - location[0] - tipsView.width
        // The popup's top is placed 46 dp above the icon's top.
        val y = location[1] - DisplayUtils.dip2px(activity, 46)
        herbHintPopup!!.showAtLocation(tipsView, Gravity.TOP or Gravity.END, x, y)

        // Each tap cancels the earlier timer, so the 3 seconds restart from the latest tap.
        subscription?.unsubscribe()
        // 3 秒后自动关闭提示
        subscription = Observable.timer(3, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe {
            if (herbHintPopup!!.isShowing) herbHintPopup!!.dismiss()
        }
    }


    /**
     * Writes the dosage 0 usage text. Menu index 0 is used when the inner radio button is checked,
     * and 1 for any other state, including no selection.
     */
    private fun updateUsageText(usage: HerbUsage) {
        val rgUsage = container.findViewById<RadioGroup>(R.id.rg_usage)
        val check = rgUsage.checkedRadioButtonId == R.id.rb_usage_inner
        val menuIndex = if (check) 0 else 1
        val text = usage.getUsageText(menuIndex)
        container.findViewById<View>(R.id.layout_edit_herbs_usage_1).findViewById<TextView>(R.id.usage_text).text = text
    }

    /**
     * Derives the estimated number of days, for dosage 1 methods only, and only when there are
     * medicines and a currentUsage. It reads the four layout 2 inputs directly rather than
     * herbsData, so the result matches what is on screen. The single-dose weight, the
     * specification weight limits and productRate are also passed in.
     */
    private fun updateEstimateDay() {
        if (medicines.isNullOrEmpty()) return
        if (currentUsage == null) return
        val herbUsage = HerbUsage.getHerbUsage(herbsData.methodName)
        if (herbUsage.dosage != 1) return
        val doseArray = IntArray(4)
        container.findViewById<View>(R.id.layout_edit_herbs_usage_2).let {
            doseArray[0] = it.findViewById<EditText>(R.id.usage_input_2_1).text.tryParseInt()
            doseArray[1] = it.findViewById<EditText>(R.id.usage_input_2_2).text.tryParseInt()
            doseArray[2] = it.findViewById<EditText>(R.id.usage_input_2_3).text.tryParseInt()
            doseArray[3] = it.findViewById<EditText>(R.id.usage_input_2_4).text.tryParseInt()
            //每付剂量
            val w = herbsData.singleDoseWeight
            //规格 限制范围
            val minWeight = herbsData.specificationsWeightMin
            val maxWeight = herbsData.specificationsWeightMax
            val day = herbUsage.estimateDay(w, doseArray, minWeight, maxWeight, herbsData.productRate)
            if (day.isNotNullOrEmpty()) {
                // Writing the field first triggers its watcher, which stores the text. Setting
                // estimate_day afterwards leaves day itself, or null instead of an empty string.
                it.findViewById<EditText>(R.id.usage_input_2_5).setText("$day")
                herbsData.estimate_day = day
            } else {
                it.findViewById<EditText>(R.id.usage_input_2_5).setText("")
                herbsData.estimate_day = null
            }
        }
    }

    /**
     * An empty field reads as 0. Any other text goes through String.toInt without trimming.
     */
    private fun Editable.tryParseInt(): Int {
        if (this.isEmpty()) return 0
        return this.toString().toInt()
    }

    /**
     * Records tracking events and opens the herb selector with the current herbsData, usages and
     * address. The edited data comes back to onActivityResult with EDIT_HERBS.
     */
    override fun gotoEdit() {
        KwDataEvent.onEvent("add_drug", null)
        KwDataEvent.onEventStart("add_time")
        val result = patientResult?.result
        var patientId = result?.id ?: ""
        // When patientResult gives no patient, the id cached under LOCAL_PATIENT_ID is used if
        // present; otherwise an empty id is sent.
        if (!CheckUtils.isAvailable(patientId)) {
            //使用本地患者id
            val localId = PreferencesUtils2.getSp(activity, PreferencesUtils2.CACHE_NAME).getString("LOCAL_PATIENT_ID")
            if (CheckUtils.isAvailable(localId)) patientId = localId
        }
        val allowEditPharmacy = decorator is OnlineChooseMedicineDecorator || decorator is WechatOnlineDecorator
        val address = addressDelegator?._delegate?.result
        // The guide, the address check and the patient info are enabled only when the decorator is
        // an OnlineChooseMedicineDecorator.
        HerbsDefaultSelectorDecorator.startForResult(activity, herbsData, DoctorConstants.RequestCode.EDIT_HERBS,
                usagesInfo = usagesList,
                address = address,
                patientId = patientId,
                showGuide = decorator is OnlineChooseMedicineDecorator,
                addressCheck = decorator is OnlineChooseMedicineDecorator,
                showPatientInfo = decorator is OnlineChooseMedicineDecorator
        )


    }

    private fun bindSubMaterialsEntry(root: View) {
        // The label and the hint icon both open the same sub-material dialog with the current
        // method, pharmacy and selection. The result replaces the whole list, and the chips are
        // redrawn.
        val onSelect: (View) -> Unit = {
            val param = AuEditTagDialog.Param(herbsData.methodId, herbsData.pharmacyId, herbsData.subMaterials)
            AuEditTagDialog(activity).show(param) {
                herbsData.subMaterials = it.toMutableList()
                showSubMaterials(herbsData)
            }
        }
        root.findViewById<TextView>(R.id.tv_select_label).setOnClickListener(onSelect)
        root.findViewById<ImageView>(R.id.iv_sub_materials_hint).setOnClickListener(onSelect)
    }

    /**
     * 请求药方数据 - 制法
     * callback 第一个参数为 false -> 加载异常，请重新操作
     */
    fun requestMethodPharmacy(ctx: BusinessActivity, callback: ((Boolean, String?) -> Unit)? = null) {
        // isInitializing stays false while the chain runs and becomes true when it ends by either
        // path. The loading shown here is hidden on the method-failure branch below or in
        // requestPharmacy.
        isInitializing = false
        showLoading()
        // A null method result ends the chain with callback(false, message). Otherwise the method
        // data is merged, its usage defaults are applied and the pharmacy request follows.
        PharmacyHelp.requestMethod(ctx, herbsData.methodId, { _result ->
            if (_result != null) {
                herbsData.updateFromMethod(_result)
                applyManufactureUsage(herbsData.methodId)
                requestPharmacy(callback)

            } else {
                isInitializing = true
                hideLoading()
                callback?.invoke(false, "请求制法失败，请重新操作")
            }
        })
    }




    private fun requestPharmacy(callback: ((Boolean, String?) -> Unit)?) {
        // Runs with its own loading indicator on top of the one from requestMethodPharmacy. A
        // false result, including a stale answer that updatePharmacy discarded, reports the
        // pharmacy failure message.
        updatePharmacy(true) { result ->
            hideLoading()
            isInitializing = true
            if (result) {
                callback?.invoke(true, null)
            } else {
                callback?.invoke(false, "获取药房失败，请重新操作")
            }
        }
    }

    /**
     * Runs when the user picks another usage radio button. Unlike applyManufactureUsage, it
     * overwrites every field of the active dosage layout with the defaults of the picked usage,
     * even values the user typed. It then refreshes the pharmacy because the dose may have
     * changed.
     */
    private fun applyUsageToFields() {
        //update currentView
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        val currentUsage = this.currentUsage
        if (currentUsage != null) {
            val rgMode = container.findViewById<RadioGroup>(R.id.rg_usage)
            // The inner defaults are used when rb_usage_inner is checked and the outer ones
            // otherwise. Null defaults leave everything as it is.
            val defaultData = currentUsage.getDefaultData(rgMode.checkedRadioButtonId == R.id.rb_usage_inner)
            if (defaultData != null) {
                // Each branch sets pageData first, then fills the matching layout inputs inside
                // filling so the watchers don't read them back.
                when (herbUsage.dosage) {
                    0 -> {
                        pageData.usage_unit = null
                        pageData.dose = defaultData.dose
                        pageData.daily_dose = defaultData.daily_dose
                        pageData.dose_times = defaultData.dose_times
                        pageData.interval_day = defaultData.interval_day
                        val container1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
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
                // Pharmacy data depends on the dose, so it is requested again with loading shown.
                updatePharmacy(true)
            }
        }
    }

    private fun setPositiveIntText(editText: EditText, value: Int) {
        // Zero and negative values show as an empty field. Example: dose 0 leaves the input empty,
        // which check() later reports as a missing usage value.
        if (value <= 0) {
            editText.setText("")
        } else {
            editText.setText("$value")
        }
    }

    /**
     * Runs the callback at once when usages are already cached; otherwise it loads them first. On
     * error the callback is not run and the activity is finished.
     */
    private fun fetchUsagesInfo(b: (() -> Unit)?) {
        if (usagesList != null) {
            b?.invoke()
            return
        }
        DoctorHttp.api()
                .usagesInfo
                .compose(decorator.netTransformer())
                .doOnSubscribe { showLoading() }
                .doOnTerminate { hideLoading() }
                .subscribe(object : SimpleNetAction<List<UsagesInfo>>() {
                    override fun onSuccess(data: List<UsagesInfo>) {
                        usagesList = data
                        b?.invoke()
                    }

                    override fun onError(e: Throwable?) {
                        super.onError(e)
                        activity.finish()
                    }
                })
    }

    // Applies the default usage of the given manufacture to the page data and the usage inputs.
    private fun applyManufactureUsage(manufacture_id: Int) {
        // Applies the method's usage defaults to pageData and the active usage layout, then loads
        // specifications. Nothing happens when there are no medicines.
        if (!CheckUtils.isAvailable(pageData.medicines)) return
        // The method matches the cached usage, so the current values are kept and only fields
        // still at 0 are filled.
        if (currentUsage != null && currentUsage!!.manufacture_id == manufacture_id) {
            val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
            // The stored usage string decides the side. Type 0 syncs the radio button and uses the
            // inner defaults, and type 1 the outer ones. Any other type stops here, before
            // specifications are loaded.
            val usageInfo = when (HerbUsage.Usage.getType(pageData.usage)) {
                0 -> {
                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_inner) {
                        // Checking a radio button runs the rg_usage listener, which may take the
                        // button label as the usage and call applyUsageToFields.
                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_inner)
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
            if (usageInfo == null) return
            // The usage string is set to the defaults' label.
            if (pageData.usage != usageInfo.usages) pageData.usage = usageInfo.usages
            when (herbUsage.dosage) {
                0 -> {
                    pageData.usage_unit = null
                    // Only zero fields take defaults. Example: a loaded dose of 14 with default 7
                    // stays 14, while a dose of 0 becomes 7.
                    if (pageData.dose == 0) pageData.dose = usageInfo.dose
                    if (pageData.dose_times == 0) pageData.dose_times = usageInfo.dose_times
                    if (pageData.daily_dose == 0) pageData.daily_dose = usageInfo.daily_dose
                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo.interval_day
                    val v1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                    filling = true
                    // lastDose takes the filled dose, so leaving the input without editing it
                    // sends no further pharmacy request.
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_1) as EditText, pageData.dose).apply { lastDose = pageData.dose }
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_2) as EditText, pageData.interval_day)
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_3) as EditText, pageData.daily_dose)
                    setPositiveIntText(v1.findViewById<View>(R.id.usage_input_1_5) as EditText, pageData.dose_times)
                    filling = false
                }
                1 -> {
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
            // Specifications depend on the method and pharmacy just applied; the call skips pairs
            // it has already requested.
            getSpecificationData()
            return
        }
        // Records whether any usage was known before this lookup. With none, only zero fields are
        // filled; when switching from another method, values are replaced unless firstFill is set.
        val isNull = currentUsage == null
        if (usagesList != null) {
            // Every entry with a matching manufacture_id is processed in list order. A method
            // missing from the list leaves currentUsage and the fields as they were.
            for (usage in usagesList!!) {
                if (usage.manufacture_id == manufacture_id) {
                    currentUsage = usage
                    //标签使用发生改变
                    refreshUsageViews()
                    // refreshUsageViews has already switched layouts, labels and units to the new
                    // method. The inner or outer defaults are now chosen from the stored usage
                    // string.
                    val herbUsage1 = HerbUsage.getHerbUsage(pageData.methodName)
                    val usageInfo1 = run {
                        // Without firstFill, the radio buttons are not touched here.
                        if (!firstFill) {
                            when (HerbUsage.Usage.getType(pageData.usage)) {
                                0 -> currentUsage!!.usageIn!!
                                1 -> currentUsage!!.usageOut!!
                                else -> null
                            }
                        } else {
                            when (HerbUsage.Usage.getType(pageData.usage)) {
                                0 -> {
                                    if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_inner) {
                                        container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_inner)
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

                    // An unknown usage type returns here and skips the specification load at the
                    // end.
                    if (usageInfo1 == null) return
                    if (pageData.usage != usageInfo1.usages) pageData.usage = usageInfo1.usages
                    // For the first method seen, only zero fields are filled, as in the
                    // same-method path, so values loaded from a prescription survive.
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
                                // Layout 2 also shows the stored estimate day, which
                                // updateEstimateDay then recalculates when it can.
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
                        // Cleared after the first fill, so a later method change replaces values.
                        firstFill = false
                    } else {
                        when (herbUsage1.dosage) {
                            0 -> {
                                // A replace-mode history load keeps the loaded values and fills
                                // only zeros, just once, and then clears firstFill.
                                if (firstFill){
                                    firstFill = false
                                    if (pageData.dose == 0) pageData.dose = usageInfo1.dose
                                    if (pageData.dose_times == 0) pageData.dose_times = usageInfo1.dose_times
                                    if (pageData.daily_dose == 0) pageData.daily_dose = usageInfo1.daily_dose
                                    if (pageData.interval_day == 0) pageData.interval_day = usageInfo1.interval_day
                                }else{
                                    // Switching from another method: the new method's defaults
                                    // replace every field, including typed ones.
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
        // Runs on the lookup path whether or not a match was found, unless an unknown usage type
        // returned earlier.
        getSpecificationData()
    }

    /**
     * Adapts the views to the dosage mode of the current method. It clears the pageData fields
     * that mode doesn't use, sets the unit, labels both radio buttons from currentUsage and shows
     * only the matching layout. Without currentUsage, or without defaults for the checked side, it
     * does nothing.
     */
    private fun refreshUsageViews() {
        val methodHerbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        val usagesInfo = currentUsage ?: return
        val defaultData = usagesInfo.getDefaultData(container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId == R.id.rb_usage_inner) ?: return

        // clear the fields the selected dosage mode does not use
        when (methodHerbUsage.dosage) {
            // Dosage 0 uses dose, interval, daily dose and dose times, so the per-time fields, the
            // unit and the estimate day are reset.
            0 -> {
                pageData.estimate_day = null
                pageData.daily_times = 0
                pageData.everytimes_usage = 0
                pageData.usage_unit = null
                updateUsageText(methodHerbUsage)
            }
            // Dosage 1 keeps the estimate day and takes the unit from the defaults, also showing
            // it in layout 2.
            1 -> {
                pageData.daily_dose = 0
                pageData.dose_times = 0
                pageData.usage_unit = defaultData.usage_unit
                container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                        .findViewById<TextView>(R.id.usage_unit).text = defaultData.usage_unit
            }
            // Dosage 2 is like dosage 1 but clears the estimate day and sets no unit label.
            2 -> {
                pageData.daily_dose = 0
                pageData.dose_times = 0
                pageData.usage_unit = defaultData.usage_unit
                pageData.estimate_day = null
            }
        }
        // Both labels come from currentUsage. The RadioGroup listener stores a button's label as
        // the usage, so these labels are the usage strings.
        container.findViewById<RadioButton>(R.id.rb_usage_inner).text = currentUsage?.usageIn?.usages
        container.findViewById<RadioButton>(R.id.rb_usage_out).text = currentUsage?.usageOut?.usages

        showUsageLayouts(methodHerbUsage)
    }

    /**
     * Exactly one usage layout is visible for dosage 0, 1 or 2. Any other value leaves visibility
     * unchanged.
     */
    private fun showUsageLayouts(methodHerbUsage: HerbUsage) {
        when(methodHerbUsage.dosage) {
            0 -> {
                container.findViewById<View>(R.id.layout_edit_herbs_usage_1).visibility = View.VISIBLE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_2).visibility = View.GONE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_3).visibility = View.GONE
            }
            1 -> {
                container.findViewById<View>(R.id.layout_edit_herbs_usage_1).visibility = View.GONE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_2).visibility = View.VISIBLE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_3).visibility = View.GONE
            }
            2 -> {
                container.findViewById<View>(R.id.layout_edit_herbs_usage_1).visibility = View.GONE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_2).visibility = View.GONE
                container.findViewById<View>(R.id.layout_edit_herbs_usage_3).visibility = View.VISIBLE
            }
        }
    }


    /**
     * Requests pharmacy data for the current method, medicines, dose, pharmacy and delivery
     * province. Method, dose and pharmacy are captured before the call, and the answer is applied
     * only if none of them has changed meanwhile. The callback gets true only when the answer was
     * applied.
     */
    fun updatePharmacy(withLoading: Boolean = false, callback: ((success: Boolean) -> Unit)? = null) {
        val lastMethod = pageData.methodId
        val lastDose = pageData.dose
        val lastPharmacy = pageData.pharmacyId
        if (withLoading) {
            showLoading()
        }
        // A missing address sends province 0.
        PharmacyHelp.requestPharmacy(activity,
                                     lastMethod,
                                     medicines,
                                     lastDose,
                lastPharmacy,
                this.addressDelegator?._delegate?.result?.provinceId ?: 0,
                                     onSuccess = {
            if (withLoading) {
                hideLoading()
            }
            if (it == null) {
                callback?.invoke(false)
            } else {
                // ignore results for a request whose parameters have changed since
                if (herbsData.methodId == lastMethod && herbsData.pharmacyId == lastPharmacy && herbsData.dose == lastDose) {
                    onPharmacyUpdate(it)
                    callback?.invoke(true)
                } else {
                    callback?.invoke(false)
                }
            }
        })
    }

    /**
     * Merges the pharmacy answer into pageData, redraws, and posts REFRESH_PRICE on RxBus so that
     * subscribers to that tag are told to refresh.
     */
    fun onPharmacyUpdate(bean: PharmacyBean) {
        pageData.updateFromPharmacy(bean)
        updateView()
        RxBus.get().post("REFRESH_PRICE", "")
    }

    /**
     * Resets the replace-mode flag and the shared companion province. The herb data itself is
     * kept.
     */
    override fun clear() {
        firstFill = false
        pharmacyDialogProvince = null
    }

    /**
     * A null data argument is ignored, and extra is not used.
     */
    override fun update(data: HerbsPageData?, extra: Any?) {
        if (data != null) {
            pageData = data
            updateView()
        }
    }


    /**
     * Redraws the whole section from pageData. With updateDose true it also reapplies the method's
     * usage defaults through applyManufactureUsage, which may change usage fields and trigger a
     * specification request; pass false to redraw only.
     */
    fun updateView(updateDose: Boolean = true) {
        // The dose layout of doctorUsageDelegate is shown only when there are medicines and the
        // method name equals the literal 自煎.
        var showDoseLayout = CheckUtils.isAvailable(medicines)
                && pageData.methodName == "自煎"
        doctorUsageDelegate?.setMedicineMethodLayoutVisible(showDoseLayout)
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), false)
        } else {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), true)
        }

        // Method and pharmacy names are joined by a hyphen, each passed through safeValue.
        container.findViewById<TextView>(R.id.pharmacy_name_show).text =
            "${pageData.methodName.safeValue()}-${pageData.pharmacyName.safeValue()}"
        // The medicine list is hidden when empty. The adapter gets the same list object, followed
        // by a full refresh.
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !pageData.medicines.isEmpty())
        adapter.setData(medicines)
        adapter.notifyDataSetChanged()

        // Names of herbs flagged by isY(is_poison). Their row is hidden when there are none.
        val posons = medicines.filter { isY(it.is_poison) }.map {
            it.name
        }
        ViewUtils.setHtmlText(
            container.findViewById<TextView>(R.id.poison_show),
            PrescribeHelper.getFanweiPosonHtml("含毒性药物： ", posons)
        )
        container.findViewById<LinearLayout>(R.id.ll_poison).setVisible(posons.isNotEmpty())

        // Herbs listed by O18Fan19Wei.get18Fan19WeiList, joined with the given separator. Their
        // row is hidden when the list is empty.
        val fanwei = O18Fan19Wei.get18Fan19WeiList(medicines)
        ViewUtils.setHtmlText(
            container.findViewById<TextView>(R.id.fanwei_show),
            PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药： ", fanwei, "；")
        )
        container.findViewById<LinearLayout>(R.id.ll_fanwei).setVisible(fanwei.isNotEmpty())

        if (updateDose) {
            applyManufactureUsage(pageData.methodId)
        }
        if (CheckUtils.isAvailable(medicines)) {
            // pharmacyMinWeight is in kilograms, as the kg message in check() shows, and is
            // displayed in grams. Example: 0.5 shows as 500.0克, because a Float prints with one
            // decimal.
            container.findViewById<TextView>(R.id.tv_pharmacy_min_Weight).text = "${pageData.pharmacyMinWeight * 1000}克"
            // 单剂重量
            container.findViewById<TextView>(R.id.tv_single_dose_weight).text = "${pageData.singleDoseWeight}克"
            // 总重量
            container.findViewById<TextView>(R.id.tv_sum_weight).text = "${formatRoundHalfUp(pageData.sumWeight, 1)}克"
            // 单剂价格
            container.findViewById<TextView>(R.id.tv_single_dose_price).text = "¥ ${formatRoundHalfUp(pageData.singleDosePrice)}"
            // 加工费
            container.findViewById<TextView>(R.id.tv_manufacture_price).text = if(pageData.manufacturePrice == 0.0) "¥ 0"
            else "¥ ${formatRoundHalfUp(pageData.manufacturePrice)}"
            // 总价
            container.findViewById<TextView>(R.id.tv_count_price).text = "¥ ${formatRoundHalfUp(pageData.sumPrice)}"
            // 包装规格
            showSpecificationsText(pageData.specifications)
            showDoseTip()
        }
        // The minimum-weight tip appears only when there are medicines and the minimum is
        // positive. The weight text inside the formatted string is coloured red.
        if (CheckUtils.isAvailable(medicines) && pageData.pharmacyMinWeight > 0) {
            val weightStr = "${pageData.pharmacyMinWeight * 1000}g"
            val spannable = SpannableString(
                activity.getString(
                    R.string.prescribe_min_weight_tip,
                    HerbUsage.getSpecificationName(pageData.methodName), weightStr
                )
            )
            // The red span starts at the first occurrence of the weight text in the formatted
            // string.
            val startIndex = spannable.indexOf(weightStr)
            spannable.setSpan(
                ForegroundColorSpan(Color.RED),
                startIndex,
                startIndex + weightStr.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
            container.findViewById<TextView>(R.id.tv_medicines_tip).text = spannable
            container.findViewById<LinearLayout>(R.id.tv_medicines_tip_layout).visibility = View.VISIBLE
        } else {
            container.findViewById<LinearLayout>(R.id.tv_medicines_tip_layout).visibility = View.GONE
        }
        // The radio buttons are only synced when both internal and external usages exist. A usage
        // equal to the external usages string selects rb_usage_out. Anything else, including null,
        // selects rb_usage_inner.
        if (currentUsage != null && currentUsage!!.usageIn != null && currentUsage!!.usageOut != null) {
            if (pageData.usage == currentUsage!!.usageOut!!.usages) {
                if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_out) {
                    container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_out)
                }
            } else {
                if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_usage_inner) {
                    container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_usage_inner)
                }
            }
        }
        showSubMaterials(pageData)
        container.findViewById<Group>(R.id.usage_group).setVisible(CheckUtils.isAvailable(medicines))
        if (CheckUtils.isAvailable(medicines)) {
            container.findViewById<Group>(R.id.pres_group).setVisible(true)
        } else {
            container.findViewById<Group>(R.id.pres_group).setVisible(false)
        }
        // 处理包含自备药的用药方法
        val selfUsedList = pageData.medicines.filter {
            it.name.safeValue().contains("自备")
        }.map {
            // Example: a medicine named 生姜（自备） becomes 生姜请自备!; a name that contains 自备 without
            // that bracket keeps its whole name in front of 请自备!.
            it.name.safeValue().split("（自备）")[0] + "请自备!"
        }
        // The previous list is passed along with the new one, then stored for the next redraw.
        doctorUsageDelegate?.replaceSelfUsedOthers(selfUsedList, herbNames)
        herbNames = selfUsedList
    }
    private fun showSpecificationsText(specifications: String?) {
        container.findViewById<TextView>(R.id.layout_edit_herbs_specifications_text).text = specifications ?: ""
    }
    /**
     * The dose tip text is rebuilt only while getSpecificationData keeps the tip visible, which is
     * when weight limits exist.
     */
    private fun showDoseTip() {
        if (container.findViewById<TextView>(R.id.tv_dose_tip).visibility == View.VISIBLE) {
            container.findViewById<TextView>(R.id.tv_dose_tip).text = HerbUsage.getSpecificationTextSpan(pageData)
        }
    }

    /**
     * Sub materials are drawn only for method names containing 膏方 with a non-empty medicine list;
     * otherwise their group is hidden. When isSecrete() is true nothing changes, not even the
     * visibility.
     */
    private fun showSubMaterials(pageData: HerbsPageData){
       if (isSecrete() ) {
            return
        }
        if (pageData.methodName != null && pageData.methodName!!.contains("膏方") && (pageData.medicines).isNotNullOrEmpty()) {
            ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), true)
            val flow = container.findViewById<FlexLayout>(R.id.layout_sub_materials)
            // adapterAddView gets the list size and a holder factory. The holders it returns are
            // labelled by index from subMaterials.
            val materials = flow.adapterAddView(pageData.subMaterials.size) {
                UniversalRVVH(LayoutInflater.from(flow.context).inflate(R.layout.item_sub_materials, flow, false))
            }
            materials.forEachIndexed { index, viewHolder ->
                viewHolder.setText(R.id.text, pageData.subMaterials[index].name)
            }
            // The hint text shows only while nothing is selected.
            container.findViewById<TextView>(R.id.materials_tip).setVisible(pageData.subMaterials.isEmpty())
        } else {
            ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), false)
        }
    }

    /**
     * Writes the section into the submit form. Herbs JSON, page data, usage defaults, and method
     * and pharmacy ids are always written; names, price, usage and specification only when there
     * are medicines. Usage fields of the other dosage modes are set to null, so the form carries
     * only the active mode's fields, and without medicines all of them are null.
     */
    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        form.herbs = getObjsJson(medicines)
        form.herbsData = pageData
        form.usagesInfo = currentUsage
        form.manufacture_id = pageData.methodId
        form.pharmacy_id = pageData.pharmacyId

        if (CheckUtils.isAvailable(pageData.medicines)) {
            form.manufactureName = pageData.methodName
            // The pharmacy price is rounded half up by formatRoundHalfUp, then parsed back into a
            // Double.
            form.herbPrice = formatRoundHalfUp(pageData.pharmacyPrice).toDouble()
            form.herb_usage = pageData.usage
            form.subsidiary_materials = pageData.subMaterials.map { it.id }
            form.subsidiaryMaterials = pageData.subMaterials
            form.packing_specification = pageData.specifications
            form.min_finished_weight = pageData.specificationsMinWeight
            form.max_finished_weight = pageData.specificationsMaxWeight
            // Only dosage 1 sends estimate_day. Dosages 1 and 2 send the unit, and dosage 0 sends
            // none.
            when (HerbUsage.getHerbUsage(pageData.methodName).dosage) {
                0 -> {
                    form.dose = "${pageData.dose}"
                    form.daily_dose = "${pageData.daily_dose}"
                    form.dose_times = "${pageData.dose_times}"
                    form.daily_times = null
                    form.everytimes_usage = null
                    form.estimate_day = null
                    form.interval_day = "${pageData.interval_day}"
                    form.usage_unit = null
                }
                1 -> {
                    form.dose = "${pageData.dose}"
                    form.daily_dose = null
                    form.dose_times = null
                    form.daily_times = "${pageData.daily_times}"
                    form.everytimes_usage = "${pageData.everytimes_usage}"
                    form.estimate_day = pageData.estimate_day?.let { "$it" }
                    form.usage_unit = pageData.usage_unit
                    form.interval_day = "${pageData.interval_day}"
                }
                2 -> {
                    form.dose = "${pageData.dose}"
                    form.daily_dose = null
                    form.dose_times = null
                    form.daily_times = "${pageData.daily_times}"
                    form.everytimes_usage = "${pageData.everytimes_usage}"
                    form.estimate_day = null
                    form.usage_unit = pageData.usage_unit
                    form.interval_day = "${pageData.interval_day}"
                }
            }
        } else {
            form.dose = null
            form.daily_dose = null
            form.dose_times = null
            form.daily_times = null
            form.everytimes_usage = null
            form.estimate_day = null
            form.usage_unit = null
            form.interval_day = null
        }
        // The base delegate completes the form after these fields are set.
        return super.saveData(form)
    }
    fun checkForMarkRed(){
        if (isEmpty()){
            return
        }
    }

    /**
     * Validates before submit and returns false at the first problem, after an alert or toast that
     * scrolls to the place to fix. An empty section passes. The order is: focused dose input,
     * weight-consistency flags, empty items, usage chosen, the active mode's inputs and minimum
     * dose, pharmacy, minimum weight, stock, whole-number amounts, then the ShengJiang rule.
     */
    override fun check(): Boolean {
        // 如果是没数据，直接跳过, check
        if (isEmpty()) return true
        // 如果输入框具有焦点 直接返回false
        val smallBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
        // A focused dose input is unfocused and the check fails without a message. Losing focus
        // runs the focus listener, which may refresh pharmacy data; a later check can then pass.
        if (smallBox.findViewById<EditText>(R.id.usage_input_1_1).isFocused) {
            smallBox.findViewById<EditText>(R.id.usage_input_1_1).clearFocus()
            return false
        }
        // 如果输入框具有焦点 直接返回false
        val dropBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
        if (dropBox.findViewById<EditText>(R.id.usage_input_2_1).isFocused) {
            dropBox.findViewById<EditText>(R.id.usage_input_2_1).clearFocus()
            return false
        }
        // 如果输入框具有焦点 直接返回false
        val bulkBox = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
        if (bulkBox.findViewById<EditText>(R.id.usage_input_3_1).isFocused) {
            bulkBox.findViewById<EditText>(R.id.usage_input_3_1).clearFocus()
            return false
        }
        val herbs = medicines
        for (herb in herbs) {
            // Only an exact upper-case N marks a herb whose weight must be re-entered. The alert's
            // button opens the herb editor.
            if (herb.is_weight_consistent.equals("N", ignoreCase = false)) {
                DialogFactory.alert(activity.supportFragmentManager, "提示", "由于所选药房的药材规格做了升级，需要您重新编辑一下药材的重量，即可顺利开方", "确定", View.OnClickListener { gotoEdit() })
                return false
            }
        }
        if (!checkItemEmpty("中药材")) return false
        // 判断用法是否选择
        val data = pageData
        val checker = itemChecker
        // itemChecker tests that a usage is set. On failure the alert scrolls to the usage radio
        // group.
        val usageLegal = checker.checkClosure.invoke()
        if (!usageLegal) {
            DialogFactory.alert(checker.activity.supportFragmentManager,
                    "提示",
                    "请选择用法",
                    "立即选择",
                    View.OnClickListener {
                        PrescribeHelper.notifyScrollTo(container.findViewById<RadioGroup>(R.id.rg_usage))
                    })
        }
        if (!usageLegal) return false
        // The inputs are read from the views rather than from herbsData, and none of them may be
        // 0.
        when (HerbUsage.getHerbUsage(pageData.methodName).dosage) {
            0 -> {
                // 四个位置需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_1_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_1_5).text.parseEditableInt())
                var error = false
                usage.forEach { if (it == 0) error = true }
                if (error) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                // The dose must reach the method's min_dose. Example: with min_dose "3", a dose of
                // 2 fails and a dose of 3 passes.
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            1 -> {
                // 四个位置及 usage_input_2_5 需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_2_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_2_4).text.parseEditableInt())
                val value1 = view.findViewById<EditText>(R.id.usage_input_2_5).text
                var error = false
                usage.forEach { if (it == 0) error = true }
                // Layout 2 also needs a non-empty estimate day field.
                if (error || value1.isNullOrEmpty()) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            2 -> {
                // 四个位置需要填写
                val view = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                val usage = intArrayOf(view.findViewById<EditText>(R.id.usage_input_3_1).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_2).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_3).text.parseEditableInt(),
                        view.findViewById<EditText>(R.id.usage_input_3_4).text.parseEditableInt())
                var error = false
                usage.forEach { if (it == 0) error = true }
                if (error) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.empty_usage), activity.getString(R.string.empty_confirm), View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
                if (usage[0] < SafeValueUtils.toInt(data.min_dose)) {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), safeValue(data.methodName) + "剂数不能少于" + safeValue(data.min_dose) + "剂", "修改", View.OnClickListener { PrescribeHelper.notifyScrollTo(view) })
                    return false
                }
            }
            else -> {
            }
        }

        val pharmacyId = data.pharmacyId
        // A pharmacy id of 0 or below means no pharmacy has been chosen.
        if (pharmacyId <= 0) {
            DialogFactory.alert(activity.supportFragmentManager, "提示", "中药材药房不能为空", "知道了", View.OnClickListener { PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show)) })
            return false
        }
        // The total is compared with the pharmacy's minimum only when the weight can be
        // calculated. The toast prints the minimum in kg.
        if (data.canCalculateWeight && !data.isOverMiniWeight()) {
            ToastUtils.show("药材重量需达到${StringUtils.getFormatFloat(data.pharmacyMinWeight)}kg的方可起做，请增加剂数或重新选择药房。")
            PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            return false
        }
        // Any missing-stock ids block submission, and lackInfo is coloured in the message.
        if (CheckUtils.isAvailable(data.lackIds)) {
            val html = StringUtils.changeColor("#A61B29", data.lackInfo, false) + "暂无库存，请更换药房或药材"
            DialogFactory.alert(activity.supportFragmentManager, "提示", Html.fromHtml(html),
                    "知道了", View.OnClickListener {
                PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            })
            return false
        }
        // A non-empty errorNumberStr names herbs whose amounts must be whole numbers for the
        // chosen pharmacy.
        if (CheckUtils.isAvailable(data.errorNumberStr)) {
            val html = "您已更换药房 ${data.errorNumberStr}数量必须为整数，请修改再提交"
            DialogFactory.alert(activity.supportFragmentManager, "提示", html,
                    "知道了", View.OnClickListener {
                PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            })
            return false
        }
        // Submission is blocked with a long toast when PrescribeHelper.checkShengJiang returns
        // true for allow_sj and the medicines.
        if (PrescribeHelper.checkShengJiang(data.allow_sj, data.medicines)) {
            ToastUtils.showLong(PrescribeHelper.getShengJiangToast(safeValue(data.methodName)))
            PrescribeHelper.notifyScrollTo(container.findViewById<TextView>(R.id.title_show))
            return false
        }
        return true
    }


    /**
     * Handles the herb editor result, a sub-material list and history loads. For the editor, the
     * returned data replaces pageData, its usage fields are reset if it has no medicines, and then
     * pharmacy data and the decorator's price are refreshed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == DoctorConstants.RequestCode.EDIT_HERBS && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                val herbsData: HerbsPageData? = data.getParcelableExtra("herbs")
                if (herbsData != null) {
                    // With medicines, the estimate day is recalculated from the current pageData
                    // and inputs, because update only follows below.
                    if (CheckUtils.isAvailable(herbsData.medicines)) {
                        updateEstimateDay()
                    } else {
                        // An emptied prescription resets usage to dose 1 and everything else to 0
                        // or empty, and blanks the active layout's inputs inside filling.
                        herbsData.dose = 1
                        herbsData.daily_dose = 0
                        herbsData.dose_times = 0
                        herbsData.daily_times = 0
                        herbsData.everytimes_usage = 0
                        herbsData.estimate_day = null
                        herbsData.interval_day = 0
                        herbsData.usage = ""
                        when (HerbUsage.getHerbUsage(pageData.methodName).dosage) {
                            0 -> {
                                val layoutUsage1 = container.findViewById<View>(R.id.layout_edit_herbs_usage_1)
                                filling = true
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_1).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_2).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_3).setText("")
                                layoutUsage1.findViewById<EditText>(R.id.usage_input_1_5).setText("")
                                filling = false
                            }
                            1 -> {
                                val layoutUsage2 = container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                                filling = true
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_1).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_2).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_3).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_4).setText("")
                                layoutUsage2.findViewById<EditText>(R.id.usage_input_2_5).setText("")
                                filling = false
                            }
                            2 -> {
                                val layoutUsage3 = container.findViewById<View>(R.id.layout_edit_herbs_usage_3)
                                filling = true
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_1).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_2).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_3).setText("")
                                layoutUsage3.findViewById<EditText>(R.id.usage_input_3_4).setText("")
                                filling = false
                            }
                        }
                        // Sub materials are cleared as well, so saveData and the chips don't keep
                        // them.
                        if (CheckUtils.isAvailable(herbsData.subMaterials)) {
                            herbsData.subMaterials.clear()
                        }
                    }
                    // update makes the returned object the new pageData. The pharmacy request then
                    // uses its values, and the decorator recalculates the price whenever the
                    // request reports back.
                    update(herbsData)
                    updatePharmacy(true, { show -> (decorator as OnlineDecorator).caculatePrice(true) })
                }
            }
        } else if (requestCode == 50001 && resultCode == Activity.RESULT_OK) {
            // The returned list replaces the sub materials as a whole.
            pageData.subMaterials = data!!.getParcelableArrayListExtra<SubsidiaryMaterials>("data")!!.toMutableList()
            showSubMaterials(pageData)
        } else if ((requestCode == DoctorConstants.RequestCode.LOAD_HISTORY || requestCode == DoctorConstants.RequestCode.LOAD_HISTORY_PRESCRIPTION)
                && resultCode == Activity.RESULT_OK) {
            // A missing extra falls back to LOAD_HISTORY_UNREPLACE, so only an explicit
            // LOAD_HISTORY_REPLACE sets firstFill.
            val loadHistoryType: Int = data!!.getIntExtra("loadHistoryType", DoctorConstants.ResultCode.LOAD_HISTORY_UNREPLACE)
            // firstFill makes the next applyManufactureUsage keep the loaded usage values and sync
            // the radio buttons.
            if (loadHistoryType == DoctorConstants.ResultCode.LOAD_HISTORY_REPLACE) {
                firstFill = true
            }
        }
    }

    /**
     * Replace mode clears the medicines and takes the template's herbs; otherwise
     * filterTemplateMedicine chooses which template herbs are appended. Both change the list in
     * place, then redraw.
     */
    override fun loadTemplate(template: LoadPTemplates, isReplace: Boolean) {
        val medicines = pageData.medicines
        if (isReplace) {
            medicines.clear()
            medicines.addAll(template.herbs)
        } else {
            medicines.addAll(filterTemplateMedicine(medicines, template.herbs))
        }
        update(pageData)
    }
    /**
     * 检查有毒药材和反畏配伍
     */
    fun checkHasPoisonBeforSubmit(): Pair<Boolean, String> {
        // Builds the confirmation text for poison and incompatible herbs. It returns (false, "")
        // when neither is present; otherwise it returns (true, tips), with the names coloured by
        // StringUtils.changeColor and a closing signature confirmation.
        val showName: String = pageData.poisonHerbsShow
        val fanweiStr: String = pageData.fanweiStr
        val poisonShowName: CharSequence = StringUtils.changeColor("#ff0000", showName)
        val fanYongStr: CharSequence = StringUtils.changeColor("#ff0000", fanweiStr)
        var tips = StringBuilder()
        if (CheckUtils.isAvailable(showName)) {
            var context = decorator.activity
            tips.append(context.getString(R.string.poison_tips, poisonShowName))
        }
        if (CheckUtils.isAvailable(fanweiStr)) {
            var context = decorator.activity
            tips.append(context.getString(R.string.fanwei_tips, fanYongStr))
        }
        // tips is empty only when both source strings were unavailable.
        if (tips.isNullOrEmpty()) {
            return Pair(false, "")
        } else {
            tips.append("我们将在药物的下面备上您的签名，是否确认？")
            return Pair(true, tips.toString())
        }
    }

    /**
     * 检查代煎药房能否配送到当前收货省份
     */
    fun checkMedicineCanDelivery(callBack: () -> Unit) {
        // Asks the server whether the chosen pharmacy delivers to the address province. callBack
        // runs when it does, or when the check doesn't apply: a decorator other than
        // OnlineChooseMedicineDecorator, method id -1, a method name without 代煎, no medicines or
        // no province. When delivery fails, an alert scrolls to the pharmacy row and callBack is
        // not called.
        if (decorator !is OnlineChooseMedicineDecorator) {
            callBack()
            return
        }
        val methodId = pageData.methodId
        if (methodId == -1 || pageData.methodName == null || pageData.methodName!!.contains("代煎") == false) {
            callBack()
            return
        }
        if (CheckUtils.isAvailable(pageData.medicines) == false) {
            callBack()
            return
        }
        val provinceId = addressDelegator?._delegate?.result?.provinceId
        provinceId ?: let {
            callBack()
            return
        }
        // Each herb is formatted by HerbsInfoFormatter, and the results are joined with commas for
        // the request.
        val herbsInfo = pageData.medicines.joinToString(",") {
            HerbsInfoFormatter(it)
        }

        showLoading()
        // A missing city is sent as 0.
        DoctorHttp.api().getHerbsPharmacy(methodId, herbsInfo, pageData.dose, addressDelegator!!._delegate!!.result!!.provinceId!!, addressDelegator!!._delegate!!.result!!.cityId ?: 0, 0).compose(decorator.netTransformer()).subscribe(simpleNetAction<GetPharmacyInfo> {
            onSuccess {
                val pharmacies = it.pharmacies
                var valid = false
                // Valid only if the current pharmacy id appears in the answer with can_delivery
                // set.
                pharmacies?.forEach {
                    if (it.id == herbsData.pharmacyId && it.can_delivery) valid = true
                }
                if (valid) {
                    callBack()
                } else {
                    DialogFactory.alert(activity.supportFragmentManager, activity.getString(R.string.dialog_title), activity.getString(R.string.pharmacy_warn), activity.getString(R.string.pharmacy_dialog_reselect)) {
                        PrescribeHelper.notifyScrollTo(container.findViewById<ConstraintLayout>(R.id.layout_pharmacy))
                    }
                }
            }
            onFinish {
                hideLoading()
            }
        })

    }

    /**
     * Two-column grid: a herb whose compatValue is a whole number takes one column, and any other
     * herb takes both, so rows that show the mismatch label get the full width.
     */
    private fun initRecyclerView(view: View) {
        adapter = createAdapter(view.context as BusinessActivity)
        view.findViewById<WholeShowRV>(R.id.rv_medicines).adapter = adapter
        val lm = GridLayoutManager(view.context, 2)

        lm.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: compatValue 10 gives span 1, while 2.5 gives span 2.
                return if (isInteger(adapter.getItem(position).compatValue)) 1 else 2
            }
        }
        view.findViewById<WholeShowRV>(R.id.rv_medicines).layoutManager = lm
    }


    /**
     * 处方为空时标红提示
     */
    fun markRedForPrescriptionEmpty(mark: Boolean) {
        container.findViewById<View>(R.id.viewToMarkRed).setVisible(mark)
    }

    private fun createAdapter(activity: BusinessActivity): UniversalRVAdapter<HerbsBean> {
        return MedicineAdapter(activity)
    }

    /**
     * Draws one herb as HTML text: its name, the shown amount and unit, the total in the other
     * unit when the units differ, and any special manufacture. Lacking herbs get the lack icon and
     * a coloured name; non-integer amounts get a coloured amount and the visible mismatch label.
     */
    inner class MedicineAdapter(ctx: Context) : UniversalRVAdapter<HerbsBean>(ctx, R.layout.item_edit_herbs_tag) {
        override fun onBindViewHolder(holder: UniversalRVVH, item: HerbsBean, position: Int) {
            val herbsLack = herbsData.isHerbsLack(item.id)
            val builder = buildTitle(item, herbsLack)
            // The units count as the same when compatValue equals value or when isSameUnit says
            // so.
            val sameUnit = (item.compatValue == item.value || item.isSameUnit())
            // Example: a value of 30 shown as 3 compat units gets the suffix (共30<unit>). Lacking
            // herbs never get it.
            val divisionValue = if (!sameUnit && !herbsLack) "(共" + formatNoZero(item.value) + item.unit + ")" else ""
            val spe: String = if (isY(item.isspecial) && isNotNullOrEmpty(item.special_manufacture)) {
                "(" + item.special_manufacture + ")"
            } else {
                ""
            }
            // The raw value is shown when the units match, otherwise compatValue, followed by
            // compatUnit in both cases.
            var data = formatNoZero(if (item.isSameUnit()) item.value
            else item.compatValue) + item.compatUnit + divisionValue
            if (!isInteger(item.compatValue)) {
                data = StringUtils.changeColor("#A61B29", data)
            }
            if (herbsLack) {
                holder.itemView.findViewById<TextView>(R.id.tv_herb_name).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_lack, 0, 0, 0)
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_herb_name).setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            }
            holder.setHtmlText(R.id.tv_herb_name, builder + data + spe)

            if (isInteger(item.compatValue)) {
                holder.itemView.findViewById<TextView>(R.id.tv_inconformity).visibility = View.INVISIBLE
            } else {
                holder.itemView.findViewById<TextView>(R.id.tv_inconformity).visibility = View.VISIBLE
            }

        }

        /**
         * The name is followed by a full-width colon and is coloured when the herb is out of
         * stock.
         */
        private fun buildTitle(item: HerbsBean, herbsLack: Boolean): String {
            var title = item.name + "："
            if (herbsLack) {
                title = StringUtils.changeColor("#A61B29", title)
            }
            return title
        }

    }


    override fun isViewInitComplete(): Boolean {
        return initialized
    }

    /**
     * Getter over the lazily built usageChecker.
     */
    private val itemChecker: ItemChecker get() = usageChecker

    override fun isInitComplete(): Boolean {
        return initComplete
    }

    /** Opens the method and pharmacy chooser (layout_pharmacy). */
    private fun showPharmacyDialog() {
        ShowPharmacyDialogClickListener(this).onClick(container.findViewById(R.id.layout_pharmacy))
    }

    /** An empty or unreadable usage input counts as 0, i.e. not filled in. */
    private fun parseEditableInt(text: Editable?): Int {
        // Examples: " 12 " gives 12, while an empty field or "1.5" gives 0.
        return text?.toString()?.trim()?.toIntOrNull() ?: 0
    }

    /**
     * The extension and the member both compile to parseEditableInt(Editable) on the JVM, so the
     * extension gets a different JVM name.
     */
    @JvmName("parseEditableIntOf")
    private fun Editable.parseEditableInt(): Int = parseEditableInt(this)

}
