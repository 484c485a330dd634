/*
 * Stores the herb page data, usages, address and pricing flags passed to init, and builds a fresh
 * SelectPharmacyDialog.Param from them on each showDialog call. init must come before showDialog
 * because ctx and herbsData are lateinit and would throw if unset. The dialog's selection is
 * forwarded to onSelect and its province changes to onSupportProvinceChange. A no-address signal
 * dismisses the dialog.
 */
package com.kw13.app.decorators.prescription.choose

import com.kw13.app.decorators.prescription.edit.SelectPharmacyDialog
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.model.bean.Address
import com.kw13.app.model.bean.Province
import com.kw13.app.model.bean.SlicesMethodBean
import com.kw13.app.model.response.PharmacyBean
import com.kw13.app.model.response.UsagesInfo
import com.kw13.lib.base.BusinessActivity

class PharmacyDelegate {
    /**
     * Receives the chosen method, the pharmacy and the check flag; nothing is called while it is
     * null.
     */
    var onSelect: ((SlicesMethodBean, PharmacyBean, Boolean) -> Unit)? = null
    private lateinit var ctx: BusinessActivity
    var onSupportProvinceChange: ((Province?) -> Unit)? = null
    private var usages: List<UsagesInfo>? = null
    private lateinit var herbsData: HerbsPageData
    private var address: Address? = null
    private var addressCheck: Boolean = false
    private var independentPricing: Boolean = false
    /**
     * Holds the most recently created dialog, which the no-address listener reads when it fires.
     */
    private var dialog: SelectPharmacyDialog? = null
    fun init(ctx: BusinessActivity, param: HerbsPageData, usagesInfo: List<UsagesInfo>?,
             address: Address?, addressCheck: Boolean, isIndependentPricing: Boolean) {
        this.ctx = ctx
        this.herbsData = param
        this.usages = usagesInfo
        this.address = address
        this.addressCheck = addressCheck
        this.independentPricing = isIndependentPricing
    }
    var hideLoading: (() -> Unit)? = null
    var showLoading: (() -> Unit)? = null

    fun showDialog(cacheAddress: Address? = null,  autoFullMedicine: Boolean = false) {
        // Inside this block, values written with this come from herbsData.
        with(herbsData) {
            val param = SelectPharmacyDialog.Param(
                this.medicines,
                this.methodId,
                this.pharmacyId,
                dose,
                usages,
                address,
                addressCheck = addressCheck,
                isIndependentPricing = independentPricing,
                markupFactor = getRealIndependentRate()
            )
            // Copied onto the param after construction because the constructor call does not take
            // it.
            param.autoFullPharmacy = autoFullMedicine
            param.usageType = HerbUsage.Usage.getType(this.usage)
            // Reads the dialog field when invoked, so it dismisses whichever dialog is current
            // then.
            param.onNoAddressListener = {
                dialog?.dismiss()
            }
            param.onSupportProvinceChangeListener = {
                onSupportProvinceChange?.invoke(it)
            }
            // A null cacheAddress leaves both the supported province and city null.
            param.supportProvince = cacheAddress?.provinceBean
            param.supportCity = cacheAddress?.cityBean
            // A new dialog is created on every call and replaces the stored reference.
            dialog = SelectPharmacyDialog(ctx)
             // The callback's second argument is ignored; the other three go to onSelect in order.
             dialog?.show(param) { mid, _, pid, isChecked ->
                 onSelect?.invoke(mid, pid, isChecked)
            }
        }
    }
}
