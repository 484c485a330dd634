package com.kw13.app.decorators.prescription.online.delegate

import android.app.Dialog
import android.graphics.Color
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.Group
import com.zenlenix.adapter.rvadapter.UniversalRVVH
import com.zenlenix.utils.ViewUtils
import com.zenlenix.utils.lang.CheckUtils
import com.zenlenix.widget.WholeShowRV
import com.kw13.app.R
import com.kw13.app.decorators.prescription.PrescribeHelper
import com.kw13.app.decorators.prescription.online.HerbUsage
import com.kw13.app.decorators.prescription.online.HerbsPageData
import com.kw13.app.extensions.adapterAddView
import com.kw13.app.extensions.formatRoundHalfUp
import com.kw13.app.extensions.isNotNullOrEmpty
import com.kw13.app.extensions.isY
import com.kw13.app.extensions.safeValue
import com.kw13.app.extensions.setVisible
import com.kw13.app.model.bean.HerbsBean
import com.kw13.app.model.bean.O18Fan19Wei
import com.kw13.app.model.request.OnlinePrescriptionForm
import com.kw13.app.model.response.SpecificationsItem
import com.kw13.app.model.response.UsagesInfo
import com.kw13.app.widget.FlexLayout
import rx.Subscription

// Refreshes the medicine, pharmacy, usage and sub-materials views and fills the
// prescription form when saving.
class HerbsDelegateTag(
    private var pageData: HerbsPageData,
    private val doctorUsageDelegateTag: DoctorUsageDelegate?,
    adapterLazy: Lazy<MedicineAdapterTag>
) : BaseMedicinesDelegate<HerbsPageData, HerbsBean>() {
    /**
     * Must be assigned before updateView or saveData-related views are touched.
     */
    lateinit var container: View
    override var currentUsage: UsagesInfo? = null
    private val adapter by adapterLazy
    private var initialized = false
    private var dialog: Dialog? = null
    private var subscription: Subscription? = null
    private var herbNames: List<String>? = null
    var specifications: List<SpecificationsItem>? = null
    fun updateView(updateDose: Boolean) {
        // The dose-method layout appears only for the "自煎" method and only when medicines exist.
        var showDoseLayout = CheckUtils.isAvailable(medicines)
                && pageData.methodName == "自煎"
        doctorUsageDelegateTag?.setMedicineMethodLayoutVisible(showDoseLayout)
        if (CheckUtils.isAvailable(medicines)) {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), true)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), false)
        } else {
            ViewUtils.setVisible(container.findViewById<AppCompatTextView>(R.id.tv_modify_medicine), false)
            ViewUtils.setVisible(container.findViewById<TextView>(R.id.btn_edit), true)
        }

        container.findViewById<TextView>(R.id.pharmacy_name_show).text =
            "${pageData.methodName.safeValue()}-${pageData.pharmacyName.safeValue()}"
        ViewUtils.setVisible(container.findViewById<WholeShowRV>(R.id.rv_medicines), !pageData.medicines.isEmpty())
        adapter.setData(medicines)
        adapter.notifyDataSetChanged()

        val posons = medicines.filter { isY(it.is_poison) }.map {
            it.name
        }
        ViewUtils.setHtmlText(
            container.findViewById<TextView>(R.id.poison_show),
            PrescribeHelper.getFanweiPosonHtml("含毒性药物： ", posons)
        )
        container.findViewById<LinearLayout>(R.id.ll_poison).setVisible(posons.isNotEmpty())

        val fanwei = O18Fan19Wei.get18Fan19WeiList(medicines)
        ViewUtils.setHtmlText(
            container.findViewById<TextView>(R.id.fanwei_show),
            PrescribeHelper.getFanweiPosonHtml("含十八反十九畏药： ", fanwei, "；")
        )
        container.findViewById<LinearLayout>(R.id.ll_fanwei).setVisible(fanwei.isNotEmpty())

        if (updateDose) {
            // Runs before the weight and price texts below are filled in.
            applyManufactureUsage(pageData.methodId)
        }
        if (CheckUtils.isAvailable(medicines)) {
            // pharmacyMinWeight is multiplied by 1000 before being shown with a gram unit, e.g.
            // 0.3 displays as 300.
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
        if (CheckUtils.isAvailable(medicines) && pageData.pharmacyMinWeight > 0) {
            val weightStr = "${pageData.pharmacyMinWeight * 1000}g"
            val spannable = SpannableString(
                activity.getString(
                    R.string.prescribe_min_weight_tip,
                    HerbUsage.getSpecificationName(pageData.methodName), weightStr
                )
            )
            // indexOf finds the first occurrence, so the formatted tip must contain weightStr. If
            // it does not, startIndex is -1 and setSpan throws.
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
        // equal to the external usages string selects rb_out. Anything else, including null,
        // selects rb_in.
        if (currentUsage != null && currentUsage!!.usageIn != null && currentUsage!!.usageOut != null) {
            if (pageData.usage == currentUsage!!.usageOut!!.usages) {
                if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_out) {
                    container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_out)
                }
            } else {
                if (container.findViewById<RadioGroup>(R.id.rg_usage).checkedRadioButtonId != R.id.rb_in) {
                    container.findViewById<RadioGroup>(R.id.rg_usage).check(R.id.rb_in)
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
            // Drops everything from the full-width "（自备）" onward and appends the reminder, e.g.
            // "甘草（自备）" gives "甘草请自备!". A name that contains "自备" without that marker keeps its
            // full text.
            it.name.safeValue().split("（自备）")[0] + "请自备!"
        }
        doctorUsageDelegateTag?.replaceSelfUsedOthers(selfUsedList, herbNames)
        // Keep this list so the next refresh can pass it back as the old entries to replace. It
        // must be assigned after the call above, which still needs the previous list.
        herbNames = selfUsedList
    }
    private fun showSpecificationsText(specifications: String?) {
        // A null specification clears the text.
        container.findViewById<TextView>(R.id.layout_edit_herbs_specifications_text).text = specifications ?: ""
    }
    private fun showDoseTip() {
        // The tip text is refreshed only while the view is visible.
        if (container.findViewById<TextView>(R.id.tv_dose_tip).visibility == View.VISIBLE) {
            container.findViewById<TextView>(R.id.tv_dose_tip).text = HerbUsage.getSpecificationText(pageData)
        }
    }

    private fun showSubMaterials(pageData: HerbsPageData){
       // Secret prescriptions skip this block entirely, so the sub-materials group keeps its
       // current visibility.
       if (isSecrete() ) {
            return
        }
        if (pageData.methodName != null && pageData.methodName!!.contains("膏方") && (pageData.medicines).isNotNullOrEmpty()) {
            ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), true)
            val flow = container.findViewById<FlexLayout>(R.id.layout_sub_materials)
            // One holder per sub-material, so holder index i matches subMaterials[i] below.
            val materials = flow.adapterAddView(pageData.subMaterials.size) {
                UniversalRVVH(LayoutInflater.from(flow.context).inflate(R.layout.item_sub_materials, flow, false))
            }
            materials.forEachIndexed { index, viewHolder ->
                viewHolder.setText(R.id.text, pageData.subMaterials[index].name)
            }
            // The tip shows only when the paste method has no sub-materials chosen.
            container.findViewById<TextView>(R.id.materials_tip).setVisible(pageData.subMaterials.isEmpty())
        } else {
            ViewUtils.setVisible(container.findViewById<Group>(R.id.sub_materials_group), false)
        }
    }

    override fun saveData(form: OnlinePrescriptionForm): OnlinePrescriptionForm {
        // These fields are written whether or not any medicine is present.
        form.herbs = getObjsJson(medicines)
        form.herbsData = pageData
        form.usagesInfo = currentUsage
        form.manufacture_id = pageData.methodId
        form.pharmacy_id = pageData.pharmacyId

        if (CheckUtils.isAvailable(pageData.medicines)) {
            form.manufactureName = pageData.methodName
            // Rounded half-up through its string form, then parsed back, so the stored price has
            // the formatted precision.
            form.herbPrice = formatRoundHalfUp(pageData.pharmacyPrice).toDouble()
            form.herb_usage = pageData.usage
            form.subsidiary_materials = pageData.subMaterials.map { it.id }
            form.subsidiaryMaterials = pageData.subMaterials
            form.packing_specification = pageData.specifications
            form.min_finished_weight = pageData.specificationsMinWeight
            form.max_finished_weight = pageData.specificationsMaxWeight
            // Each dosage mode writes its own fields and nulls the rest, so values from another
            // mode never stay on the form. Mode 2 matches mode 1 but without estimate_day. Any
            // other value leaves the dose fields as they were.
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
                    form.estimate_day = "${pageData.estimate_day}"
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
            // With no medicines, every dose field is cleared. manufactureName, herbPrice and the
            // materials fields keep whatever the form already held.
            form.dose = null
            form.daily_dose = null
            form.dose_times = null
            form.daily_times = null
            form.everytimes_usage = null
            form.estimate_day = null
            form.usage_unit = null
            form.interval_day = null
        }
        return super.saveData(form)
    }
    fun checkForMarkRed(){
        if (isEmpty()){
            return
        }
    }
}
