package com.kw13.app.decorators.prescription.special.medicine

import android.view.View
import android.widget.TextView
import androidx.lifecycle.Observer
import com.zenlenix.utils.SafeValueUtils
import com.kw13.app.R
import com.kw13.app.dialog.BottomItemDialog
import com.kw13.app.decorators.prescription.enjoin.IndependentPricingDialog
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.decorators.prescription.special.BaseOnlineDelegateTag
import com.kw13.app.decorators.prescription.special.UsagesManager
import com.kw13.app.extensions.onClick
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.DialogItem
import com.kw13.app.model.bean.PrescriptionBean
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.Specifications
import com.kw13.lib.base.BaseDecorator
import java.math.BigDecimal

/**
 * Usage and dosage of the herbs on the "Tag" prescription screens. The three dosage kinds of
 * HerbUsage each have a handler (each shows and checks itself only for its own kind): 0 the
 * default handler, 1 the re-make handler (estimated days), 2 the re-package handler (packs per
 * dose). It also loads the method/pharmacy package specification and, for independent pricing,
 * keeps the markup rate.
 */
class DosageDelegate(decorator: BaseDecorator, private val herbsDelegate: HerbsDelegate) : BaseOnlineDelegateTag<PrescriptionBean>(decorator) {

    val mPharmacyRepo = PharmacyRepo(decorator.netLifecycleObserver)

    private val defaultHandler = DosageDefaultHandler(herbsDelegate, decorator)
    private val reMakeHandler = DosageReMakeHandler(herbsDelegate, decorator)
    private val rePackageHandler = DosageRePackageHandler(herbsDelegate, decorator)
    private val handlers: List<DosageHandler> = listOf(defaultHandler, reMakeHandler, rePackageHandler)

    /** A new dose was entered: the pharmacy prices must be fetched again. */
    var onDoseConfirm: (() -> Unit)? = null
    /** The package specification of the method and pharmacy has been applied. */
    var onPackageRefresh: (() -> Unit)? = null
    /** The independent markup rate was changed. */
    var onIndependentRateChange: (() -> Unit)? = null

    private var isIndependentPricing = false
    private var independentArea: View? = null
    private var markupText: TextView? = null
    private var markupView: View? = null

    private val pageData: HerbsPageData
        get() = herbsDelegate.pageData

    fun init(view: View, isIndependentPricing: Boolean) {
        super.init(view)
        this.isIndependentPricing = isIndependentPricing
        handlers.forEach {
            it.onConfirm = { onDoseConfirm?.invoke() }
            it.init(view)
        }
        independentArea = view.findViewById(R.id.rlyIndependentArea)
        markupText = view.findViewById(R.id.tv_markup)
        markupView = view.findViewById(R.id.view_markup_recommend)
        independentArea?.setVisible(isIndependentPricing)
        independentArea?.onClick { showMarkupDialog() }

        // A method and pharmacy without a package specification (an empty answer) is shown as one without a method or pharmacy.
        mPharmacyRepo.specialPackageInfo.observe(decorator.activity, Observer<Specifications?> { info ->
            if (info != null) applyPackageInfo(info) else { updateView(); onPackageRefresh?.invoke() }
        })
        updateView()
    }

    /**
     * After a method was loaded: fills the usage fields from the method's default usage (all of
     * them when the method changed, else only the empty ones).
     */
    fun refreshDosageBase(methodChanged: Boolean) {
        val methodId = pageData.methodId
        UsagesManager.safelyGetUsageInfo(decorator.netLifecycleObserver) { usages ->
            val usage = usages.firstOrNull { it.manufacture_id == methodId }
            val isIn = HerbUsage.Usage.getType(pageData.usage) != HerbUsage.Usage.TYPE_OUT
            val defaultData = usage?.getDefaultData(isIn)
            handlers.forEach { it.update(defaultData, methodChanged) }
            updateView()
        }
    }

    /**
     * The usage picked in the herbs' "服用方式" list: 0 the method's internal usage (内服 or 冲服),
     * 1 外用. The usage fields then take that usage's defaults, and the page is refreshed as after a
     * new dose (pharmacy prices, then the price and the usage summary).
     */
    fun checkUsage(position: Int) {
        val herbUsage = HerbUsage.getHerbUsage(pageData.methodName)
        pageData.usage = if (position == HerbUsage.Usage.TYPE_OUT) herbUsage.usageOut.name else herbUsage.usageIn.name
        refreshDosageBase(true)
        onDoseConfirm?.invoke()
    }

    /** After a pharmacy was chosen: loads the package specification of the method and pharmacy. */
    fun refreshSpecialPackageInfo() {
        if (isIndependentPricing && pageData.independentRate == null) {
            pageData.independentRate = pageData.recommendIndependentRate
        }
        if (pageData.methodId > 0 && pageData.pharmacyId > 0) {
            mPharmacyRepo.getPackageInfo(pageData.methodId, pageData.pharmacyId)
        } else {
            updateView()
            onPackageRefresh?.invoke()
        }
    }

    private fun applyPackageInfo(info: Specifications) {
        pageData.specificationsWeightMin = info.min_finished_weight
        pageData.specificationsWeightMax = info.max_finished_weight
        pageData.productRate = info.finished_product_rate ?: 0
        val packing = info.packing_specification.orEmpty()
        if (pageData.specifications.isNullOrEmpty() || !packing.contains(pageData.specifications)) {
            pageData.specifications = packing.firstOrNull()
        }
        rePackageHandler.updateBaseSplitPack(info.per_dose_pack, info.single_dose_not_edit_tip, info.double_dose_max_pack)
        rePackageHandler.updateSplitView()
        updateView()
        onPackageRefresh?.invoke()
    }

    fun updateView() {
        handlers.forEach { it.updateView() }
        if (isIndependentPricing) {
            val rate = pageData.getSafeIndependentRate()
            markupText?.text = percent(rate).toString() + "%"
            markupView?.setVisible(pageData.recommendIndependentRate != null && pageData.independentRate == pageData.recommendIndependentRate)
        }
    }

    private fun showMarkupDialog() {
        val recommend = pageData.recommendIndependentRate
        IndependentPricingDialog.create(
                decorator.activity,
                percent(pageData.getSafeIndependentRate()),
                object : BottomItemDialog.OnItemClickListener {
                    override fun onItemClick(item: DialogItem) {
                        // The item is a whole percent: 45 -> 0.45
                        pageData.independentRate = BigDecimal.valueOf(SafeValueUtils.toInt(item.getItemValue()).toLong()).divide(BigDecimal("100")).toFloat()
                        updateView()
                        onIndependentRateChange?.invoke()
                    }
                },
                if (recommend == null) -1 else percent(recommend)).show()
    }

    private fun percent(rate: Float): Int = BigDecimal(rate.toString()).multiply(BigDecimal("100")).toInt()

    override fun check(): Boolean = handlers.all { it.check() }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        handlers.forEach { it.saveData(form) }
        // The markup goes with the form (preview check and store) for independent pricing only, as in the price request.
        if (isIndependentPricing) form.markup_factor = pageData.getRealIndependentRate().toString()
        return form
    }

    override fun notifyStartToLoadRemoteData() {
        updateView()
    }
}
