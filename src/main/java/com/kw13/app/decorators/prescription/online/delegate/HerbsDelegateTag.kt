package com.kw13.app.decorators.prescription.online.delegate

import android.app.Dialog
import android.view.View
import android.widget.PopupWindow
import com.zenlenix.app.BaseActivity
import com.zenlenix.utils.SafeValueUtils
import com.zenlenix.utils.lang.CheckUtils
import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.ItemChecker
import com.kw13.app.decorators.prescription.tackpic.PatientResult
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.safe
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.app.model.response.UsagesInfo
import com.kw13.lib.base.BaseDecorator
import com.kw13.lib.view.dialog.DialogFactory
import rx.Subscription

class HerbsDelegateTag(decorator: BaseDecorator, private val patientResult: PatientResult? = null, private val addressDelegate: AddressOnlineDelegator? = null, private val doctorUsageDelegate: DoctorUsageDelegate? = null) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>(decorator) {

    companion object {
        /**
         * Kept in the companion, so the value is shared by all instances.
         */
        var pharmacyDialogProvince: Province? = null
    }

    private var initialized = false
    lateinit var container: View
    private var loadHistoryReplace: Boolean = false
    private var dialog: Dialog? = null
    private var herbNames: List<String>? = null
    private var pharmacyDialog: SelectPharmacyDialog? = null
    private var specificationsList: List<SpecificationsItem>? = null
    private var mPopWindow: PopupWindow? = null
    private var subscription: Subscription? = null
    private var ignoreCalculate: Boolean = false

    // 药品用法列表
    private var usagesList: List<UsagesInfo>? = null
    private var currentUsage: UsagesInfo? = null

    var herbsData: HerbsPageData = HerbsPageData()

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

    private var initComplete = true
    private var firstLoad: Boolean = true
    private var lastDose: Int = -1
    private var lastMethodId: Int = -1
    private var lastPharmacyId: Int = -1

    private val specificationsListener = object : BottomItemDialog.OnItemClickListener {
        override fun onItemClick(item: DialogItem) {
            herbsData.specifications = item.itemName
            showSpecificationsText(herbsData.specifications)
        }
    }


    /**
     * The check passes only when a usage has been chosen.
     */
    private val usageChecker by lazy {
        ItemChecker(activity as BaseActivity){
            herbsData.usage.isNotNullOrEmpty()
        }
    }

    fun onLoadFromPrescription(presp: PrescriptionBean, copy_method: Boolean = true, callBack: () -> Unit) {
        loadHistoryReplace = true

        herbsData.run {
            // A prescription with no herbs gives an empty list.
            medicines = presp.herbs?.toMutableList() ?: mutableListOf()
            // With copy_method false, the current method and pharmacy stay selected, while dose,
            // usage and materials are still replaced.
            if (copy_method) {
                methodId = SafeValueUtils.toInt(presp.manufacture_id)
                methodName = presp.manufacture_name
                pharmacyName = presp.herb_pharmacy
                pharmacyId = SafeValueUtils.toInt(presp.herbs_pharmacy_id)
            }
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

            // When the prescription has no packing specification, the first loaded option is
            // applied through the listener so its text is shown too. If no options are loaded yet,
            // the current specification is kept.
            if (presp.packing_specification.isNullOrEmpty()) {
                if (specificationsList.isNotNullOrEmpty()) {
                    specificationsListener.onItemClick(specificationsList!![0])
                }
            } else {
                herbsData.specifications = presp.packing_specification
            }

            usage = SafeValueUtils.getString(presp.herb_usage)

            // Clear before adding so the prescription's materials replace the list rather than
            // being appended.
            subMaterials.clear()
            subMaterials.addAll(presp.subsidiaryMaterials.safe())

            // Call this after every field is set, so that the update sees the whole loaded
            // prescription.
            update(herbsData)
        }

        // callBack runs only when requestMethodPharmacy calls back, so it may run after this
        // method has returned.
        requestMethodPharmacy(activity) { _, _ ->
            callBack()
        }

        // This warning is shown only for an expired method on a prescription that has herbs, and
        // it is shown even when copy_method is false.
        if (presp.manufacture_expired && CheckUtils.isAvailable(presp.herbs)) {
            DialogFactory.alert(activity.supportFragmentManager, "${presp.manufacture_name}制法已不存在，请重新选择制法")
        }
    }

}
