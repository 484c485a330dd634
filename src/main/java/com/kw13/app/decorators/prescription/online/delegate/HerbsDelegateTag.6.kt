package com.kw13.app.decorators.prescription.online.delegate

import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import com.hwangjr.rxbus.RxBus
import com.kw13.app.R
import com.kw13.app.decorators.prescription.edit.PharmacyHelp
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.online.updateFromPharmacy
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.Province
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.UsagesInfo
import rx.Subscription

class HerbsDelegateTag(private val addressDelegator: AddressOnlineDelegator?) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {

    companion object {
        /**
         * This is held in the companion, so every instance shares it until clear() resets it.
         */
        var pharmacyDialogProvince : Province? = null
    }

    lateinit var container: View

    var firstFill = false

    private var subscription: Subscription? = null

    var currentUsage : UsagesInfo? = null

    private lateinit var pageData: HerbsPageData

    private var initComplete = false
    override fun init(owner: DelegateOwner, data: HerbsPageData, parent: ViewGroup?) {
        super.init(owner, data, parent)
        pageData = data
    }

    private val adapter by lazy {
        AdapterBuilder<HerbsBean>()
                .convert(R.id.rl_delete) { vh, item, _ ->
                    item?.let {
                        // After the last medicine is removed, the row is hidden but the pharmacy
                        // is still re-requested with the now empty list.
                        medicines.remove(item)
                        if (medicines.size == 0) {
                            vh.root.visibility = View.GONE
                        }
                        updatePharmacy()
                    }
                }
                .build(ArrayList())
    }

    private fun setPositiveIntText(text: EditText, value: Int) {
        // Zero or negative values show an empty field instead of a number.
        text.setText(if (value > 0) value.toString() else "")
    }

    private fun refreshUsageViews() {
        val methodHerbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        val usagesInfo = currentUsage ?: return
        // Defaults are taken for the inner or outer usage, depending on which radio button is
        // checked. Without usage info or defaults, nothing is changed.
        val defaultData = usagesInfo.getDefaultData(container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId == R.id.rb_usage_inner) ?: return

        // clear the fields the selected dosage mode does not use
        when (methodHerbUsage.dosage) {
            0 -> {
                pageData.estimate_day = null
                pageData.daily_times = 0
                pageData.everytimes_usage = 0
                pageData.usage_unit = null
                updateUsageText(methodHerbUsage)
            }
            1 -> {
                pageData.daily_dose = 0
                pageData.dose_times = 0
                // Only modes 1 and 2 take the unit from the defaults, and only mode 1 has a label
                // to show it.
                pageData.usage_unit = defaultData.usage_unit
                container.findViewById<View>(R.id.layout_edit_herbs_usage_2)
                        .findViewById<TextView>(R.id.usage_unit).text = defaultData.usage_unit
            }
            2 -> {
                pageData.daily_dose = 0
                pageData.dose_times = 0
                pageData.usage_unit = defaultData.usage_unit
                pageData.estimate_day = null
            }
        }
        container.findViewById<RadioButton>(R.id.rb_usage_inner).text = currentUsage?.usageIn?.usages
        container.findViewById<RadioButton>(R.id.rb_usage_out).text = currentUsage?.usageOut?.usages

        showUsageLayouts(methodHerbUsage)
    }

    private fun showUsageLayouts(methodHerbUsage: HerbUsage) {
        // Exactly one of the three layouts stays visible. A dosage outside 0..2 leaves visibility
        // unchanged.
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


    fun updatePharmacy(withLoading: Boolean = false, callback: ((success: Boolean) -> Unit)? = null) {
        val lastMethod = pageData.methodId
        val lastDose = pageData.dose
        val lastPharmacy = pageData.pharmacyId
        if (withLoading) {
            showLoading()
        }
        PharmacyHelp.requestPharmacy(activity,
                                     lastMethod,
                                     medicines,
                                     lastDose,
                lastPharmacy,
                this.addressDelegator?._delegate?.result?.provinceId ?: 0
                                     ) {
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
        }
    }

    private fun onPharmacyUpdate(bean: PharmacyBean) {
        // The page data is refreshed before the view redraws from it. The bus event then tells
        // price listeners to recompute.
        pageData.updateFromPharmacy(bean)
        updateView()
        RxBus.get().post("REFRESH_PRICE", "")
    }

    override fun clear() {
        firstFill = false
        pharmacyDialogProvince = null
    }

    override fun update(data: HerbsPageData?, extra: Any?) {
        // A null update is ignored, and the previous page data stays in place.
        if (data != null) {
            pageData = data
            updateView()
        }
    }

}
